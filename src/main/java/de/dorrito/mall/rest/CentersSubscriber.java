/*
 * Acts as an Rx callback: call receives an untyped value, casts it to the expected Retrofit
 * response and delegates to handleResponse, which can also be called directly with a typed
 * response.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.MetaDataWrapper;

import java.util.List;

import retrofit2.Response;
import rx.functions.Action1;

/**
 * Hands the centers of a successful response to the center manager.
 */
public  class CentersSubscriber implements Action1 {

    CenterManager repository;



    @Override
    public void call(Object centerListResponse) {
        // Only the cast to Response is checked at runtime. A value of another class throws
        // ClassCastException here, while the generic types inside are not verified.
        Response<MetaDataWrapper<List<Center>>> response = (Response<MetaDataWrapper<List<Center>>>) centerListResponse;

        handleResponse(response);
    }

    public CentersSubscriber(CenterManager repository){
        this.repository = repository;
    }


    public void handleResponse(Response<MetaDataWrapper<List<Center>>> response){


        // A failed response, or a successful one whose data is null, leaves the manager's centers
        // unchanged.
        if (response.isSuccessful() && response.body().getData()!=null) {
            repository.setCenters(response.body().getData());
        }

    }

}
