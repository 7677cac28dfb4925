/*
 * Center selection list built on CenterSwitchFragment: a header, the current center entry and a
 * category chooser, followed by the centers of the chosen category. Favorite center ids are loaded
 * from user data in onCreate and then updated by checkbox toggles tagged with a center id, while
 * selectedCenterId tracks the current center. When a center is picked, onCategorySelected moves it
 * into the previous selection's slot. For country categories it puts the previous center back into
 * the country list at its ordered place, found by findInsertPosition. Opening search removes
 * everything except the centers other than the selected one.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import de.dorrito.mall.R;
import de.dorrito.mall.adapters.FilterableAdapter;
import de.dorrito.mall.adapters2.CenterTeaserAdapter;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.viewmodels.CountryCategoryModel;
import de.dorrito.mall.viewmodels.ImageText;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CenterSelectionFragment2 extends CenterSwitchFragment implements CompoundButton.OnCheckedChangeListener, ResetListener {

    /**
     * Ids of favorited centers. Because this is a set, checking the same center twice keeps a
     * single entry. addCategoryItems hands this same set object to the teaser config.
     */
    private Set<Integer> favoriteCenterIds;

    SpinnerCategoryChooserModel categoryChooser;

    public static CenterSelectionFragment2 newInstance(Context context) {
        CenterSelectionFragment2 fragment = (CenterSelectionFragment2) instantiate(context, CenterSelectionFragment2.class.getName());
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when there is no user data, so no center starts as a favorite.
        favoriteCenterIds = new HashSet<Integer>();
        if (dataStore.getUserData() != null) {
            favoriteCenterIds.addAll(dataStore.getUserData().getFavoriteCenterIds());
        }
        // The initial selection comes from appChecker; onCategorySelected replaces it on each
        // pick.
        selectedCenterId = appChecker.getCenterId();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("more/center");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must hold an Integer center id. Unboxing throws NullPointerException if the tag
        // is missing and ClassCastException if it holds another type.
        int centerId = (int) buttonView.getTag();
        if (isChecked) {
            favoriteCenterIds.add(centerId);
        } else {
            favoriteCenterIds.remove(centerId);
        }
    }

    @Override
    protected void onCategorySelected(int categoryId) {
        // Here categoryId is the id of the newly picked center and is compared with center ids.
        // The first loop finds the current selection's position and falls back to 0 if that center
        // is not in the list.
        List<ViewItem> items = (List<ViewItem>) adapter.getItems();

        int startCenterIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            ViewItem item = items.get(i);
            if(item instanceof Center) {
                int centerId = ((Center) item).getId();
                if(centerId == selectedCenterId) {
                    startCenterIndex = i;
                    break;
                }
            }
        }

        int centerIndex = 0;
        // centerIndex counts every item, not only centers, so it is an adapter position. The block
        // runs only when the picked center differs from the current one and the start slot holds a
        // center.
        for (ViewItem item : items) {
            if (item instanceof Center) {
                Center potentialCenter = (Center) item;
                int potentialCenterId = potentialCenter.getId();
                if(potentialCenterId == categoryId && selectedCenterId != categoryId) {
                    // Put the new selection into the slot of the previous one
                    if(items.get(startCenterIndex) instanceof Center) {
                        adapter.refreshItem(categoryId);
                        adapter.notifyItemChanged(centerIndex);
                        adapter.notifyItemChanged(startCenterIndex);
                        // The previous center is saved before its slot is overwritten, and then
                        // the picked center's old position is removed. Example: picking C in
                        // [header, title, A(selected), chooser, B, C] gives [header, title, C,
                        // chooser, B], with A saved for reinsertion.
                        Center startCenter = (Center) items.get(startCenterIndex);
                        items.set(startCenterIndex, items.get(centerIndex));
                        items.remove(centerIndex);
                        adapter.notifyItemMoved(centerIndex, startCenterIndex);
                        adapter.notifyDataSetChanged();
                        // Categories other than 0 and 3 stand for a country: the previous selection goes back into its list there
                        if(selectedCategory != 0 && selectedCategory != 3) {
                            // The country is derived from the category through
                            // CountryCategoryModel.toLocale. The previous center goes back into
                            // the list only if it belongs to that country.
                            String countryCode = CountryCategoryModel.toLocale(selectedCategory).getCountry();
                            String selectedCountryCode = startCenter.getCountry();
                            if(countryCode.equals(selectedCountryCode)) {
                                insertCenterInCountry(categoryId, items, startCenterIndex, startCenter, countryCode);
                            } else {
                                adapter.notifyItemRemoved(startCenterIndex+1);
                            }
                        }
                    }
                    break;
                }
            }
            centerIndex++;
        }
        // The selection is updated even when nothing moved. The list and the outer scroll view are
        // both scrolled to the top so the selected slot is visible.
        selectedCenterId = categoryId;
        contentList.getLayoutManager().scrollToPosition(0);
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void addCategoryItems(List<ViewItem> viewItems, int categoryId) {
        // Each call builds a new adapter from the current favorites, selection and distances, then
        // fills it with the items.
        CenterTeaserAdapter.CenterTeaserConfig centerConfig = new CenterTeaserAdapter.CenterTeaserConfig(favoriteCenterIds, selectedCenterId, distances);
        adapter = new FilterableAdapter(getContext(), this, viewItems, this, this, this, categoryId, centerConfig);
        adapter.addItems(viewItems);
    }

    /**
     * Returns the id of the currently selected center.
     */
    public int resetAdapter() {
        return selectedCenterId;
    }

    @Override
    public void onReset() {
    }

    /**
     * Returns the live favorites set, not a copy.
     */
    public Set<Integer> scrollToCategory() {
        return favoriteCenterIds;
    }

    /**
     * Finds the index in items where centerId should go so that it follows its predecessor in
     * categoryCenters, passing over startCenterId, which already sits in the top slot. If centerId
     * is not in the category, categoryIndex stays 0.
     */
    static int findInsertPosition(int startCenterId, int centerId, List<ViewItem> items, List<Center> categoryCenters) {
        int categoryIndex = 0;
        for (int i = 0; i < categoryCenters.size(); i++) {
            if (centerId == categoryCenters.get(i).getId()) {
                categoryIndex = i;
                break;
            }
        }
        int position = 0;
        // Example: with categoryCenters [A, B, C] and centerId C, the index is 2, which is the
        // last one, so the center is appended at the end of items.
        if (categoryIndex == categoryCenters.size() - 1) {
            // Item is last -> add at the end
            position = items.size();
        } else if (categoryIndex >= 0) {
            int i = 0;
            for (; i < items.size(); i++) {
                ViewItem item = items.get(i);
                if (item instanceof SpinnerCategoryChooserModel) {
                    break;
                }
            }
            // Right after the category chooser, or at the top if there is none
            i = i < items.size() ? i + 1 : 0;
            if (categoryIndex == 0) {
                return i;
            }
            // The predecessor in category order is the anchor. If it is the new selection, the
            // code steps one further back, and if nothing is left it inserts right after the
            // chooser. Example: with [A, B, C, D], inserting C while B is selected anchors on A.
            int nextPosition = categoryIndex - 1;
            int nextCenter = categoryCenters.get(nextPosition).getId();
            if (nextCenter == startCenterId) {
                if (nextPosition < 1) {
                    return i;
                }
                nextPosition--;
                nextCenter = categoryCenters.get(nextPosition).getId();
            }

            // Returns the index just after the anchor. If the anchor is not in items, the method
            // returns 0.
            for (int j = 0; j < items.size(); j++) {
                ViewItem item = items.get(j);
                if (item instanceof Center) {
                    if(((Center) item).getId() == nextCenter) {
                        return j+1;
                    }
                }
            }
        }
        return position;
    }

    private void insertCenterInCountry(int categoryId, List<ViewItem> items, int startCenterIndex, Center startCenter, String countryCode) {
        // centersByCategory is keyed by country code. Note the argument order: the new selection's
        // id is passed as startCenterId and the previous center's id as centerId.
        List<Center> categoryCenters = centersByCategory.get(countryCode);
        int position = findInsertPosition(categoryId, startCenter.getId(), items, categoryCenters);
        items.add(position, startCenter);
        adapter.notifyItemMoved((startCenterIndex + 1),position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected List<ViewItem> buildItems(Center center) {
        // Order is header, title, current center if any, then the chooser, which is also kept in
        // categoryChooser.
        List<ViewItem> items = new ArrayList<ViewItem>();
        items.add(new ImageText(getString(R.string.center_selection_header_description), R.drawable.ic_fav_active));
        items.add(new Title(getString(R.string.center_selection_title_my_center)));
        if (null != center) {
            items.add(center);
        }
        categoryChooser = new SpinnerCategoryChooserModel(getCategoryOptions());
        items.add(categoryChooser);
        return items;
    }

    @Override
    protected void onSearchOpened() {
        // Removes every non-center item and the first center with the selected id, leaving the
        // other centers. Removing through the iterator avoids a ConcurrentModificationException
        // while the adapter's own list is edited in place.
        Iterator<ViewItem> iterator = ((List<ViewItem>) adapter.getItems()).iterator();
        boolean firstCenter = false;
        while (iterator.hasNext()) {
            ViewItem item = iterator.next();
            if (item instanceof Center) {
                Center center = (Center) item;
                if (center.getId() == selectedCenterId && !firstCenter) {
                    firstCenter = true;
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

}
