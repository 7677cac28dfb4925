/*
 * Presenter for the coupon screen: loadOffers fetches an offer's detail page and its redeemed
 * flag, works out couponState, and pushes detail items, like counts and center messages to the
 * view; loadCoupon fetches the coupon, redeems it on the server with the device UUID, records it
 * locally and shows the coupon image. attachView must run first, because it creates the
 * CompositeSubscription that both loads add to and starts forwarding bookmark and coupon changes.
 * Every pipeline works on the io scheduler and delivers on the Android main thread, and every
 * callback checks view for null, so results that arrive after detachView are dropped. offerDetail,
 * center, coupon and couponState are shared between the load pipelines and the change observers.
 */
package de.dorrito.mall.ui.coupon;

import android.content.Context;
import android.text.TextUtils;

import de.dorrito.mall.R;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.RedeemedCoupon;
import de.dorrito.mall.helper.rx.OfferDetailMerger;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.Coupon;
import de.dorrito.mall.models.CouponChange;
import de.dorrito.mall.models.CouponContainer;
import de.dorrito.mall.models.CouponDetail;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.OfferDetailPage;
import de.dorrito.mall.models.RedeemedCouponData;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZoneId;

import retrofit2.Response;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class CouponPresenter implements CouponContract.Presenter {
    /**
     * Supplies bookmark change events, and on normal navigation the bookmarked teasables that are
     * merged into the detail page.
     */
    private final BookmarkManager bookmarkRepository;
    private CouponContract.View view;
    /**
     * Holds per-offer like and dislike state and receives a putCategory call after each
     * redemption.
     */
    private UserSession localStore;
    /**
     * Created anew in each attachView and unsubscribed in detachView. loadOffers and loadCoupon
     * add to it, so calling either before the first attachView throws a NullPointerException. In
     * RxJava 1, a subscription added to a composite that is already unsubscribed is unsubscribed
     * at once.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private EceApiRepository repository;
    private CouponRedeemer couponRepository;
    private rx.Observable<BookmarkChange> bookmarkChanges;
    /**
     * offerId and centerId are kept from loadOffers so that loadCoupon records the redemption
     * against the same offer and center.
     */
    private int offerId;
    private int centerId;
    // 0 available, 1 unavailable, 2 redeemed, 3 expired
    private int couponState = 0;
    /**
     * Set when an offer detail page arrives; until then refresh and the coupon change observer do
     * nothing.
     */
    private OfferDetail offerDetail;
    /**
     * Filled only in the deep-link branch of loadOffers, by matching the offer's centerId against
     * the center list. When no center matches, it keeps its previous value.
     */
    private Center center;
    /**
     * True only for a deep link whose centerId differs from FeatureFlags.getCenterId(). Normal
     * navigation never counts as another center.
     */
    private boolean isOtherCenter;
    /**
     * Set by loadCoupon once the coupon detail arrives, and read later when the redemption result
     * is shown.
     */
    private Coupon coupon;
    private Context context;
    /**
     * The raw deep-link flag from loadOffers. Unlike isOtherCenter, it is also true for deep links
     * to the current center.
     */
    private boolean fromDeeplink;

    CouponPresenter(EceApiRepository repository, CouponRedeemer couponRepository, UserSession localStore,
                    BookmarkManager bookmarkRepository, Context context) {
        this.repository = repository;
        this.couponRepository = couponRepository;
        this.bookmarkRepository = bookmarkRepository;
        this.localStore = localStore;
        this.context = context;
    }

    @Override
    public void attachView(CouponContract.View view) {
        this.view = view;
        // A fresh composite is needed on each attach, because detachView unsubscribes the old one
        // and an unsubscribed composite does not run new work.
        subscriptions = new rx.subscriptions.CompositeSubscription();
        bookmarkChanges = bookmarkRepository.observeBookmarkChanges();
        subscriptions.add(bookmarkChangesObserver());
        subscriptions.add(couponChangesObserver());
    }

    @Override
    public void detachView() {
        view = null;
        // Guards against detachView running before any attachView.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

    }

    @Override
    public void loadOffers(final int offerId, final int centerId, boolean isDeeplink) {
        if (view != null) {
            view.showProgress();
        }
        // Reset so that the state of a previous offer is not carried into the new load.
        couponState = 0;
        this.offerId = offerId;
        this.centerId = centerId;
        // Example: a deep link with centerId 7 while FeatureFlags.getCenterId() returns 3 gives
        // true. The same link with centerId 3, or any call that is not a deep link, gives false.
        this.isOtherCenter = (isDeeplink && FeatureFlags.getCenterId() != centerId);
        fromDeeplink = isDeeplink;
        Prefs prefs = Prefs.getInstance();
        prefs.getOfferDetailPath();
        // Both requests are built up front, but the center list is only combined in the deep-link
        // branch.
        rx.Observable<Response<MetaDataWrapper<OfferDetailPage>>> offerDetailResponse = repository.fetchOfferDetail(offerId, centerId);
        prefs.getCenterListEndpointPath();
        rx.Observable<Response<MetaDataWrapper<List<Center>>>> centerListResponse = repository.fetchCenterListRx();
        rx.Observable<OfferDetailPage> offerDetailResponse1;
        // isOtherCenter can only be true for deep links, so this test comes down to !fromDeeplink.
        // combineLatest re-emits the page whenever the bookmarked teasables change, and
        // OfferDetailMerger combines the two. Deep links instead pair the page with the center
        // list to resolve center.
        if (!fromDeeplink && !isOtherCenter) {
            offerDetailResponse1 = rx.Observable.combineLatest(offerDetailResponse,
                    bookmarkRepository.observeBookmarkedTeasables(),
                    new OfferDetailMerger(bookmarkRepository)
            ).map(toOfferDetailPage());
        } else {
            offerDetailResponse1 = rx.Observable.combineLatest(offerDetailResponse, centerListResponse, new rx.functions.Func2<Response<MetaDataWrapper<OfferDetailPage>>, Response<MetaDataWrapper<List<Center>>>, OfferDetailPage>() {
                @Override
                public OfferDetailPage call(Response<MetaDataWrapper<OfferDetailPage>> offerDetailResponse, Response<MetaDataWrapper<List<Center>>> centerListResponse) {
                    // A missing body or data aborts the stream; offerDetailObserver's onError then
                    // hides the progress and logs the error.
                    if (offerDetailResponse.body() == null || offerDetailResponse.body().getData() == null) {
                        throw new RuntimeException("CouponDetailPage could not be loaded");
                    }
                    OfferDetailPage offerDetailPage = offerDetailResponse.body().getData();
                    OfferDetail offerDetail = offerDetailPage.getOfferDetail();
                    // A failed center list is not an error: the page is still returned and center
                    // stays as it was.
                    if (centerListResponse.isSuccessful() && centerListResponse.body() != null) {
                        for (Center c : centerListResponse.body().getData()) {
                            if (offerDetail.getCenterId() == c.getId()) {
                                center = c;
                                break;
                            }
                        }
                    }
                    return offerDetailPage;
                }
            });
        }
        rx.Observable<Boolean> hasRedeemedObservable = couponRepository.hasRedeemedAsync(offerId,
                centerId);
        // zip pairs each detail page with a redeemed flag from couponRepository and sets
        // couponState before the page reaches offerDetailObserver.
        subscriptions.add(rx.Observable.zip(offerDetailResponse1,
                hasRedeemedObservable,
                new rx.functions.Func2<OfferDetailPage, Boolean, OfferDetailPage>() {
                    @Override
                    public OfferDetailPage call(OfferDetailPage offerDetailPage, Boolean hasRedeemed) {
                        OfferDetail offerDetail = offerDetailPage.getOfferDetail();
                        int availability = offerDetail.getAvailability();
                        // Redeemed takes precedence over availability; otherwise any positive
                        // availability counts as available.
                        if (hasRedeemed) {
                            couponState = 2;
                        } else {
                            couponState = availability > 0 ? 0 : 1;
                        }
                        // Expiry overrides every other state. The end date is turned into a
                        // calendar day in the device time zone and compared with today, so an
                        // offer stays valid through its whole end day and counts as expired from
                        // the following day.
                        if (offerDetail.getEndDate() != null
                                && org.threeten.bp.LocalDate.now().isAfter(org.threeten.bp.Instant.ofEpochMilli(offerDetail.getEndDate().getTime()).atZone(ZoneId.systemDefault()).toLocalDate())) {
                            couponState = 3;
                        }
                        return offerDetailPage;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(offerDetailObserver()));
    }

    @Override
    public void refresh() {
        // Does nothing before the first offer page has arrived.
        if (offerDetail != null) {
            boolean isDisliked = localStore.isDisliked(offerDetail.getId());
            // Example: with 10 stored likes, a disliked offer shows 10 and any other offer shows
            // 11. The first argument to showOfferDetail is the negated dislike flag.
            final int likes = (isDisliked) ? offerDetail.getLikes() : offerDetail.getLikes() + 1;
            if (view != null) {
                view.showOfferDetail(!isDisliked, likes, offerDetail);
            }
        }
    }

    @Override
    public void loadCoupon(int couponId) {
        // Marks the view redeemable while the requests run; onNext and onError both set it back to
        // false.
        if (view != null) {
            view.setRedeemable(true);
        }
        final Prefs prefs = Prefs.getInstance();
        String token = prefs.getCouponDetailPath();
        rx.Observable<Response<MetaDataWrapper<CouponContainer>>> couponDetailResponse = repository.getCouponDetail(token, couponId);
        // Three steps run in sequence through concatMap: fetch the coupon detail, redeem it on the
        // server with the device UUID, then record the redemption locally. The last step yields
        // the RedeemedCoupon handed to onNext.
        subscriptions.add(couponDetailResponse.concatMap(new rx.functions.Func1<Response<MetaDataWrapper<CouponContainer>>,
                rx.Observable<Response<MetaDataWrapper<RedeemedCouponData>>>>() {
            @Override
            public rx.Observable<Response<MetaDataWrapper<RedeemedCouponData>>> call(Response<MetaDataWrapper<CouponContainer>> details) {
                // An unsuccessful response or a missing coupon ends the chain with
                // NoCouponException, which onError turns into showContent.
                if (details.isSuccessful() && details.body().getData().getCoupon() != null) {
                    // Kept in the field because the error branch below and handleRedeemed both
                    // need it.
                    coupon = details.body().getData().getCoupon();
                    String uuid = prefs.requireDeviceUuid();
                    return repository.redeemCoupon(uuid, coupon.getId());
                }
                return rx.Observable.error(new NoCouponException());
            }
        }).concatMap(new rx.functions.Func1<Response<MetaDataWrapper<RedeemedCouponData>>, rx.Observable<RedeemedCoupon>>() {
            @Override
            public rx.Observable<RedeemedCoupon> call(Response<MetaDataWrapper<RedeemedCouponData>> couponDetailResponse) {
                MetaDataWrapper<RedeemedCouponData> couponDetail = couponDetailResponse.body();
                // A failure is an unsuccessful HTTP status, a missing body, or a body whose status
                // is ERROR in any letter case.
                if (!couponDetailResponse.isSuccessful() || couponDetail == null
                        || "ERROR".equalsIgnoreCase(couponDetail.getStatus())) {
                    // Code 4100 in the error body takes this branch: the redemption is still
                    // recorded locally for this offer and center before the stream fails with
                    // AlreadyRedeemedException.
                    if (couponDetail != null && 4100 == couponDetail.getCode()) {
                        couponRepository.redeem(coupon.getId(), offerId, centerId);
                        localStore.putCategory(offerId, centerId);
                        return rx.Observable.error(new AlreadyRedeemedException());
                    }
                    return rx.Observable.error(new RuntimeException("redeem coupon failed"));
                }

                // The local record uses the couponId from the server's redemption data, not
                // coupon.getId().
                return couponRepository.redeemCouponAsync(couponDetail.getData().getCouponId(),
                        offerId,
                        centerId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onNext(Object o) {
                handleRedeemed((RedeemedCoupon) o);
            }

            @Override
            public void onError(Throwable e) {
                // AlreadyRedeemedException closes the screen; any other failure goes back to the
                // content.
                if (view != null) {
                    view.setRedeemable(false);
                    if (e instanceof AlreadyRedeemedException) {
                        view.finishView();
                        view.showNoNetwork();
                    } else {
                        view.showContent();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            private void handleRedeemed(RedeemedCoupon redeemed) {
                if (view != null) {
                    view.setRedeemable(false);
                    // A null result means the local record could not be created; this is logged
                    // and nothing is shown.
                    if (redeemed == null) {
                        timber.log.Timber.e(new RuntimeException("coupon could not be created in the local database"));
                    } else if (coupon != null) {
                        // A coupon without an image hides the content instead of showing the
                        // coupon.
                        if (!TextUtils.isEmpty(coupon.getImage())) {
                            view.showCoupon(coupon);
                        } else {
                            view.hideContent();
                        }
                    }
                }
                // Recorded even when the view has already been detached.
                if (redeemed != null) {
                    localStore.putCategory(redeemed.getCouponId(), redeemed.getCenterId());
                }
            }
        }));
    }

    @Override
    public Center getCenter() {
        // Non-null only after a deep-link load has matched a center.
        return center;
    }

    private rx.Subscriber<OfferDetailPage> offerDetailObserver() {
        return new rx.Subscriber<OfferDetailPage>() {
            @Override
            public void onNext(OfferDetailPage offerDetailPage) {
                handleOfferDetailPage(offerDetailPage);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideProgress();
                }
                timber.log.Timber.e(e);
            }

            @Override
            public void onCompleted() {

            }

            private void handleOfferDetailPage(OfferDetailPage offerDetailPage) {
                offerDetail = offerDetailPage.getOfferDetail();
                if (view != null) {
                    view.showTitle(offerDetail.getImageUrl());
                    // A redeemed coupon calls finishView, but the items below are still filled.
                    if (2 == couponState) {
                        view.finishView();
                    }
                    List<ViewItem> items = new ArrayList<>();
                    final int likeState = localStore.getLikeState(offerDetail.getId());
                    // The detail item always comes first. The shop item is added only for the
                    // current center and only when the page has one.
                    items.add(new CouponDetail(offerDetail, likeState, couponState));
                    final Shop shop = offerDetailPage.getShop();
                    if (!isOtherCenter && shop != null) {
                        items.add(shop);
                    }
                    view.showItems(items);
                    final boolean isDisliked = localStore.isDisliked(offerDetail.getId());
                    // Example: with 10 stored likes, a disliked offer shows 11 and any other offer
                    // shows 10. The last argument is false for another center.
                    final int likes = (isDisliked) ? offerDetail.getLikes() + 1 : offerDetail.getLikes();
                    view.showOfferState(isDisliked, likes, !isOtherCenter);

                    // For another center the list area is emptied and a message is shown, naming
                    // the center when the list lookup found it.
                    if (isOtherCenter) {
                        view.showEmpty();
                        if (center != null) {
                            view.showMessage(String.format(context.getString(R.string.notification_deeplink_different_center_offer), center.getTitle()),
                                    android.R.string.ok);
                        } else {
                            view.showMessage(
                                    context.getString(R.string.notification_deeplink_different_center_unknown_offer),
                                    android.R.string.ok);
                        }
                    }

                    // A center whose stateId is 90 reaches showErrorMessage only for deep links,
                    // and only when center was resolved.
                    if ((isOtherCenter || fromDeeplink) && center != null && 90 == center.getStateId()) {
                        view.showErrorMessage(center.getId());
                    }
                }
            }
        };
    }

    /**
     * Forwards each bookmark change to the view. Errors are only logged, and an error ends the
     * subscription.
     */
    private Subscription bookmarkChangesObserver() {
        return bookmarkChanges
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBookmarkChange((BookmarkChange) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    private void handleBookmarkChange(BookmarkChange bookmarkChange) {
                        if (view != null) {
                            view.showBookmarkChange(bookmarkChange);
                        }
                    }
                });
    }

    /**
     * Rebuilds the detail item when a redemption changes, mapping redeemed to state 2 and
     * everything else to 0, whatever the availability or end date. It only acts once offerDetail
     * has been loaded.
     */
    private Subscription couponChangesObserver() {
        return couponRepository.getCouponChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleCouponChange((CouponChange) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    private void handleCouponChange(CouponChange couponChange) {
                        if (view != null && offerDetail != null) {

                            final int likeState = localStore.getLikeState(offerDetail.getId());
                            view.showCouponDetail(new CouponDetail(offerDetail, likeState,
                                    couponChange.isRedeemed() ? 2 : 0));
                        }
                    }
                });
    }

    /**
     * Used on the normal-navigation path. An unsuccessful response or a missing body throws, which
     * routes to offerDetailObserver's onError.
     */
    private rx.functions.Func1<Response<MetaDataWrapper<OfferDetailPage>>, OfferDetailPage> toOfferDetailPage() {
        return new rx.functions.Func1<Response<MetaDataWrapper<OfferDetailPage>>, OfferDetailPage>() {
            @Override
            public OfferDetailPage call(Response<MetaDataWrapper<OfferDetailPage>> offerDetailResponse) {
                if (offerDetailResponse.isSuccessful() && offerDetailResponse.body() != null) {
                    return offerDetailResponse.body().getData();
                }
                throw new RuntimeException("Could not load OfferDetailPage");
            }
        };
    }

    /**
     * Separates the 4100 path from other failures, so that onError can close the screen for it.
     */
    private class AlreadyRedeemedException extends RuntimeException {
    }

    /**
     * Raised only through Observable.error when the coupon detail has no coupon, so being a
     * checked exception never forces handling on callers.
     */
    private static class NoCouponException extends Exception {
    }
}
