/*
 * Shows the user's bookmarked offers and news/events as one RecyclerView list, grouped under Title
 * rows with offers first, and keeps that list in step with later changes. bindContent loads the
 * full bookmark list and rebuilds the inherited items together with the offerItems and
 * newsEventItems sub-lists. subscribeToBookmarks then removes or appends single rows as bookmarks
 * change, and onAction patches the redeemed state of a shown offer. All three RxJava streams do
 * their work on the io scheduler and touch items and the adapter only on the Android main thread.
 * A PlainTextModel row stands in whenever no bookmark is shown.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.ActivityFeedAdapter;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.helper.rx.CouponFilter;
import de.dorrito.mall.helper.rx.ExpiredTeasableFilter;
import de.dorrito.mall.helper.rx.LocalCouponStateMapper;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.CouponChange;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.models.News;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.schedulers.Schedulers;

public class BookmarkOverviewFragment extends BaseContentFragment {

    /**
     * Assigned by BookmarkOverviewFragmentInjector.injectMembers; these fields are left
     * non-private so that class, in the same package, can write them directly.
     */
    CouponRedeemer contentRepository;
    BookmarkManager bookmarkRepository;
    UserSession userSession;

    CenterManager bookmarkStore;

    /**
     * Per-section copies of the shown bookmarks, rebuilt by handleBookmarks. handleBookmarkChange
     * checks whether they have become empty to decide when a section's Title row must go as well.
     * They stay null until the first bookmark list arrives.
     */
    private List<ViewItem> newsEventItems;
    private List<ViewItem> offerItems;

    private RecyclerView recyclerView;
    private TeaserListener listener;

    private View errorContainer;
    private ProgressBar progressBar;

    /**
     * Created in onCreate and unsubscribed in onDestroy. It collects the coupon-change stream
     * added in onActivityCreated and the bookmark-list stream added in bindContent, so both stop
     * with the fragment.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public static Fragment newInstance(Context context) {
        return instantiate(context, BookmarkOverviewFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs here, before onActivityCreated subscribes through contentRepository.
        App.getAppComponent().inject(this);

        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement TeaserListener, which is handed to the adapter. A
            // failed cast is rethrown with the activity's name and the missing interface in the
            // message.
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException ex) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + TeaserListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bookmark_overview, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.bookmark_overview_fragment_content_rv);
        errorContainer = view.findViewById(R.id.error_container);
        progressBar = (ProgressBar) view.findViewById(R.id.bookmark_overview_fragment_progress_indicator);

        // The host must also be an AppCompatActivity, because the fragment's own toolbar becomes
        // the activity's support action bar with an up arrow.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(Toolbar.class.cast(view.findViewById(R.id.bookmark_overview_toolbar)));

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        Set<Class> types = new HashSet<>();
        types.add(Offer.class);
        types.add(News.class);
        types.add(Event.class);

        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(getContext(), recyclerView, types);

        // After recreation, the layout manager takes back its saved state from the bundle key
        // rv_layoutmanger_state before it is attached to the RecyclerView.
        if (savedInstanceState != null) {
            layoutManager.onRestoreInstanceState(savedInstanceState.getParcelable("rv_layoutmanger_state"));
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.getItemAnimator().setAddDuration(360);

        // The adapter starts with an empty list; rows arrive later through adapter.setItems in the
        // Rx handlers below. The FadeInAnimator set next replaces the item animator whose add
        // duration was just set.
        adapter = new ActivityFeedAdapter(getContext(), new ArrayList<ViewItem>(), listener);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.getItemAnimator().setAddDuration(360);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Coupon redemption changes are observed from here until onDestroy. handleCouponChange
        // ignores them while items is still null.
        subscriptions.add(onAction());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the fragment, so coming back to this screen is reported again.
        AnalyticsTracker.getInstance(getContext()).trackScreen("bookmarks");
    }

    @Override
    public void onDestroy() {
        // Stops both streams held in subscriptions so no handler touches the adapter after the
        // fragment is destroyed.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Listens to single bookmark additions and removals from the app component's BookmarkManager
     * and applies each one to items without reloading. The Subscription is returned to the caller
     * rather than added to subscriptions. An error is only logged, and under RxJava it also ends
     * the stream.
     */
    @Override
    protected rx.Subscription subscribeToBookmarks() {
        return App.getAppComponent()
                .getBookmarkManager()
                .observeBookmarkChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        //nothing
                    }

                    @Override
                    public void onError(Throwable exception) {
                        timber.log.Timber.e(exception);
                    }

                    @Override
                    public void onNext(Object bookmarkChange) {
                        handleBookmarkChange((BookmarkChange) bookmarkChange);
                    }

                    public void handleBookmarkChange(BookmarkChange bookmarkChange) {
                        // For a removal, this walks items counting positions until it finds the
                        // Offer or AbstractNewsEvent with the removed id. removedIndex ends on
                        // that row's position, and title holds the last Title passed. Example:
                        // with items [Title, Offer 7, Title, News 9] and News 9 removed,
                        // removedIndex ends at 3 and newsEventItems becomes empty, so that
                        // section's Title goes too.
                        if (!bookmarkChange.isBookmark()) {
                            Teasable teasable = bookmarkChange.getBookmark();
                            boolean removeTitle = false;
                            ViewItem title = null;
                            int removedIndex = 0;
                            ArrayList<ViewItem> newItems = new ArrayList<>(items);
                            for (ViewItem item : items) {
                                if (item instanceof Title) {
                                    title = item;
                                    removedIndex++;
                                } else if (item instanceof Offer) {
                                    if (((Offer) item).getId() != teasable.getId()) {
                                        removedIndex++;
                                        continue;
                                    }
                                    newItems.remove(item);
                                    offerItems.remove(item);
                                    if (offerItems.isEmpty()) {
                                        newItems.remove(title);
                                        removeTitle = true;
                                    }
                                    break;
                                } else if (item instanceof AbstractNewsEvent) {
                                    if (((AbstractNewsEvent) item).getId() != teasable.getId()) {
                                        removedIndex++;
                                        continue;
                                    }
                                    newItems.remove(item);
                                    newsEventItems.remove(item);
                                    if (newsEventItems.isEmpty()) {
                                        newItems.remove(title);
                                        removeTitle = true;
                                    }
                                    break;
                                } else {
                                    removedIndex++;
                                }
                            }
                            // If no row carried the removed id, nothing changes and the adapter is
                            // not notified.
                            if (newItems.size() == items.size()) {
                                return;
                            }
                            items = newItems;
                            // When the section has emptied, its Title sits directly before the
                            // removed row. In the example above, two rows starting at position 2
                            // are reported removed. Otherwise only the single row at removedIndex
                            // is reported.
                            if (removeTitle && title != null) {
                                adapter.notifyItemRangeRemoved(removedIndex - 1, 2);
                            } else {
                                adapter.notifyItemRemoved(removedIndex);
                            }
                            adapter.setItems(items);

                            // Once both sections are gone, the empty-state text row is added and
                            // reported as inserted at position 0.
                            if (items.isEmpty()) {
                                items.add(new PlainTextModel(R.string.bookmark_overview_empty_state));
                                adapter.setItems(items);
                                adapter.notifyItemInserted(0);
                            }

                        } else {
                            // For an addition, the new bookmark is filed into its sub-list and
                            // appended as the last row of items, after any existing sections.
                            ViewItem addedItem = (ViewItem) bookmarkChange.getBookmark();
                            if (addedItem instanceof Offer) {
                                offerItems.add(addedItem);
                            } else if (addedItem instanceof AbstractNewsEvent) {
                                newsEventItems.add(addedItem);
                            }
                            // If the only row is the empty-state text, it is dropped first, so the
                            // bookmark takes its place at position 0.
                            if (items.size() == 1 && items.get(0) instanceof PlainTextModel) {
                                items.clear();
                                adapter.notifyItemRemoved(0);
                            }
                            items.add(addedItem);
                            adapter.notifyItemInserted(items.size() - 1);
                        }
                    }
                });
    }

    /**
     * Loads the full bookmark list from bookmarkRepository on the io scheduler. It passes the list
     * through CouponFilter, ExpiredTeasableFilter and LocalCouponStateMapper in that order, then
     * builds the screen from the result on the main thread. An error is logged and switches to the
     * error view; completion calls updateOfferRatings.
     */
    @Override
    protected void bindContent() {
        subscriptions.add(bookmarkRepository.observeBookmarkedTeasables()
                .map(new CouponFilter(bookmarkStore))
                .map(new ExpiredTeasableFilter(getContext(), bookmarkRepository))
                .map(new LocalCouponStateMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        updateOfferRatings();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        timber.log.Timber.e(exception);
                        showError();
                    }

                    @Override
                    public void onNext(Object teasables) {
                        handleBookmarks((List) teasables);
                    }

                    // Each emitted list replaces items and both sub-lists outright rather than
                    // merging, so every emission redraws the whole screen through
                    // notifyDataSetChanged. Teasables that are neither Offer nor AbstractNewsEvent
                    // are dropped.
                    public void handleBookmarks(List<Teasable> teasables) {
                        newsEventItems = new ArrayList<>();
                        offerItems = new ArrayList<>();
                        items = new ArrayList<>();

                        for (Teasable teasable : teasables) {
                            if (teasable instanceof Offer) {
                                offerItems.add((ViewItem) teasable);
                            } else if (teasable instanceof AbstractNewsEvent) {
                                newsEventItems.add((ViewItem) teasable);
                            }
                        }

                        // Offers come first under their Title. They are copied into a List<Offer>
                        // because that is the type OfferUtils.withUserRatings accepts along with
                        // userSession. The rows it returns go into items in place of the raw
                        // offers.
                        if (!offerItems.isEmpty()) {
                            items.add(new Title(getString(R.string.title_bookmarked_offers)));

                            List<Offer> newOfferItems = new ArrayList<>();
                            for (ViewItem viewItem : offerItems) {
                                newOfferItems.add((Offer) viewItem);
                            }
                            items.addAll(OfferUtils.withUserRatings(newOfferItems, userSession, false));
                        }

                        if (!newsEventItems.isEmpty()) {
                            items.add(new Title(getString(R.string.title_bookmarked_newsEvents)));
                            items.addAll(newsEventItems);
                        }

                        // When there is no bookmark of either kind, a single empty-state row is
                        // shown; handleBookmarkChange later recognises this row and clears it.
                        if (items.isEmpty()) {
                            items.add(new PlainTextModel(R.string.bookmark_overview_empty_state));
                        }

                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        showContent();
                    }
                }));
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    /**
     * Subscribes to coupon changes from contentRepository. Each change carries an offer id and a
     * redeemed flag, and the matching shown offer is swapped for an updated copy.
     */
    private rx.Subscription onAction() {
        return contentRepository.getCouponChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(Object couponChange) {
                        handleCouponChange((CouponChange) couponChange);
                    }

                    public void handleCouponChange(CouponChange couponChange) {
                        // Changes that arrive before the first bookmark list has built items are
                        // dropped.
                        if (items == null) {
                            return;
                        }

                        int oldOfferPosition = -1;
                        Offer oldOffer = null;
                        // A linear search for the first Offer row with the changed id; Title,
                        // news/event and empty-state rows are skipped. oldOfferPosition stays -1
                        // when that offer is not in the list.
                        for (int i = 0; i < items.size(); i++) {
                            ViewItem element = items.get(i);
                            if (element instanceof Offer) {
                                Offer offer = (Offer) element;
                                if (offer.getId() == couponChange.getOfferId()) {
                                    oldOffer = offer;
                                    oldOfferPosition = i;
                                    break;
                                }
                            }
                        }

                        if (oldOfferPosition != -1) { // found something to replace.
                            // rating stays the same
                            Offer newOffer = oldOffer.newInstanceWithRatingAndCouponState(oldOffer.getOfferRating(), couponChange.isRedeemed());

                            // The offer is replaced rather than modified, keeping its rating and
                            // taking the new redeemed state, and only its row is redrawn.
                            items.set(oldOfferPosition, newOffer);
                            adapter.notifyItemChanged(oldOfferPosition);
                        }
                    }
                });
    }
}
