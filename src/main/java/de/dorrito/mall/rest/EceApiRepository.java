/*
 * Wraps EceRestApi so callers pass only business arguments: each method looks up its endpoint path
 * in Prefs and, for user-specific calls, the device UUID, then forwards to the matching interface
 * method. Most methods return either an unexecuted Retrofit Call or an RxJava Observable of the
 * raw Response. Responses carrying offers pass through a map step that removes entries
 * Offer.isKnownType rejects, mutating the deserialized lists in place before subscribers see them.
 * The three push toggles share setUserDataFlag, which posts one field as 1 or 0 to the same
 * endpoint setUserData uses.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Announcement;
import de.dorrito.mall.models.BraintreeClientToken;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.BraintreeOrderResponse;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.CouponContainer;
import de.dorrito.mall.models.CustomerCardConfig;
import de.dorrito.mall.models.FavoriteCenterResponse;
import de.dorrito.mall.models.HtmlContent;
import de.dorrito.mall.models.InterestCategory;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferDetailPage;
import de.dorrito.mall.models.OfferRatings;
import de.dorrito.mall.models.OfferRelatable;
import de.dorrito.mall.models.PointsOverview;
import de.dorrito.mall.models.PushModel;
import de.dorrito.mall.models.Question;
import de.dorrito.mall.models.QuestionnaireResult;
import de.dorrito.mall.models.RedeemedCouponData;
import de.dorrito.mall.models.SetCenterResponse;
import de.dorrito.mall.models.SetDataResult;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.ShopDetail;
import de.dorrito.mall.models.SimpleResponse;
import de.dorrito.mall.models.StartPage;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.Prefs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Url;
import rx.Observable;
import rx.functions.Func1;

public class EceApiRepository {

    /**
     * Retrofit-generated service that performs every request; this class only chooses paths and
     * arguments.
     */
    private final EceRestApi api;
    /**
     * Source of most endpoint paths and of the device UUID; getters are called anew in each
     * method, so a changed path applies to the next request built.
     */
    private final Prefs prefs;

    public EceApiRepository(EceRestApi api, Prefs prefs) {
        this.api = api;
        this.prefs = prefs;

    }


    /**
     * requireDeviceUuid is evaluated here, when the Call is built, not later when the caller
     * executes it.
     */
    public Call<MetaDataWrapper<UserData>> fetchUserData() {
        return api.getUserData(prefs.getUserDataEndpointPath(), prefs.requireDeviceUuid());
    }

    /**
     * Path and UUID are read eagerly, so the request uses the values current when this method runs
     * even if the Observable is subscribed much later.
     */
    public Observable<Response<MetaDataWrapper<UserData>>> fetchUserDataRx() {
        final String path = prefs.getUserDataEndpointPath();
        final String deviceId = prefs.requireDeviceUuid();
        return api.getUserDataRx(path, deviceId);
    }

    public Call<MetaDataWrapper<HtmlContent>> fetchCenterPage(int centerId, String page) {
        return api.getCenterPage(prefs.getCenterPagePath(), centerId, page);
    }

    public Observable<Response<MetaDataWrapper<List<Center>>>> fetchCenterListRx() {
        return api.getCenterListRx(prefs.getCenterListEndpointPath());
    }

    /**
     * filterStart is applied to each emitted Response; subscribers get the same Response object
     * with its StartPage lists pruned, not a copy.
     */
    public Observable<Response<MetaDataWrapper<StartPage>>> fetchCenterStartRx(int centerId) {
        return api.getCenterStartRx(prefs.getCenterStartEndpointPath(), centerId)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return filterStart((Response) o);
                    }

                    public Response<MetaDataWrapper<StartPage>> filterStart(Response<MetaDataWrapper<StartPage>> response) {
                        // An unsuccessful Response has a null body and a body may lack data; both
                        // pass through unchanged.
                        if (response.body() != null && response.body().getData() != null) {
                            final StartPage data = response.body().getData();

                            // Each of the seven offer lists is pruned on its own;
                            // removeUnknownOffers skips null lists, so a section absent from the
                            // payload stays null.
                            removeUnknownOffers(data.getOffersClickAndCollect());
                            removeUnknownOffers(data.getOffersExpireSoon());
                            removeUnknownOffers(data.getOffersMostLiked());
                            removeUnknownOffers(data.getOffersMostViewed());
                            removeUnknownOffers(data.getOffersNew());
                            removeUnknownOffers(data.getOffersOfTheWeek());
                            removeUnknownOffers(data.getOffersCoupons());

                            // drop null entries from the teaser announcements
                            final List<Announcement> teaserAnnouncements = data.getTeaserAnnouncements();
                            if (teaserAnnouncements != null) {
                                // Removing through the iterator avoids the
                                // ConcurrentModificationException a for-each removal would raise;
                                // the list must support remove.
                                for (Iterator<Announcement> iterator = teaserAnnouncements.iterator(); iterator.hasNext(); ) {
                                    final Announcement next = iterator.next();
                                    if (next == null) {
                                        iterator.remove();
                                    }
                                }
                            }

                        }
                        return response;
                    }
                });
    }


    /**
     * Each filters entry becomes one query parameter, then OffersHandler strips unknown offer
     * types from the returned list.
     */
    public Observable<Response<MetaDataWrapper<List<Offer>>>> fetchOfferList(Map<String, String> filters) {
        return api.getOfferListRx(prefs.getOfferListPath(), filters).map(new OffersHandler());
    }

    /**
     * Fetches all offers liked by the current user.
     */
    public Observable<Response<MetaDataWrapper<List<Offer>>>> fetchOffersLikedByUserRx() {
        // Posts the device UUID, then applies the same OffersHandler pruning as fetchOfferList.
        return api.getOffersLikedByUserRx(prefs.getUserLikedOffersPath(), prefs.requireDeviceUuid()).map(new OffersHandler());
    }

    /**
     * Fetches the offer ratings of the current user.
     */
    public Observable<Response<MetaDataWrapper<OfferRatings>>> fetchUserOfferRatingsRx() {
        // Unlike the offer lists, the ratings payload is returned without any type filtering.
        return api.getUserOfferRatingsRx(prefs.getUserOfferRatingsPath(), prefs.requireDeviceUuid());
    }

    /**
     * rating is posted as given; no allowed-value check happens here.
     */
    public Observable<Response<MetaDataWrapper<Object>>> rateOffer(int offerId, String rating) {
        return api.rateOfferRx(prefs.getUserRateOfferPath(), prefs.requireDeviceUuid(), offerId, rating);
    }


    public Observable<Response<MetaDataWrapper<OfferDetailPage>>> fetchOfferDetail(int offerId, int centerId) {
        // RelatableOffersHandler casts the payload to OfferRelatable and prunes its relatable
        // offers, so OfferDetailPage must implement that interface or the map step throws
        // ClassCastException.
        return api.getOfferDetailRx(prefs.getOfferDetailPath(), offerId, centerId).map(new RelatableOffersHandler());
    }

    public Observable<Response<MetaDataWrapper<ShopDetail>>> fetchShopDetail(int shopId) {
        // Same pruning as fetchOfferDetail, applied to the ShopDetail payload's relatable offers.
        return api.getShopDetailRx(prefs.getShopDetailPath(), shopId).map(new RelatableOffersHandler());
    }

    /**
     * Declaring a TreeMap means the shop groups arrive sorted by their String keys in natural
     * order, whatever order the server sent.
     */
    public Call<MetaDataWrapper<TreeMap<String, List<Shop>>>> fetchShopList(String orderedBy, int centerId) {
        return api.getShopList(prefs.getShopListPath(), orderedBy, centerId);
    }

    /**
     * fetches a simple list of shops.
     *
     * @param centerId the center to fetch the data for.
     */
    public Observable<Response<MetaDataWrapper<List<Shop>>>> fetchShopListRx(int centerId) {
        final String path = prefs.getShopListPath();
        // Returns a flat, unfiltered list; unlike fetchShopList no orderedBy value is sent.
        return api.getShopListRx(path, centerId);
    }

    /**
     * Fetches the details for a news or event item given it's endpoint URL and ID.
     */
    public Observable<Response<MetaDataWrapper<AbstractNewsEvent>>> fetchNewsEventDetail(String url, int centerId, int id) {
        // url is used as passed, not looked up in Prefs, so the caller must provide the endpoint.
        return api.getNewsEventDetailRx(url, centerId, id);
    }

    public Observable<Response<MetaDataWrapper<List<AbstractNewsEvent>>>> fetchNewsEventList(int centerId) {
        return api.getNewsEventListRx(prefs.getNewsEventListPath(), centerId);
    }

    public Call<MetaDataWrapper<List<InterestCategory>>> fetchCategories(int centerId) {
        // Same request as fetchCategoriesRx, but as a Call the caller executes itself.
        return api.getCategories(prefs.getCategoriesPath(), centerId);
    }

    public Observable<Response<MetaDataWrapper<List<InterestCategory>>>> fetchCategoriesRx(int centerId) {
        return api.getCategoriesRx(prefs.getCategoriesPath(), centerId);
    }

    public Observable<Response<MetaDataWrapper<Object>>> setCategories(String categories) {
        // categories is posted as one pre-formatted form field; this method neither joins nor
        // validates a list.
        return api.setCategories(prefs.getUserSetCategoriesPath(), prefs.requireDeviceUuid(), categories);
    }

    public Observable<Response<MetaDataWrapper<UserActionResult>>> sendUserAction(String type) {
        return api.sendUserActionRx(prefs.getUserRewardActionPath(), prefs.requireDeviceUuid(), type);
    }

    /**
     * sets the favorite centers of the current user.
     */
    public Observable<Response<MetaDataWrapper<FavoriteCenterResponse>>> setFavoriteCenter(String center) {
        return api.setFavoriteCenterRx(prefs.getUserSetFavoriteCenterPath(), prefs.requireDeviceUuid(), center);
    }

    /**
     * sets the selected center of the current user.
     */
    public Observable<Response<MetaDataWrapper<SetCenterResponse>>> setSelectedCenter(int centerId) {
        return api.setSelectedCenterRx(prefs.getUserSetCenterPath(), prefs.requireDeviceUuid(), centerId);
    }


    /**
     * loads the central configuration file.
     */
    public Observable<Response<CenterConfig>> loadCenterConfigRx(String url) {
        // The interface adds Cache-Control max-age=0, max-stale=0, so a cached copy is revalidated
        // instead of being served stale.
        return api.loadCenterConfigRx(url);
    }

    public Observable<CustomerCardConfig> loadCustomerCardConfig(String url) {
        // Emits the parsed body rather than a Response, so a non-2xx status ends the stream with
        // onError instead of being inspectable.
        return api.loadCustomerCardConfig(url);
    }

    /**
     * loads the floor data of the given center.
     */
    public Call<MetaDataWrapper<List<CenterFloor>>> fetchCenterFloors(int centerId) {
        return api.getCenterFloors(prefs.getCenterFloors(), centerId);
    }

    public Observable<Response<MetaDataWrapper<List<Voucher>>>> fetchVoucherList() {
        // The center comes from Prefs.getCenterId rather than a parameter, and no device UUID is
        // sent.
        return api.getVoucherList(prefs.getVoucherListPath(), prefs.getCenterId());
    }

    /**
     * sets the user data on the user's profile.
     *
     * @param data the field name &rarr; value mapping.
     */
    public Observable<Response<MetaDataWrapper<SetDataResult>>> setUserData(Map<String, String> data) {
        // Each map entry becomes one form field beside deviceId; setUserDataFlag reuses this
        // endpoint with one-entry maps.
        return api.setUserDataRx(prefs.getUserSetDataPath(), prefs.requireDeviceUuid(), data);
    }

    /**
     * loads the points overview of the current user.
     */
    public Observable<Response<MetaDataWrapper<PointsOverview>>> fetchPointsOverview() {
        return api.getPointsOverviewRx(prefs.getUserPointsPath(), prefs.requireDeviceUuid());
    }

    public Observable<Response<MetaDataWrapper<SimpleResponse>>> redeemVoucher(int userVoucherId, int voucherId) {
        return api.redeemVoucherRx(prefs.getUserRedeemVoucherPath(), prefs.requireDeviceUuid(), userVoucherId, voucherId);
    }

    /**
     * enables push functionality for the given user and device.
     *
     * @param pushToken           the push service token.
     * @param applicationPlatform the push device type.
     */
    public Call<MetaDataWrapper<Object>> enablePush(String pushToken, int applicationPlatform) {
        // applicationPlatform is posted under the field name pushDeviceType.
        return api.enablePush(prefs.getUserEnablePushPath(), prefs.requireDeviceUuid(), pushToken, applicationPlatform);
    }

    /**
     * disables push for the current device.
     */
    public Observable<Response<MetaDataWrapper<Object>>> disablePush() {
        final String path = Prefs.getInstance().getUserDisablePushPath();
        final String deviceId = Prefs.getInstance().requireDeviceUuid();
        return api.disablePushRx(path, deviceId);
    }

    /**
     * loads all questions for the given center to be done in the questionnaire.
     *
     * @param centerId the center ID the returned questions belong to.
     */
    public Call<MetaDataWrapper<List<Question>>> getQuestions(int centerId) {
        // Sends only centerId, as a form field, without any device UUID.
        return api.getQuestionnaire(prefs.getQuestionnairePath(), centerId);
    }

    /**
     * @param questionResult the questionnaire results.
     */
    public Observable<Response<MetaDataWrapper<QuestionnaireResult>>> postQuestionnaireResult(String questionResult) {
        // questionResult is one pre-encoded string; no answer serialization happens here.
        return api.setQuestionnaireResult(prefs.getQuestionnaireResultPath(), prefs.requireDeviceUuid(), questionResult);
    }

    public Call<MetaDataWrapper<PushModel>> fetchGeoFenceOffer() {
        return api.getGeoFenceOffer(prefs.getGeoFencingPath(), prefs.requireDeviceUuid());
    }

    /**
     * loads the coupons behind the given offer ID.
     *
     * @param offerId the offer ID.
     */
    public Observable<Response<MetaDataWrapper<CouponContainer>>> getCouponDetail(@Url String url, int offerId) {
        // The endpoint comes from the caller, as in fetchNewsEventDetail, rather than from Prefs.
        return api.getCouponDetail(url, offerId);
    }

    public Observable<Response<MetaDataWrapper<RedeemedCouponData>>> redeemCoupon(String deviceId, int couponId) {
        // deviceId is a parameter here, not read from Prefs, so the caller decides which device
        // the redemption is posted for.
        return api.redeemCoupon(prefs.getRedeemCouponPath(), deviceId, couponId);
    }

    public Observable<Response<MetaDataWrapper<BraintreeClientToken>>> fetchBraintreeClientToken(String deviceId) {
        // As with redeemCoupon, the caller supplies deviceId.
        return api.getBraintreeClientToken(prefs.getBraintreeClientTokenPath(), deviceId);
    }

    public Observable<Response<MetaDataWrapper<BraintreeOrderResponse>>> placeBraintreeOrder(@Body BraintreeOrder order) {
        // The order is serialized into the request body by the configured converter rather than
        // sent as form fields.
        return api.placeBraintreeOrder(prefs.getBraintreePlaceOrderPath(), order);
    }

    public Observable<Response<MetaDataWrapper<SetDataResult>>> setShopPushEnabled(boolean enabled) {
        // Example: true posts deviceId plus push_shop=1; false posts push_shop=0.
        return setUserDataFlag(enabled, "push_shop");
    }

    public Observable<Response<MetaDataWrapper<SetDataResult>>> setEventPushEnabled(boolean enabled) {
        return setUserDataFlag(enabled, "push_event");
    }

    public Observable<Response<MetaDataWrapper<SetDataResult>>> setOfferPushEnabled(boolean enabled) {
        // Same flag mechanism as the shop and event toggles, with the field push_offer.
        return setUserDataFlag(enabled, "push_offer");
    }

    /**
     * fetches all shops the user subscribed to.
     */
    public Observable<Response<MetaDataWrapper<List<Shop>>>> fetchUserShopSubscriptions() {
        final String path = prefs.getUserShopSubscriptions();
        final String deviceId = prefs.requireDeviceUuid();
        return api.getUserShopSubscriptions(path, deviceId);
    }

    /**
     * subscribes / unsubscribes to / from the given shop and returns the current subscriptions.
     *
     * @param subscribe whether to subscribe (in contrast to unsubscribe) for notification.
     */
    public Observable<Response<MetaDataWrapper<List<Shop>>>> toggleShopSubscription(boolean subscribe, int shopId) {
        // subscribe picks one of two endpoint paths; both receive the same deviceId and shopId
        // fields.
        final String path = subscribe ? prefs.getUserShopSubscribe() : prefs.getUserShopUnsubscribe();
        final String deviceId = prefs.requireDeviceUuid();
        return api.toggleShopSubscriptions(path, deviceId, shopId);
    }

    public Observable<Response<MetaDataWrapper<Voucher>>> addVoucher(int voucherId) {
        final String path = prefs.getVoucherAddPath();
        final String deviceId = prefs.requireDeviceUuid();
        return api.addVoucher(path, deviceId, voucherId);
    }

    /**
     * prevents models (especially subclasses of {@link Offer}) with unknown types from being returned.
     */
    private void removeUnknownOffers(List<? extends Offer> offers) {
        // A null list is left as is; every element, null included, goes to Offer.isKnownType, and
        // rejected ones are removed in place, so the list must be mutable.
        if (offers != null) {
            for (Iterator<? extends Offer> iterator = offers.iterator(); iterator.hasNext(); ) {
                final Offer next = iterator.next();
                if (!Offer.isKnownType(next)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * prevents models (especially subclasses of {@link Offer}) with unknown types from being returned.
     */
    private class OffersHandler implements Func1 {

        /**
         * The unchecked cast restores the Response type; filterOffers mutates the Response's own
         * list and returns the same instance.
         */
        @Override
        public Object call(Object o) {
            return filterOffers((Response<MetaDataWrapper<List<Offer>>>) o);
        }

        public Response<MetaDataWrapper<List<Offer>>> filterOffers(Response<MetaDataWrapper<List<Offer>>> response) {
            // A null body (unsuccessful response) or null data skips filtering and passes the
            // Response through.
            if (response.body() != null && response.body().getData() != null) {
                final List<Offer> data = response.body().getData();
                removeUnknownOffers(data);
            }
            return response;
        }
    }

    /**
     * A non-static inner class so it can call the outer removeUnknownOffers; T is erased and the
     * handler is created raw, so the only real type check is the cast to OfferRelatable below.
     */
    private class RelatableOffersHandler<T extends OfferRelatable> implements Func1 {

        @Override
        public Object call(Object o) {
            return filterRelatableOffers((Response<MetaDataWrapper<T>>) o);
        }

        public Response<MetaDataWrapper<T>> filterRelatableOffers(Response<MetaDataWrapper<T>> response) {
            if (response.body() != null && response.body().getData() != null) {
                // If getRelatableOffers returns null, nothing is removed, since
                // removeUnknownOffers ignores null lists.
                final OfferRelatable data = response.body().getData();
                removeUnknownOffers(data.getRelatableOffers());
            }
            return response;
        }
    }

    /**
     * Builds a one-entry map from paramName to "1" or "0" and posts it with the device UUID to the
     * set-data path.
     */
    private Observable<Response<MetaDataWrapper<SetDataResult>>> setUserDataFlag(boolean enabled, String paramName) {
        final String path = prefs.getUserSetDataPath();
        final Map<String, String> data = new HashMap<>();
        data.put(paramName, Integer.toString(enabled ? 1 : 0));
        return api.setUserDataRx(path, prefs.requireDeviceUuid(), data);
    }

}
