/*
 * Declares the Retrofit service for the mall backend, where every method takes its endpoint as a
 * full @Url supplied by EceApiRepository from Prefs or from its caller. GET methods send their
 * arguments as query parameters, @FormUrlEncoded POST methods send them as form fields, often with
 * deviceId identifying the user, and placeBraintreeOrder posts a serialized body. Results come
 * either as a Call or as an Observable that runs the request on subscription, with most payloads
 * wrapped in MetaDataWrapper. The three configuration loaders send no-cache headers.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.models.AbstractNewsEvent;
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
import de.dorrito.mall.models.PaymentVerificationResponse;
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

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

public interface EceRestApi {

    /**
     * getUserData and getUserDataRx post the same single deviceId field; the Call is executed by
     * its holder, while the Observable issues a new request for each subscription.
     */
    @FormUrlEncoded
    @POST
    Call<MetaDataWrapper<UserData>> getUserData(@Url String url, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<UserData>>> getUserDataRx(@Url String url, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<OfferRatings>>> getUserOfferRatingsRx(@Url String url, @Field("deviceId") String deviceId);

    /**
     * offerId is posted as decimal text and rating as given; Retrofit URL-encodes both form
     * values.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<Object>>> rateOfferRx(@Url String url, @Field("deviceId") String deviceId, @Field("offerId") int offerId, @Field("rating") String rating);


    /**
     * Query parameters follow parameter order, for example centerId 3 and page about give
     * url?centerId=3&page=about.
     */
    @GET
    Call<MetaDataWrapper<HtmlContent>> getCenterPage(@Url String url, @Query("centerId") int centerId, @Query("page") String page);

    @GET
    Observable<Response<MetaDataWrapper<List<Center>>>> getCenterListRx(@Url String url);


    @GET
    Observable<Response<MetaDataWrapper<StartPage>>> getCenterStartRx(@Url String url, @Query("centerId") int centerId);


    /**
     * Each filters entry becomes one query parameter, so an empty map requests the bare url.
     */
    @GET
    Observable<Response<MetaDataWrapper<List<Offer>>>> getOfferListRx(@Url String url, @QueryMap Map<String, String> filters);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<List<Offer>>>> getOffersLikedByUserRx(@Url String url, @Field("deviceId") String deviceId);


    /**
     * id and centerId are both ints; swapping the arguments silently requests a different offer
     * and center.
     */
    @GET
    Observable<Response<MetaDataWrapper<OfferDetailPage>>> getOfferDetailRx(@Url String url, @Query("id") int id, @Query("centerId") int centerId);


    @GET
    Observable<Response<MetaDataWrapper<ShopDetail>>> getShopDetailRx(@Url String url, @Query("id") int id);

    /**
     * The TreeMap type makes the converter build a sorted map, so keys come back in natural String
     * order.
     */
    @GET
    Call<MetaDataWrapper<TreeMap<String, List<Shop>>>> getShopList(@Url String url, @Query("orderedBy") String orderedBy, @Query("centerId") int centerId);

    @GET
    Observable<Response<MetaDataWrapper<List<Shop>>>> getShopListRx(@Url String url, @Query("centerId") int centerId);


    @GET
    Observable<Response<MetaDataWrapper<AbstractNewsEvent>>> getNewsEventDetailRx(@Url String url, @Query("centerId") int centerId, @Query("id") int id);


    @GET
    Observable<Response<MetaDataWrapper<List<AbstractNewsEvent>>>> getNewsEventListRx(@Url String url, @Query("centerId") int centerId);

    @GET
    Call<MetaDataWrapper<List<InterestCategory>>> getCategories(@Url String url, @Query("centerId") int centerId);

    @GET
    Observable<Response<MetaDataWrapper<List<InterestCategory>>>> getCategoriesRx(@Url String url, @Query("centerId") int centerId);


    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<Object>>> setCategories(@Url String url, @Field("deviceId") String deviceId, @Field("categories") String categories);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<UserActionResult>>> sendUserActionRx(@Url String url, @Field("deviceId") String deviceId, @Field("type") String type);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<FavoriteCenterResponse>>> setFavoriteCenterRx(@Url String url, @Field("deviceId") String deviceId, @Field("center") String center);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<SetCenterResponse>>> setSelectedCenterRx(@Url String url, @Field("deviceId") String deviceId, @Field("centerId") int centerId);


    /**
     * max-age=0 and max-stale=0 ask any HTTP cache to revalidate rather than return a stored copy;
     * loadCenterConfig and loadCenterConfigRx fetch the same resource in two forms.
     */
    @Headers("Cache-Control: max-age=0, max-stale=0")
    @GET
    Call<CenterConfig> loadCenterConfig(@Url String url);

    @Headers("Cache-Control: max-age=0, max-stale=0")
    @GET
    Observable<Response<CenterConfig>> loadCenterConfigRx(@Url String url);

    /**
     * Returns the bare body, so a non-2xx status surfaces as an error event instead of an emitted
     * Response.
     */
    @Headers("Cache-Control: max-age=0, max-stale=0")
    @GET
    Observable<CustomerCardConfig> loadCustomerCardConfig(@Url String url);

    @GET
    Call<MetaDataWrapper<List<CenterFloor>>> getCenterFloors(@Url String url, @Query("centerId") int centerId);

    /**
     * No deviceId is sent; the list depends only on the url and centerId.
     */
    @GET
    Observable<Response<MetaDataWrapper<List<Voucher>>>> getVoucherList(@Url String url, @Query("centerId") int centerId);

    /**
     * Map entries are posted after the deviceId field; a map key named deviceId would add a second
     * deviceId field rather than replace it.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<SetDataResult>>> setUserDataRx(@Url String url, @Field("deviceId") String deviceId, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<PointsOverview>>> getPointsOverviewRx(@Url String url, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<SimpleResponse>>> redeemVoucherRx(@Url String url, @Field("deviceId") String deviceId, @Field("userVoucherId") int userVoucherId, @Field("voucherId") int voucherId);

    /**
     * The Java parameter applicationPlatform travels under the wire name pushDeviceType.
     */
    @FormUrlEncoded
    @POST
    Call<MetaDataWrapper<Object>> enablePush(@Url String url, @Field("deviceId") String deviceId, @Field("pushToken") String pushToken, @Field("pushDeviceType") int applicationPlatform);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<Object>>> disablePushRx(@Url String url, @Field("deviceId") String deviceId);

    /**
     * Form-encoded POST carrying only centerId, with no deviceId.
     */
    @FormUrlEncoded
    @POST
    Call<MetaDataWrapper<List<Question>>> getQuestionnaire(@Url String url, @Field("centerId") int centerId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<QuestionnaireResult>>> setQuestionnaireResult(@Url String url, @Field("deviceId") String deviceId, @Field("questionResult") String questionResult);

    @FormUrlEncoded
    @POST
    Call<MetaDataWrapper<PushModel>> getGeoFenceOffer(@Url String url, @Field("deviceId") String deviceId);

    @GET
    Observable<Response<MetaDataWrapper<CouponContainer>>> getCouponDetail(@Url String url, @Query("offerId") int offerId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<RedeemedCouponData>>> redeemCoupon(@Url String url, @Field("deviceId") String deviceId, @Field("couponId") int couponId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<BraintreeClientToken>>> getBraintreeClientToken(@Url String url, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<List<Shop>>>> getUserShopSubscriptions(@Url String url, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<List<Shop>>>> toggleShopSubscriptions(@Url String url, @Field("deviceId") String deviceId, @Field("shopId") int shopId);


    /**
     * shipping and giftWrap are posted as ints and greeting as text, next to deviceId and
     * paymentId.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<PaymentVerificationResponse>>> getVerifyPaymentObservable(@Url String url, @Field("deviceId") String deviceId, @Field("paymentId") String paymentId, @Field("shipping") int shipping, @Field("giftWrap") int giftWrap,
                                                                                                  @Field("greeting") String greeting);


    @POST
    Observable<Response<MetaDataWrapper<BraintreeOrderResponse>>> placeBraintreeOrder(@Url String url, @Body BraintreeOrder braintreeOrder);

    @FormUrlEncoded
    @POST
    Observable<Response<MetaDataWrapper<Voucher>>> addVoucher(@Url String url, @Field("deviceId") String deviceId, @Field("voucherId") int voucherId);
}
