/*
 * Shows shops grouped under section titles, with a sort chooser at the top, a text filter and a
 * fast scroller whose label follows the scroll position. Choosing a sort option in selectCategory
 * picks a sort key and enqueues a Retrofit call. Its callbacks, onResponse and onFailure, update
 * the two maps allShops and shownShops and rebuild the adapter items. filterShops narrows
 * shownShops from allShops and delays search tracking through a handler; onStop sends any pending
 * query at once. buildItems turns shownShops into a flat title-then-shops list, and the scroll
 * listener walks the same map to find the section at the top of the list.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.SpinnerCategoryAdapter;
import de.dorrito.mall.adapters2.SpinnerDelegate;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.viewmodels.ErrorViewModel;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.SecondaryCategoryModel;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.viewmodels.ViewModelBase;
import de.dorrito.mall.views.FastScroller;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for displaying a list of shops.
 */
public class ShopListFragment extends BaseCategoryFragment implements AdapterView.OnItemSelectedListener, Refreshable,
        Callback<MetaDataWrapper<TreeMap<String, List<Shop>>>> {

    /**
     * Quiet period of one second after the last filter change before searchTask sends the query to
     * analytics.
     */
    private static final long searchDelayMillis = TimeUnit.SECONDS.toMillis(1);

    /**
     * The api repository for loading shops.
     */
    EceApiRepository repository;

    /**
     * Supplies the center id for requests and the supportsModule115 flag handed to the adapter;
     * assigned by the injector.
     */
    CenterManager appSettings;

    /**
     * The listener for teaser click events.
     */
    private TeaserListener listener;

    /**
     * All shops.
     */
    private TreeMap<String, List<Shop>> allShops;

    /**
     * The shops shown to the user.
     */
    private TreeMap<String, List<Shop>> shownShops;

    /**
     * The handler used for trigger the scheduled tasks.
     */
    private Handler handler = new Handler();

    /**
     * The current search query.
     */
    private String searchQuery;

    /**
     * The task for scheduling the next search message;
     */
    private Runnable searchTask = new Runnable() {
        // Posted by filterShops and cancelled by onStop, so it runs only after a full delay with
        // no further filter change.
        @Override
        public void run() {
            saveSearchQuery();
        }
    };

    private FastScroller fastScroller;

    /**
     * Kept so that updateSortModel can insert the same chooser again after showLoading removed it.
     */
    private SpinnerCategoryChooserModel sortModel;

    /**
     * Last key chosen in selectCategory; null until an option is chosen, and refresh reloads with
     * it.
     */
    private String sortKey;

    /**
     * Initializes the fragment.
     *
     * @param context The current context.
     * @return the newly created fragment.
     */
    public static Fragment newInstance(Context context) {
        return instantiate(context, ShopListFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails early with a clearer message when the host activity does not implement
        // TeaserListener, which is handed to the adapter for teaser clicks.
        try {
            listener = (TeaserListener) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + TeaserListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because appSettings is read a few lines below to build the
        // adapter.
        App.getAppComponent().inject(this);
        allShops = new TreeMap<>();
        shownShops = new TreeMap<>();
        shownShops.putAll(allShops);

        // create modules for center situation
        List<ViewItem> items = new ArrayList<>();
        // include drop down for categories
        List<ViewModelBase> categories = createSortOptions();
        sortModel = new SpinnerCategoryChooserModel(categories);
        // The chooser is added first, so it holds index 0, which refresh leaves alone by starting
        // its scan at index 1; shownShops is still empty here, so buildItems adds no shop rows
        // yet.
        items.add(sortModel);
        // finally add build view items
        items.addAll(buildItems());

        boolean supportsImageFetcher = appSettings.supportsModule115();
        adapter = new SpinnerCategoryAdapter(getContext(), this, items, listener, this, currentCategory, supportsImageFetcher);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview_fastscroll, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.content_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new BaseItemAnimator());
        recyclerView.getItemAnimator().setAddDuration(360);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));

        // add fastscroller
        fastScroller = (FastScroller) v.findViewById(R.id.fastscroller);
        // Visible at first; onResponse hides it unless the load succeeded with shops and
        // currentCategory is 0.
        fastScroller.setVisibility(View.VISIBLE);
        fastScroller.setRecyclerView(recyclerView);
        // The listener reads shownShops and fastScroller and is removed again in onDestroyView.
        recyclerView.addOnScrollListener(new SectionScrollListener());

        return v;
    }

    @Override
    public void onStop() {
        // The delayed task is cancelled and the query tracked right away, so a query typed just
        // before stopping is still recorded once.
        handler.removeCallbacks(searchTask);
        saveSearchQuery();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        recyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override
    public void onResponse(Call<MetaDataWrapper<TreeMap<String, List<Shop>>>> call, Response<MetaDataWrapper<TreeMap<String, List<Shop>>>> response) {
        // The progress row is removed before the result is checked, so it also goes away on errors
        // and empty results.
        adapter.removeProgressbar();
        // Success alone is not enough: a body without data is handled like an error, and errors
        // are shown only while the fragment is added.
        if (response.isSuccessful() && response.body().getData() != null) {
            allShops = response.body().getData();
            shownShops.clear();
            // shownShops becomes a copy of the new data, which drops any filter applied to the
            // previous data.
            shownShops.putAll(allShops);
            if (!shownShops.isEmpty()) {
                List<ViewItem> shops = buildItems();
                adapter.removeProgressbar();
                // replace current shops
                boolean reload = reloadNeeded;
                // reloadNeeded chooses between appendItemsAndRefresh and plain appendItems; it is
                // reset to false below after every response.
                if (reload) {
                    ((SpinnerCategoryAdapter) adapter).appendItemsAndRefresh(shops);
                } else {
                    ((SpinnerCategoryAdapter) adapter).appendItems(shops);
                }
            } else {
                // An empty map shows the empty-state message instead of section rows.
                adapter.showMessage(R.string.shop_list_empty_state, 9);
            }
        } else if (isAdded()) {
            showError();
        }
        // No reload is needed in case there are new data now.
        reloadNeeded = false;
        // All three conditions must hold; for example, a successful response with two sections
        // while currentCategory is 1 still hides the scroller.
        int visibility = response.isSuccessful() && !shownShops.isEmpty() && currentCategory == 0 ? View.VISIBLE : View.GONE;
        fastScroller.setVisibility(visibility);
    }

    @Override
    public void onFailure(Call<MetaDataWrapper<TreeMap<String, List<Shop>>>> call, Throwable t) {
        // The adapter is left untouched when the fragment is no longer added.
        if (isAdded()) {
            adapter.removeProgressbar();
            showError();
        }
    }

    @Override
    protected void selectCategory(ViewModelBase item) {
        // Codes match those from createSortOptions; any other code leaves sortKey null and loads
        // with a null key.
        sortKey = null;
        switch (item.getCode()) {
            case 0:
                sortKey = "alphabetical";
                break;
            case 1:
                sortKey = "floors";
                break;
            case 2:
                sortKey = "categories";
                break;
        }
        loadShops(sortKey);
    }

    @Override
    public void onReset() {
        refresh();
    }

    @Override
    public void refresh() {
        if (adapter.getItems() != null) {
            if (adapter.getItems().size() > 1) {
                // Index 0, the sort chooser, is skipped; i-- re-checks the index that the next
                // item moves into after a removal. Example: [chooser, error, error] loses index 1
                // twice and ends as [chooser].
                for (int i = 1; i < adapter.getItems().size(); i++) {
                    if (((List) adapter.getItems()).get(i) instanceof ErrorViewModel) {
                        ((List) adapter.getItems()).remove(i);
                        i--;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // reload the shops
        loadShops(sortKey);
    }

    private void loadShops(String sorting) {
        // The request runs asynchronously, and onResponse or onFailure on this fragment receives
        // the result.
        Call<MetaDataWrapper<TreeMap<String, List<Shop>>>> call = repository.fetchShopList(sorting, appSettings.getCenterId());
        call.enqueue(this);
    }

    public void filterShops(String filter) {
        // filter must not be null. The trimmed query is stored even when no shops are loaded, so
        // onStop can still track it.
        searchQuery = filter.trim();

        // Only filter when shops are available.
        if (!allShops.isEmpty()) {
            shownShops.clear();

            // Filter the shops for title and category names
            if (TextUtils.isEmpty(searchQuery)) {
                shownShops.putAll(allShops);
            } else {
                for (Map.Entry<String, List<Shop>> entry : allShops.entrySet()) {
                    List<Shop> values = entry.getValue();
                    List<Shop> filtered = new ArrayList<>();
                    for (Shop shop : values) {
                        String title = shop.getTitle();
                        String categories = shop.getCategories();
                        // Case-insensitive substring match on the title or the categories text;
                        // for example, the query shoe matches the title Shoe Corner.
                        if (containsIgnoreCase(title, searchQuery) || containsIgnoreCase(categories, searchQuery)) {
                            filtered.add(shop);
                        }
                    }
                    // Sections with no matching shop are left out, so their titles disappear as
                    // well.
                    if (!filtered.isEmpty()) {
                        shownShops.put(entry.getKey(), filtered);
                    }
                }
            }

            // If no section remains, the list gets a single no-results text instead.
            List<ViewItem> shops = buildItems();
            //	 Show empty state.
            if (shops.isEmpty()) {
                shops.add(new PlainTextModel(R.string.shop_list_search_no_results));
            }
            ((SpinnerCategoryAdapter) adapter).resetItems(shops);
            trackSearch(searchQuery);

            // Update search tracking.
            handler.removeCallbacks(searchTask);
            // Each call restarts the one-second timer, so typing s, sh and sho quickly ends in one
            // tracked event for sho.
            handler.postDelayed(searchTask, searchDelayMillis);
        }
    }

    private void trackSearch(String query) {
        // intentionally left empty
    }

    private static boolean containsIgnoreCase(String source, String searchTerm) {
        // Both strings are lower-cased with the device default locale before contains; title and
        // categories must not be null.
        return source.toLowerCase(Locale.getDefault()).contains(searchTerm.toLowerCase(Locale.getDefault()));
    }

    /**
     * Removes the sort chooser from the adapter; updateSortModel inserts the same sortModel
     * instance again.
     */
    public void showLoading() {
        ((SpinnerCategoryAdapter) adapter).removeCategoryChooser();
    }

    public void updateSortModel() {
        ((SpinnerCategoryAdapter) adapter).insertCategoryChooser(sortModel);
    }

    private List<ViewModelBase> createSortOptions() {
        List<ViewModelBase> items = new ArrayList<>();
        // Codes 0, 1 and 2 are mapped by selectCategory to alphabetical, floors and categories.
        items.add(new SecondaryCategoryModel(getString(R.string.shop_list_category_alphabetical), 0));
        items.add(new SecondaryCategoryModel(getString(R.string.shop_list_category_floors), 1));
        items.add(new SecondaryCategoryModel(getString(R.string.shop_list_category_categories), 2));
        return items;
    }

    /**
     * Flattens shownShops in key order, each section title followed by its shops. Example: {A=[s1,
     * s2], B=[s3]} gives [Title A, s1, s2, Title B, s3].
     */
    private List<ViewItem> buildItems() {
        List<ViewItem> shops = new ArrayList<>();
        Iterator<String> iterator = shownShops.keySet().iterator();
        while (iterator.hasNext()) {
            String category = iterator.next();

            // Add title item.
            shops.add(new Title(category));
            List<Shop> list = shownShops.get(category);
            for (int i = 0; i < list.size(); i++) {
                Shop shop = list.get(i);
                shops.add(shop);
            }
        }
        return shops;
    }

    /**
     * Clearing both maps makes filterShops do nothing until new data arrives; the message depends
     * on whether the device is online.
     */
    private void showError() {
        allShops.clear();
        shownShops.clear();
        int messageResId = NetworkUtils.isOnline(getContext()) ? R.string.error_1001_message : R.string.error_no_internet;
        adapter.showMessage(messageResId, 42);
    }

    /**
     * Tracks the pending search query once and clears it.
     */
    private void saveSearchQuery() {
        // Setting the query to null after tracking keeps onStop from sending it again after the
        // delayed task already did.
        if (!TextUtils.isEmpty(searchQuery)) {
            AnalyticsTracker.getInstance(getContext()).trackEventWithLabelOnly(
                    AnalyticsTracker.TrackingEvents.TrackingEvent.SEARCH_SHOP, searchQuery);
            searchQuery = null;
        }
    }

    //region FastScroller

    /**
     * Updates the section text of the fast scroller according to the current scroll position.
     */
    private class SectionScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (shownShops != null) {
                View firstChild = recyclerView.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                int firstAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
                // First visible position plus visible child count is one past the last visible
                // position.
                int itemCount = firstAdapterPosition + recyclerView.getChildCount();
                int listEnd = recyclerView.getAdapter().getItemCount();
                // The lookup position becomes the last position when the end of the list is
                // visible, one past the first when the top row is the sort chooser, and otherwise
                // the first visible position.
                if (itemCount == listEnd) {
                    itemCount -= 1;
                } else if (recyclerView.getChildViewHolder(firstChild) instanceof SpinnerDelegate.SpinnerViewHolder) {
                    itemCount = firstAdapterPosition + 1;
                } else {
                    itemCount = firstAdapterPosition;
                }

                // offset sums each section's title plus its shops. Example: A with 2 shops and B
                // with 1 give offsets 3 and 5, so position 3 labels A and position 4 labels B.
                int offset = 0;
                for (String section : shownShops.keySet()) {
                    offset++;
                    offset += shownShops.get(section).size();
                    if (itemCount <= offset) {
                        fastScroller.setText(section);
                        break;
                    }
                }
            }
        }
    }

    //endregion
}
