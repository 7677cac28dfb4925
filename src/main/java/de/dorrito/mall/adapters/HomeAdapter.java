/*
 * Home screen adapter that routes thirteen kinds of rows to delegates in a fresh manager and keeps
 * offer ratings consistent across rows. OfferTeaserDelegate and OfferWeekTeaserAdapter both report
 * selections back through onItemSelected. That method reads the like state from the session
 * manager and copies it into every other row holding the same offer id, refreshing Tinder rows
 * that contain it. setItems, updateItems and setItemAt change the shared list in place and send
 * matching notifications.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.App;
import de.dorrito.mall.adapters2.AnnouncementsTeaserAdapter;
import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.FeatureTeaserDelegate;
import de.dorrito.mall.adapters2.HomeInfoAdapterDelegate;
import de.dorrito.mall.adapters2.MostViewedButtonDelegate;
import de.dorrito.mall.adapters2.MostViewedOfferDelegate;
import de.dorrito.mall.adapters2.NewsEventTeaserDelegate;
import de.dorrito.mall.adapters2.OfferCategoryButtonDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.OfferWeekTeaserAdapter;
import de.dorrito.mall.adapters2.ProfileTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TinderDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.EpisodeListener;
import de.dorrito.mall.activities.LoadingView;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.fragments.ActionListener;
import de.dorrito.mall.fragments.AnnouncementClickListener;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.fragments.LoadingListener;
import de.dorrito.mall.fragments.OfferActionListener;
import de.dorrito.mall.fragments.PageSelectionListener;
import de.dorrito.mall.fragments.StartStopListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferOfTheWeek;
import de.dorrito.mall.models.Tinder;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class HomeAdapter extends ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

    public HomeAdapter(Context context, List<ViewItem> items, TeaserListener teaserListener,
                       EpisodeListener episodeListener, ButtonClickListener buttonClickListener,
                       LoadingView loadingView, ActionListener actionListener,
                       OfferActionListener offerActionListener, LoadingListener loadingListener,
                       PageSelectionListener pageSelectionListener, AnnouncementClickListener listener,
                       StartStopListener startStopListener, boolean showEasyToPark) {
        delegatesManager = new AdapterDelegatesManager<>();
        // Passing this makes offer-teaser selections arrive in onItemSelected below.
        delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new OfferCategoryButtonDelegate(context, episodeListener, 2));
        delegatesManager.addDelegate(new ButtonDelegate(context, buttonClickListener, 3));
        delegatesManager.addDelegate(new MostViewedButtonDelegate(context, buttonClickListener, 29));
        // The offer-of-the-week delegate also gets this as its click listener, so its selections
        // go through the same rating sync.
        delegatesManager.addDelegate(new OfferWeekTeaserAdapter(context, this, teaserListener, 4));
        delegatesManager.addDelegate(new NewsEventTeaserDelegate(context, teaserListener, 5));
        delegatesManager.addDelegate(new MostViewedOfferDelegate(context, teaserListener, 6));
        // showEasyToPark goes only to the home info delegate; other delegates never see it.
        delegatesManager.addDelegate(new HomeInfoAdapterDelegate(context, loadingView, actionListener, 13, showEasyToPark));
        delegatesManager.addDelegate(new ProfileTeaserDelegate(startStopListener, 44));
        delegatesManager.addDelegate(new TinderDelegate(context, teaserListener, offerActionListener, loadingListener, 25));
        delegatesManager.addDelegate(new FeatureTeaserDelegate(context, pageSelectionListener, 30));
        delegatesManager.addDelegate(new AnnouncementsTeaserAdapter(39, listener));
        setItems(items);
    }

    @Override
    public void onItemSelected(int position) {
        // The selected row itself is never replaced, only notified at the end; its delegate is
        // expected to show the new state.
        ViewItem item = items.get(position);
        if (item instanceof Offer) {
            Offer offer = (Offer) item;
            // The rating is read once from the session manager by offer id and reused for every
            // matching row.
            int rating = App.getAppComponent().getSessionManager().getLikeState(offer.getId());

            // update every other occurrence of the same offer with the new rating
            for (int index = 0; index < items.size(); index++) {
                ViewItem item2 = items.get(index);
                // Rows match by offer id, not by equals, and the selected position is skipped.
                // Example: if rows 2 and 7 hold offer id 12 and row 2 is selected, row 7 is
                // replaced by a copy carrying the rating, then row 2 is notified.
                if ((position != index) && (item2 instanceof Offer) && offer.getId() == ((Offer) item2).getId()) {
                    Offer ratedOffer;
                    // OfferOfTheWeek rows are copied through their own type, so the copy comes
                    // from OfferOfTheWeek.newInstanceWithRating.
                    if (item2 instanceof OfferOfTheWeek) {
                        ratedOffer = ((OfferOfTheWeek) item2).newInstanceWithRating(rating);
                    } else {
                        ratedOffer = ((Offer) item2).newInstanceWithRating(rating);
                    }
                    // Removing and inserting at the same index swaps the row while the list size
                    // stays the same, so the loop index remains valid.
                    items.remove(index);
                    items.add(index, ratedOffer);
                    notifyItemChanged(index);
                } else if ((position != index) && (item2 instanceof Tinder)) {
                    Tinder tinder = (Tinder) item2;
                    for (Offer innerOffer : tinder.getOffers()) {
                        if (innerOffer.getId() == offer.getId()) {
                            notifyItemChanged(index);
                            break;
                        }
                    }
                }
            }
        }

        // Runs for every selection, including non-offer rows, which just get rebound.
        notifyItemChanged(position);
    }

    @Override
    public void setItems(List<ViewItem> items) {
        // Always passes false, so replacing the list triggers notifyDataSetChanged.
        setItemsList(items, false);
    }

    private void setItemsList(List<ViewItem> items, boolean isInitial) {
        this.items = items;

        if (isInitial) {
            notifyItemRangeInserted(0, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * showToast true inserts the given items at pos and false removes them from wherever they
     * stand; an empty list changes nothing and sends no notice.
     */
    public void updateItems(int pos, List<ViewItem> items, boolean showToast) {
        if (items.size() > 0) {
            if (showToast) {
                for (int index = 0; index < items.size(); index++) {
                    ViewItem item = items.get(index);
                    // copy the items onto the original list
                    if (!this.items.contains(item)) {
                        // Each item goes to pos plus its index in the given list, keeping the
                        // given order; an item already present stays where it is.
                        this.items.add(pos + index, item);
                    }
                }
                // The inserted range always has the length of the given list, whether or not some
                // items were skipped.
                notifyItemRangeInserted(pos, items.size());
            } else {
                for (ViewItem item : items) {
                    // Removal uses equals and drops the first matching element wherever it stands.
                    if (this.items.contains(item)) {
                        this.items.remove(item);
                    }
                }
                // Removal is reported as one range starting at pos with the given list's length.
                notifyItemRangeRemoved(pos, items.size());
            }
        }
    }

    /**
     * Remove then insert at the same index keeps the size, so one change notice suffices; position
     * must be an existing index or remove throws.
     */
    public void setItemAt(int position, ViewItem item) {
        items.remove(position);
        items.add(position, item);
        notifyItemChanged(position);
    }
}
