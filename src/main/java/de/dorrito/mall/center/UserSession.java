/*
 * Keeps the signed-in user's profile, offer ratings, favourite shops and nearby centers in memory,
 * and keeps them in step with local storage, preferences and the REST API. The constructor seeds
 * the state from the store, preferences and redeemed coupons; the refresh and rate methods then
 * change it from server replies and user actions. Each profile change goes through
 * notifyUserChanged, which copies notification flags and categories into preferences, sends
 * analytics dimensions, rebuilds the nearby center list and emits on a static subject. Rating
 * changes are stored and emitted at once, before the network call that reports them runs.
 */
package de.dorrito.mall.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import de.dorrito.mall.App;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.bookmark.LocalDataStore;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.greendao.RedeemedCoupon;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterSwitchItem;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferRating;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.models.UserPoints;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.UrlBuilder;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds all of its state in plain fields; only setUserData, applyUserData and rateOffer are
 * synchronized, so other callers share that state without a lock.
 */
public class UserSession {

    /**
     * Static and created lazily by userDataObservable; a PublishSubject does not replay, so values
     * emitted before a subscriber attaches are lost.
     */
    private static rx.subjects.PublishSubject<UserData> userSubject;

    /**
     * Same lazy static pattern as userSubject; rateOffer emits a rating only once this subject
     * exists and has observers.
     */
    private static rx.subjects.PublishSubject<OfferRating> ratingSubject;

    private final Prefs preferences;

    private UserData userData;

    /**
     * Becomes true on the first applied profile, whether it came from the server or from
     * setUserData; a profile read from the store in the constructor does not set it.
     */
    private boolean loaded;

    // rating type per offer id
    private SparseArray<Integer> likeStates;

    /**
     * This is the set object returned by preferences, changed in place by setFavoriteShops and
     * then written back.
     */
    private final Set<Integer> favoriteShopIds;

    private final LocalDataStore store;

    private Context appContext;

    /**
     * Keyed by coupon id and filled from redeemed coupons, with the center id as value;
     * hasCategory and putCategory address it by offer id.
     */
    private SparseIntArray categoryMap;

    /**
     * Changed only by setPoints and read by getPoints2; the profile applied in notifyUserChanged
     * does not update it.
     */
    private int points;

    private int level;

    /**
     * Set to the current time each time notifyUserChanged runs; stays 0 until then.
     */
    private long lastUpdated;

    private final EceApiRepository api;

    /**
     * Rebuilt by refreshNearbyCenters; starts empty, so getCenterSwitchItems returns only its
     * closing entry until a profile is applied.
     */
    private List<Center> nearbyCenters;

    public UserSession(Context context, Prefs prefs, EceApiRepository api,
                       CouponRedeemer couponRedeemer, LocalDataStore store) {

        this.preferences = prefs;
        this.api = api;
        this.store = store;
        // The application context is kept so this object does not hold on to the Activity it was
        // built from.
        this.appContext = context.getApplicationContext();

        // Without a stored device UUID, userData stays null until refreshUser or setUserData
        // supplies one.
        if (this.preferences.hasDeviceUuid()) {
            this.userData = this.store.loadUserData(this.preferences.requireDeviceUuid());
        }

        this.likeStates = new SparseArray<Integer>();
        this.favoriteShopIds = this.preferences.getSubscribedShops();

        // Ratings 0 are loaded first and 1 second, so an offer id present in both sets ends with
        // the value 1.
        Set<Integer> likes = store.getLikedOfferIds(0);
        for (Integer like : likes) {
            this.likeStates.put(like, 0);
        }

        Set<Integer> dislikes = store.getLikedOfferIds(1);
        for (Integer dislike : dislikes) {
            this.likeStates.put(dislike, 1);
        }

        this.categoryMap = new SparseIntArray();
        // Each redeemed coupon adds one entry; a repeated coupon id keeps the center id of the
        // last coupon read.
        List<RedeemedCoupon> coupons = couponRedeemer.getRedeemedCoupons();
        for (RedeemedCoupon coupon : coupons) {
            this.categoryMap.put(coupon.getCouponId(), coupon.getCenterId());
        }

        this.nearbyCenters = new ArrayList<Center>();
    }

    /**
     * Not synchronized; two first calls on different threads could each create a subject, and the
     * first subject created would then be replaced.
     */
    public static rx.Observable<UserData> userDataObservable() {
        if (userSubject == null) {
            userSubject = rx.subjects.PublishSubject.create();
        }
        return userSubject;
    }

    public static rx.Observable<OfferRating> ratingObservable() {
        if (ratingSubject == null) {
            ratingSubject = rx.subjects.PublishSubject.create();
        }
        return ratingSubject;
    }

    /**
     * requireDeviceUuid is read before the request is queued, so the UUID used for deletion is the
     * one current at call time, not at reply time.
     */
    public void refreshUser() {
        final String deviceUuid = this.preferences.requireDeviceUuid();
        this.api.fetchUserData().enqueue(new Callback<MetaDataWrapper<UserData>>() {
            @Override
            public void onResponse(Call<MetaDataWrapper<UserData>> call, Response<MetaDataWrapper<UserData>> response) {
                if (response.body() != null) {
                    MetaDataWrapper<UserData> wrapper = response.body();

                    if (wrapper.getData() != null) {
                        // The reply data is applied even when the status is "ERROR"; only the
                        // storing step differs, and observers are notified in both cases.
                        userData = wrapper.getData();
                        loaded = true;

                        // remove stored user data if the API does not know the user
                        if ("ERROR".equalsIgnoreCase(wrapper.getStatus())) {
                            Timber.w("Unknown user");
                            store.deleteUserData(deviceUuid);
                        } else {
                            store.saveUserData(userData);
                        }

                        // Passes true, so the user level in preferences is refreshed too, unlike
                        // the point updates that go through applyUserData(..., false).
                        notifyUserChanged(userData, true);

                    } else {
                        Timber.w("User was null");
                        emitNullUser();
                    }
                } else {
                    // An empty body, a missing data field and a network failure all reach
                    // subscribers as a null UserData.
                    emitNullUser();
                }
            }

            @Override
            public void onFailure(Call<MetaDataWrapper<UserData>> call, Throwable t) {
                Timber.e(t, t.getMessage());
                emitNullUser();
            }
        });
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Used by callers that already hold a full profile; it marks the session loaded and writes the
     * profile to the store.
     */
    public synchronized void setUserData(UserData userData) {
        applyUserData(userData, true);
    }

    /**
     * Observers are notified before the store write; refreshDimensions decides only whether the
     * level is copied into preferences.
     */
    private synchronized void applyUserData(UserData userData, boolean refreshDimensions) {
        this.userData = userData;
        this.loaded = true;
        notifyUserChanged(this.userData, refreshDimensions);
        store.saveUserData(this.userData);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * True only when the stored value is 1; an offer with no entry counts as false.
     */
    public boolean isLiked(int offerId) {
        Integer likeState = likeStates.get(offerId);
        return likeState != null && likeState == 1;
    }

    /**
     * True only when the stored value is 0; an offer with no entry counts as false.
     */
    public boolean isDisliked(int offerId) {
        Integer likeState = likeStates.get(offerId);
        return likeState != null && likeState == 0;
    }

    public boolean hasLikeState(int offerId) {
        return likeStates.get(offerId) != null;
    }

    /**
     * All three checks must pass; a null profile or null user leaves every flag false, and an
     * empty device id string counts as missing.
     */
    public boolean isRegistrationComplete() {
        boolean hasDeviceId = false;
        boolean hasTosAccepted = false;
        boolean hasPrivacyAccepted = false;
        if (userData != null) {
            User u = userData.getUser();
            if (u != null) {
                hasDeviceId = u.getDeviceId() != null && !u.getDeviceId().isEmpty();
                hasTosAccepted = u.isTermsOfUseAccepted();
                hasPrivacyAccepted = u.isPrivacyAccepted();
            }
        }
        return hasDeviceId && hasTosAccepted && hasPrivacyAccepted;
    }

    /**
     * Runs in a fixed order: analytics event, in-memory state, store, rating subject, then the
     * server call; the local steps are done even if the later request fails.
     */
    public synchronized void rateOffer(final Offer offer, final int likeType, final VoucherActionListener voucherActionListener) {

        AnalyticsTracker.TrackingEvents.TrackingEvent event = null;
        switch (likeType) {
            case 0:
                event = AnalyticsTracker.TrackingEvents.TrackingEvent.LIKE_OFFER;
                break;
            case 1:
                event = AnalyticsTracker.TrackingEvents.TrackingEvent.DISLIKE_OFFER;
                break;
            case 2:
                event = AnalyticsTracker.TrackingEvents.TrackingEvent.RESETLIKE_OFFER;
                break;
        }

        // A likeType other than 0, 1 or 2 sends no event but is still stored locally;
        // ratingToString then throws for it when the server call is built.
        if (event != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(appContext);
            Map<Integer, String> dims = new HashMap<>();
            dims.put(9, UrlBuilder.slugify(offer.getShop()));
            // Dimension 12 is added only for a non-zero campaign id; dimension 9 always carries
            // the shop slug, and the event label is the title slug.
            if (offer.getCampaignId() != 0) {
                dims.put(12,
                        UrlBuilder.buildCampaignUrl(appContext, offer.getCampaignId()));
            }
            tracker.trackEventWithDimensions(event, UrlBuilder.slugify(offer.getTitle()), dims);
        }

        likeStates.put(offer.getId(), likeType);

        final OfferRating offerRating = new OfferRating(offer.getId(), likeType);
        store.rateOffer(offerRating);

        // Emitted before the server replies, so listeners see the rating even when the request
        // later fails.
        if (ratingSubject != null && ratingSubject.hasObservers()) {
            ratingSubject.onNext(offerRating);
        }

        rx.Observable<Response<MetaDataWrapper<Object>>> ratingObservable = api.rateOffer(
                offerRating.getOfferId(),
                ratingToString(offerRating));

        // Only type 0 also records a user action; it is chained after the rating call so the
        // action is sent only once the rating request has succeeded.
        if (likeType == 0) {
            final rx.Observable<Response<MetaDataWrapper<UserActionResult>>>
                    likeAction = recordUserAction(UserActionType.LIKE_OFFER);
            ratingObservable
                    .concatMap(new rx.functions.Func1<Response<MetaDataWrapper<Object>>, rx.Observable<Response<MetaDataWrapper<UserActionResult>>>>() {
                        @Override
                        public rx.Observable<Response<MetaDataWrapper<UserActionResult>>> call(Response<MetaDataWrapper<Object>> ratingResponse) {
                            // Throwing here stops the chain, so likeAction is never subscribed and
                            // the error reaches onError, which logs it and reports it to
                            // Crashlytics.
                            if (ratingResponse == null || !ratingResponse.isSuccessful()) {
                                throw new HttpErrorException(ratingResponse);
                            }
                            return likeAction;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, e.getMessage());
                            com.crashlytics.android.Crashlytics.logException(e);
                        }

                        @Override
                        public void onNext(Response<MetaDataWrapper<UserActionResult>> response) {
                            // Runs on the main thread because of observeOn, so the listener may
                            // update the UI directly.
                            MetaDataWrapper<UserActionResult> responseBody = response.body();

                            if (responseBody != null) {
                                UserActionResult userAction = responseBody.getData();
                                // A reward is shown only when the action granted more than 0
                                // points; a reply code of 1000 without points shows a message
                                // instead, and any other case shows nothing.
                                if (userAction != null && userAction.getUserAction() != null
                                        && userAction.getUserAction().getPoints() > 0) {
                                    voucherActionListener.showPointsReward(UserActionType.LIKE_OFFER, userAction.getUserAction()
                                            .getPoints(), userAction.getPoints().getLevel(),
                                            userAction.getNewVoucher(),
                                            userAction.getFirstVoucher());
                                    applyUserData(UserData.updateUserDataWithPoints(userAction.getPoints(), getUserData()), false);
                                } else if (1000 == responseBody.getCode()) {
                                    voucherActionListener.showActionMessage(UserActionType.LIKE_OFFER, true);
                                }
                            }
                        }
                    });
        } else {
            // Dislike and reset ratings are sent without a user action and without observeOn; the
            // reply is ignored and errors are only logged.
            ratingObservable
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Response<MetaDataWrapper<Object>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);
                        }

                        @Override
                        public void onNext(Response<MetaDataWrapper<Object>> ratingResponse) {
                        }
                    });
        }
    }

    /**
     * Returns 2 when no rating is stored, the same value ratingToString maps to "reset".
     */
    public int getLikeState(int offerId) {
        Integer likeState = likeStates.get(offerId);
        if (likeState != null) {
            return likeState;
        } else {
            return 2;
        }
    }

    /**
     * Only ids with no stored rating are added, so server lists never overwrite a local choice;
     * for example ids [5, 7] with rating 0, where 7 is already rated 1, add and save only 5.
     */
    public void applyLikes(List<Integer> offerIds, int rating) {
        List<Integer> applyList = new ArrayList<Integer>();
        switch (rating) {
            case 0:
                for (Integer offerId : offerIds) {
                    if (likeStates.get(offerId) == null) {
                        // only add offers without a stored rating
                        likeStates.put(offerId, 0);
                        applyList.add(offerId);
                    }
                }

                // persist changes
                store.saveLikedOffers(applyList, rating);
                break;
            case 1:
                for (Integer offerId : offerIds) {
                    if (likeStates.get(offerId) == null) {
                        // only add offers without a stored rating
                        likeStates.put(offerId, 1);
                        applyList.add(offerId);
                    }
                }

                // persist changes
                store.saveLikedOffers(applyList, rating);
                break;
            // Ratings other than 0 and 1 change nothing and store nothing.
            default:
                Timber.d("Unknown likeType " + rating);
                break;
        }
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Returns the field set by setPoints, not the points inside userData.
     */
    public int getPoints2() {
        return points;
    }

    public void setPoints(int pointsScored) {
        this.points = pointsScored;
    }

    public int getLevel2() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Skipped when no profile is loaded or the center list is null, in which case the previous
     * list is kept.
     */
    public void refreshNearbyCenters() {
        List<Center> centers = App.getAppComponent().getCenterConfigRepository().getCenters();
        if (userData != null && centers != null) {
            Set<Integer> favoriteCenterIds = userData.getFavoriteCenterIds();
            nearbyCenters.clear();
            for (Center center : centers) {
                // The home center is put at index 0 and favourites follow in config order; for
                // centers [A favourite, B home, C] the list becomes [B, A].
                if (center.getId() == userData.getUser().getCenterId()) {
                    nearbyCenters.add(0, center);
                } else if (favoriteCenterIds.contains(center.getId())) {
                    nearbyCenters.add(center);
                }
            }
        }
    }

    /**
     * indexOfKey returns a negative value for a missing key, so any index of 0 or more means the
     * id is present.
     */
    public boolean hasCategory(int offerId) {
        return categoryMap.indexOfKey(offerId) > -1;
    }

    /**
     * SparseIntArray.append is fastest when keys arrive in increasing order and otherwise behaves
     * like put.
     */
    public void putCategory(int offerId, int centerId) {
        categoryMap.append(offerId, centerId);
    }

    /**
     * One item per nearby center in list order, then a single CenterSwitchItem(false) closing
     * entry.
     */
    public List<CenterSwitchItem> getCenterSwitchItems() {
        List<CenterSwitchItem> switchItems = new ArrayList<CenterSwitchItem>();

        for (Center nearbyCenter : this.nearbyCenters) {
            switchItems.add(new CenterSwitchItem(nearbyCenter));
        }
        switchItems.add(new CenterSwitchItem(false));
        return switchItems;
    }

    public boolean isFavoriteShop(Shop shop) {
        return this.favoriteShopIds.contains(shop.getId());
    }

    /**
     * Updates the in-memory set first and then persists the same ids through preferences.
     */
    public void setFavoriteShops(Set<Integer> shopIds) {
        this.favoriteShopIds.clear();
        this.favoriteShopIds.addAll(shopIds);
        this.preferences.setSubscribedShops(shopIds);
    }

    public boolean hasFavoriteShops() {
        return !this.favoriteShopIds.isEmpty();
    }

    /**
     * Replaces the local favourites with the server list; on failure or an unsuccessful reply they
     * become an empty set.
     */
    public void refreshFavoriteShops() {
        this.api.fetchUserShopSubscriptions()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<MetaDataWrapper<List<Shop>>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // An error clears the favourites both in memory and in preferences rather
                        // than keeping the previous set.
                        setFavoriteShops(new HashSet<Integer>());
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<List<Shop>>> response) {
                        Set<Integer> shopIds = new HashSet<Integer>();
                        // An unsuccessful reply or a null data list leaves shopIds empty, which
                        // clears all favourites.
                        if (response.isSuccessful() && response.body().getData() != null) {
                            for (Shop shop : response.body().getData()) {
                                shopIds.add(shop.getId());
                            }
                        }
                        setFavoriteShops(shopIds);
                    }
                });
    }

    /**
     * Returns the request without subscribing; the points update in map runs only when the caller
     * subscribes.
     */
    public rx.Observable<Response<MetaDataWrapper<UserActionResult>>> recordUserAction(UserActionType type) {
        return this.api.sendUserAction(type.toString())
                .map(new rx.functions.Func1<Response<MetaDataWrapper<UserActionResult>>, Response<MetaDataWrapper<UserActionResult>>>() {
                    @Override
                    public Response<MetaDataWrapper<UserActionResult>> call(Response<MetaDataWrapper<UserActionResult>> wrapperResponse) {
                        // Points are applied only for a successful, non-null reply without an
                        // error status; the reply is passed on unchanged in every case.
                        if (wrapperResponse.isSuccessful() && wrapperResponse.body() != null && !MetaDataWrapper.hasStatusError(wrapperResponse.body())) {

                            MetaDataWrapper<UserActionResult> dataWrapper = wrapperResponse.body();
                            UserActionResult actionResult = dataWrapper.getData();

                            UserPoints points = null;
                            if (actionResult != null) {
                                points = actionResult.getPoints();
                            }

                            // A null action result passes null points to updateUserDataWithPoints;
                            // false keeps the stored user level in preferences unchanged.
                            applyUserData(UserData.updateUserDataWithPoints(points, getUserData()), false);
                        }
                        return wrapperResponse;
                    }
                });
    }

    /**
     * Maps 0, 1 and 2 to the strings the rating endpoint receives; any other type throws
     * IllegalArgumentException.
     */
    private String ratingToString(OfferRating offerRating) {
        String ratingString = null;
        switch (offerRating.getRatingType()) {
            case 0:
                ratingString = "like";
                break;
            case 1:
                ratingString = "dislike";
                break;
            case 2:
                ratingString = "reset";
                break;
            default:
                throw new IllegalArgumentException("offerRating type " +
                        offerRating.getRatingType() + " is not supported!");
        }

        return ratingString;
    }

    /**
     * Analytics dimensions are sent before the field is replaced, so sendTrackingDimensions reads
     * the user id from the argument but other values from the profile held before this call.
     */
    private void notifyUserChanged(UserData userData, boolean refreshDimensions) {
        sendTrackingDimensions(userData);
        this.userData = userData;
        User user = this.userData.getUser();
        this.preferences.setShopPushEnabled(user.isShopNotificationsEnabled());
        this.preferences.setHighlightPushEnabled(user.isHighlightNotificationsEnabled());
        this.preferences.setEventPushEnabled(user.isEventNotificationsEnabled());
        this.preferences.markCategoriesSelected(userData.getCategories());
        // Only when requested is the level taken from the new profile's points and stored in
        // preferences.
        if (refreshDimensions) {
            this.preferences.setUserLevel(this.userData.getPoints().getLevel());
        }

        // Nearby centers are rebuilt here because they depend on the user's home and favourite
        // centers in the new profile.
        this.lastUpdated = Calendar.getInstance().getTimeInMillis();
        refreshNearbyCenters();

        // Observers are told last, so they see preferences, lastUpdated and nearbyCenters already
        // updated.
        if (userSubject != null && userSubject.hasObservers()) {
            userSubject.onNext(userData);
        }
    }

    /**
     * Nothing is sent when the profile or its user is null.
     */
    private void sendTrackingDimensions(UserData userData) {
        Map<Integer, String> dimensions = new HashMap<>();
        if (userData != null && userData.getUser() != null) {
            User user = userData.getUser();
            dimensions.put(1, String.valueOf(user.getId()));
            // Only gender ids 1 and 2 produce a value, 1 as "f" and 2 as "m"; 0, negative or
            // larger ids leave dimension 4 unset.
            if (this.userData.getUser().getGenderId() > 0 && this.userData.getUser().getGenderId() <= 2) {
                dimensions.put(4,
                        this.userData.getUser().getGenderId() == 1 ? "f" : "m");
            }
            // Categories are joined with commas, for example [3, 8] gives "3,8"; a null list sends
            // an empty string.
            dimensions.put(13,
                    this.userData.getCategories() != null
                            ? TextUtils.join(",", this.userData.getCategories())
                            : "");
            dimensions.put(7, preferences.isGeofence() ? "1" : "0");
            dimensions.put(8, preferences.isBeaconsEnabled() ? "1" : "0");
            // Dimension 5 is added only when preferences return a non-empty age group string for
            // the user's age group id.
            String ageGroup = preferences.getAgeGroupTracking(this.userData.getUser().getAgeGroupId());
            if (!TextUtils.isEmpty(ageGroup)) {
                dimensions.put(5, ageGroup);
            }

            AnalyticsTracker.getInstance(appContext)
                    .setDimensions(dimensions);
        }
    }

    /**
     * Sends null through the user subject only when it exists and has observers, so subscribers
     * must handle a null UserData.
     */
    private void emitNullUser() {
        if (userSubject != null && userSubject.hasObservers()) {
            userSubject.onNext(null);
        }
    }
}
