/*
 * Declares a Retrofit service for the parking endpoints, where every method takes its full
 * endpoint as @Url so the caller picks the address per call. Login sends an Authorization header
 * by GET, while validate, register and recoverPassword post the entries of a caller-supplied map
 * as form fields.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.models.EasyToParkValidation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

public interface EasyToParkRestApi {

    @GET
    Call<EasyToParkHistory> login(@Header("Authorization") String credentials, @Url String path);


    @FormUrlEncoded
    @POST
    Observable<Response<EasyToParkValidation>> validate(@Url String path, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Observable<Response<String>> register(@Url String path, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<String> recoverPassword(@Url String path, @FieldMap Map<String, String> fields);

}
