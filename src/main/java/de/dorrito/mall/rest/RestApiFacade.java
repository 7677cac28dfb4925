/*
 * Passes calls through to the EasyToPark Retrofit API: each method forwards its arguments
 * unchanged and returns the API's result.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.models.EasyToParkValidation;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RestApiFacade {

    private final EasyToParkRestApi api;

    public RestApiFacade(EasyToParkRestApi api) {
        this.api = api;
    }

    /**
     * Returns an unexecuted Call; the caller must execute or enqueue it before any request is
     * sent.
     */
    public Call<EasyToParkHistory> login(String credentials, String path) {
        return api.login(credentials, path);
    }

    public Call<String> recoverPassword(String path, Map<String, String> params) {
        return api.recoverPassword(path, params);
    }

    /**
     * With the RxJava call adapter, the request starts only when the Observable is subscribed.
     */
    public rx.Observable<Response<EasyToParkValidation>> validate(String path, Map<String, String> params) {
        return api.validate(path, params);

    }

    public rx.Observable<Response<String>> register(String path, Map<String, String> params) {
        return api.register(path, params);
    }

}
