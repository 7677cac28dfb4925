/*
 * Keeps bookmarked offers and news or event teasers in the greenDAO store and publishes each add
 * or removal as a BookmarkChange. toggleBookmark checks isBookmarked, then adds or removes the
 * teaser and sends an analytics event. Adds are queued on an async session whose main-thread
 * listener emits the change after the insert; removals delete synchronously and emit at once.
 * Offer rows are matched by current center ID plus item ID, news and event rows by their ID alone.
 * loadBookmarks reads the rows back as Offer, News or Event models marked as bookmarked.
 */
package de.dorrito.mall.bookmark;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.greendao.NewsEventItem;
import de.dorrito.mall.greendao.NewsEventItemDao;
import de.dorrito.mall.greendao.OfferItem;
import de.dorrito.mall.greendao.OfferItemDao;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.models.News;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.UrlBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Save bookmarks to internal store
 */

public class BookmarkManager extends BaseOfferConverter {
    //Bookmark subject for publishing events when adding or removing bookmark
    private rx.subjects.PublishSubject<BookmarkChange> bookmarkSubject;
    /**
     * Provides the offer and news-event DAOs and the async sessions. Each DAO getter is
     * null-checked before use, and a null DAO is treated as nothing stored.
     */
    private final DaoSession daoSession;
    /**
     * Used only in toOffer, to get the like state of each restored offer from its stored row key.
     */
    private final UserSession sessionStore;

    public BookmarkManager(DaoSession daoSession, UserSession sessionStore) {
        this.daoSession = daoSession;
        this.sessionStore = sessionStore;
        bookmarkSubject = rx.subjects.PublishSubject.create();
    }

    /**
     * Flips the bookmark state of one teaser and reports the flip to analytics. Teaser types 0, 1,
     * 2, 5, 12 and 13 are handled as offers, and 3 and 4 as news or events. Any other type changes
     * nothing and tracks nothing, because event stays null. The choice between add and remove uses
     * the stored state at call time, and an add only lands once the async insert has run.
     */
    public void toggleBookmark(@NonNull final Context context, @NonNull Teasable teaserModel) {
        String label = null;
        Map<Integer, String> dimensions = new HashMap<>();
        AnalyticsTracker.TrackingEvents.TrackingEvent event = null;
        switch (teaserModel.getTeaserType()) {
            // offer teaser types
            case 0:
            case 1:
            case 2:
            case 5:
            case 12:
            case 13:
                // The cast assumes every teaser with these type codes is an Offer; any other class
                // throws ClassCastException here.
                Offer offer = (Offer) teaserModel;
                label = UrlBuilder.buildOfferUrl(context, offer);
                if (!isBookmarked(teaserModel)) {
                    addOffer(offer);
                    event = AnalyticsTracker.TrackingEvents.TrackingEvent.FAVORITE_OFFER;
                } else {
                    removeOffer(offer);
                    event = AnalyticsTracker.TrackingEvents.TrackingEvent.UNFAVORITE_OFFER;
                }

                // Dimension 9 always gets the slugified shop name. Dimension 12 is added only for
                // a nonzero campaign ID, so an offer with campaign ID 0 sends a single dimension.
                dimensions.put(9, UrlBuilder.slugify(offer.getShop()));
                if (offer.getCampaignId() != 0) {
                    dimensions.put(12, UrlBuilder.buildCampaignUrl(context, offer.getCampaignId()));
                }
                break;
            // news and event teaser types
            case 3:
            case 4:
                label = UrlBuilder.slugify(teaserModel.getTitle());
                if (!isBookmarked(teaserModel)) {
                    addNewsEvent((AbstractNewsEvent) teaserModel);
                    // Type 4 is tracked with the event variants and type 3 with the news variants,
                    // both when adding and when removing.
                    event = teaserModel.getTeaserType() == 4 ? AnalyticsTracker.TrackingEvents.TrackingEvent.FAVORITE_EVENT : AnalyticsTracker.TrackingEvents.TrackingEvent.FAVORITE_NEWS;
                } else {
                    removeNewsEvent((AbstractNewsEvent) teaserModel);
                    event = teaserModel.getTeaserType() == 4 ? AnalyticsTracker.TrackingEvents.TrackingEvent.UNFAVORITE_EVENT : AnalyticsTracker.TrackingEvents.TrackingEvent.UNFAVORITE_NEWS;
                }
                break;
            default:
                break;
        }

        // Null only for unhandled teaser types, which are neither stored nor tracked.
        if(event != null) {
            AnalyticsTracker.getInstance(context).trackEventWithLabel(event, label, -1, dimensions);
        }
    }

    /**
     * Directly loads favorited items in a blocking way and returns an observable. No specified scheduler is used.
     *
     * @return future result
     */
    @WorkerThread
    public rx.Observable<List<Teasable>> observeBookmarkedTeasables() {
        // Observable.just evaluates its argument right away, so the database query runs on the
        // caller's thread when this method is called, not on subscription; every subscriber then
        // receives that same list.
        return rx.Observable.just(loadBookmarks());
    }

    /**
     * Get all changes to {@link de.dorrito.mall.models.Offer} and {@link AbstractNewsEvent} bookmark states
     *
     * @return all changes
     */
    public rx.Observable<BookmarkChange> observeBookmarkChanges() {
        // Subscribers receive only the changes emitted after they subscribe, because a
        // PublishSubject does not replay earlier items.
        if (bookmarkSubject == null) {
            bookmarkSubject = rx.subjects.PublishSubject.create();
        }
        return bookmarkSubject;
    }

    /**
     * Checks if an offer has already been bookmarked
     *
     * @param teaserModel to check bookmark state
     * @return bookmarked state
     */
    public boolean isBookmarked(@NonNull Teasable teaserModel) {
        boolean isBookmarked = false;
        // An offer counts as bookmarked only for the currently configured center, so the same
        // offer ID saved under another center reads as not bookmarked.
        if (teaserModel instanceof Offer) {
            //Check existence of offer
            OfferItemDao offerItemDao = daoSession.getOfferItemDao();
            if (offerItemDao != null) {
                isBookmarked = offerItemDao.queryBuilder()
                        .where(OfferItemDao.Properties.centerId.eq(FeatureFlags.getCenterId()), OfferItemDao.Properties.itemId.eq(teaserModel.getId()))
                        .count() > 0;
            }
        }

        // News and events are matched on their ID alone, without a center filter. A teaser that is
        // neither an Offer nor an AbstractNewsEvent returns false.
        if (teaserModel instanceof AbstractNewsEvent) {
            //Check existence of news event
            NewsEventItemDao newsEventItemDao = daoSession.getNewsEventItemDao();
            isBookmarked = newsEventItemDao != null
                    && newsEventItemDao.queryBuilder().where(NewsEventItemDao.Properties.NewsEventId.eq(teaserModel.getId())).count() > 0;
        }

        return isBookmarked;
    }

    /**
     * Remove all offer from a shop
     *
     * @param shop name of shop
     */
    public void removeOffersByShop(@NonNull String shop) {
        OfferItemDao offerItemDao = daoSession.getOfferItemDao();
        if (offerItemDao != null) {
            // Each matching row is turned back into an Offer so that removeOffer repeats its own
            // existence check, deletes within the current center and emits the change.
            for (OfferItem offerItem : offerItemDao.queryBuilder().where(OfferItemDao.Properties.shop.eq(shop)).list()) {
                removeOffer(toOffer(offerItem));
            }
        }
    }

    //Update local cache and notify observers of change
    private void addOffer(@NonNull final Offer offer) {
        final OfferItem item = toBookmarkItem(offer);

        de.greenrobot.dao.async.AsyncSession dataStore = daoSession.startAsyncSession();
        // The listener is attached before the insert is queued and runs on the main thread. The
        // offer's flag is set and the change emitted only when the insert succeeded and the
        // subject has observers.
        dataStore.setListenerMainThread(new de.greenrobot.dao.async.AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(de.greenrobot.dao.async.AsyncOperation event) {
                if (event.isCompletedSucessfully() && bookmarkSubject != null && bookmarkSubject.hasObservers()) {
                    offer.setBookmarked(true);
                    BookmarkChange bookmarkChange = new BookmarkChange(offer, true);
                    bookmarkSubject.onNext(bookmarkChange);
                }
            }
        });

        // An offer that is already stored queues nothing, so no completion fires and no change is
        // emitted; a second add cannot create a duplicate row.
        if (!isBookmarked(offer)) {
            dataStore.insertInTx(OfferItem.class, new OfferItem[]{item});
        }
    }

    //Remove item from internal store and emit removal event to subscribers
    private void removeOffer(@NonNull Offer offer) {
        OfferItemDao offerItemDao = daoSession.getOfferItemDao();
        if (offerItemDao != null && isBookmarked(offer)) {
            // Deletes every row for this item in the current center in one statement. It runs
            // synchronously on the calling thread, unlike the async insert in addOffer.
            offerItemDao.queryBuilder().where(OfferItemDao.Properties.centerId.eq(FeatureFlags.getCenterId()), OfferItemDao.Properties.itemId.eq(offer.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

            // The model's flag is updated only together with an emission, that is, only when the
            // subject has observers.
            if (bookmarkSubject != null && bookmarkSubject.hasObservers()) {
                offer.setBookmarked(false);
                BookmarkChange bookmarkChange = new BookmarkChange(offer, false);
                emitChange(bookmarkChange);
            }
        }
    }

    //Update local cache and notify observers of change
    private void addNewsEvent(@NonNull final AbstractNewsEvent event) {
        // Works like addOffer for news and events: the listener emits on the main thread after a
        // successful insert, and the insert is skipped if the ID is already stored.
        NewsEventItem item = toNewsEventItem(event);

        de.greenrobot.dao.async.AsyncSession dataStore = daoSession.startAsyncSession();
        dataStore.setListenerMainThread(new de.greenrobot.dao.async.AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(de.greenrobot.dao.async.AsyncOperation data) {
                if (data.isCompletedSucessfully() && bookmarkSubject != null && bookmarkSubject.hasObservers()) {
                    event.setBookmarked(true);
                    BookmarkChange bookmarkChange = new BookmarkChange(event, true);
                    emitChange(bookmarkChange);
                }
            }
        });

        if (!isBookmarked(event)) {
            dataStore.insertInTx(NewsEventItem.class, new NewsEventItem[]{item});
        }
    }

    //Remove news event from local cache and emit event
    private void removeNewsEvent(@NonNull AbstractNewsEvent event) {
        NewsEventItemDao newsEventItemDao = daoSession.getNewsEventItemDao();
        if (newsEventItemDao != null && isBookmarked(event)) {
            // Deletes by news-event ID with no center filter, the same way isBookmarked finds
            // these rows.
            newsEventItemDao.queryBuilder().where(NewsEventItemDao.Properties.NewsEventId.eq(event.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

            if (bookmarkSubject != null && bookmarkSubject.hasObservers()) {
                event.setBookmarked(false);
                BookmarkChange bookmarkChange = new BookmarkChange(event, false);
                emitChange(bookmarkChange);
            }
        }
    }

    //Helper method that notifies observable on change
    private void emitChange(BookmarkChange change) {
        // Creates the subject if it is missing so that onNext always has a target, the same way
        // observeBookmarkChanges does.
        if (bookmarkSubject == null) {
            bookmarkSubject = rx.subjects.PublishSubject.create();
        }
        bookmarkSubject.onNext(change);
    }

    /**
     * Puts all news and events of the current center first, ordered by row ID, then the current
     * center's offers whose orderId is 0, also by row ID. A null DAO or a null result just leaves
     * that section out, so the returned list is never null.
     */
    private List<Teasable> loadBookmarks() {
        List<Teasable> bookmarked = new ArrayList<>();
        NewsEventItemDao newsEventItemDao = daoSession.getNewsEventItemDao();
        if (newsEventItemDao != null) {
            List<NewsEventItem> newsEventItems = newsEventItemDao.queryBuilder()
                    .where(NewsEventItemDao.Properties.CenterId.eq(FeatureFlags.getCenterId()))
                    .orderAsc(NewsEventItemDao.Properties.Id).list();
            if (newsEventItems != null) {
                bookmarked.addAll(toNewsEvents(newsEventItems));
            }
        }

        OfferItemDao offerItemDao = daoSession.getOfferItemDao();
        if (offerItemDao != null) {
            List<OfferItem> offerItems = offerItemDao.queryBuilder().where(
                    OfferItemDao.Properties.centerId.eq(FeatureFlags.getCenterId()),
                    OfferItemDao.Properties.orderId.eq(0))
                    .orderAsc(OfferItemDao.Properties.id)
                    .list();

            if (offerItems != null) {
                bookmarked.addAll(toTeasables(offerItems));
            }
        }

        return bookmarked;
    }

    /**
     * Convert a list of {@link OfferItem} to teasables.
     *
     * @param items to convert
     * @return converted list
     */
    @NonNull
    protected List<? extends Teasable> toTeasables(@NonNull List<OfferItem> items) {
        // Protected so a subclass can change the conversion; each stored row becomes one Offer,
        // kept in input order.
        List<Offer> offers = new ArrayList<>();
        for (OfferItem item : items) {
            offers.add(toOffer(item));
        }
        return offers;
    }

    private Offer toOffer(OfferItem item) {
        // The like state comes from the session store, keyed by the row's key, and not from any
        // stored column.
        int likeState = sessionStore.getLikeState(item.getKey().intValue());
        Date startDate = item.getStartDate();
        Date endDate = item.getEndDate();
        Date updatedAt = item.getUpdatedAt();
        Date createdAt = item.getCreatedAt();
        Date expiresAt = item.getExpiresAt();
        Date publishedAt = item.getPublishedAt();

        // Arguments are positional, so their order must match the Offer constructor; parameters
        // that have no stored column get null, false or 0.
        return new Offer(item.getCategoryId(), item.getSubtitle(), item.getTitle(),
                item.getDescription(), item.getPrice(), item.getOriginalPrice(),
                item.getTerms(), item.getMinQuantity(), item.getSortOrder(), item.getStock(),
                item.getCode(), item.getUrl(), item.getImageUrl(), startDate, endDate, updatedAt,
                createdAt, expiresAt, publishedAt, item.getCenterId(), item.getMaxPerUser(),
                null, null, false, item.getBrand(),
                null, likeState,
                true, item.getKey(), false, 0, item.getCount(),
                false);
    }

    /**
     * Convert a list of {@link NewsEventItem} to news events.
     *
     * @param items to convert
     * @return converted list
     */
    @NonNull
    private List<? extends Teasable> toNewsEvents(@NonNull List<NewsEventItem> items) {
        List<Teasable> newsEvents = new ArrayList<>();
        for (NewsEventItem item : items) {
            newsEvents.add(toNewsEvent(item));
        }
        return newsEvents;
    }

    /**
     * Convert a stored {@link NewsEventItem} to {@link Event} or {@link News}
     *
     * @param item information about the article
     * @return constructed news event
     */
    private AbstractNewsEvent toNewsEvent(@NonNull NewsEventItem item) {
        AbstractNewsEvent newsEvent;
        if (item.getIsEvent()) {
            newsEvent = Event.fromNewsEventItem(item);
        } else {
            newsEvent = News.fromNewsEventItem(item);
        }
        // Every row read from the store is bookmarked, so the flag is set here rather than stored.
        newsEvent.setBookmarked(true);
        return newsEvent;
    }

    private NewsEventItem toNewsEventItem(@NonNull AbstractNewsEvent event) {
        // Any AbstractNewsEvent that is not an Event is cast to News below, so any other subtype
        // would throw ClassCastException.
        final boolean isEvent = event instanceof Event;

        NewsEventItem item = new NewsEventItem();
        item.setIsEvent(isEvent);
        item.setTitle(event.getHeadline());
        item.setBody(event.getDescription());
        if (isEvent) {
            Event eventItem = (Event) event;
            item.setStartDate(eventItem.getDateFrom());
            item.setEndDate(eventItem.getDateTo());
        } else {
            News newsItem = (News) event;
            item.setStartDate(newsItem.getDate());
        }
        item.setNewsEventId(event.getId());
        item.setImageUrl(event.getImageUrl());
        // The center comes from the current configuration, so loadBookmarks finds this row only
        // while the same center is active.
        item.setCenterId(FeatureFlags.getCenterId());
        // A missing creation date is replaced by the current time.
        item.setDateCreation(event.getDateCreation() != null ? event.getDateCreation() : new Date());

        return item;
    }
}
