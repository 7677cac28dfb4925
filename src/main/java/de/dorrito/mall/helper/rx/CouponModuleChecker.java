/*
 * Rx mapping step for the center configuration response, which is always passed on unchanged. As a
 * side effect, a successful response with a body makes the bookmark manager drop stored coupon
 * offers when module 208 is missing.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.models.CenterConfig;

import java.util.List;

import retrofit2.Response;
import rx.functions.Func1;

/**
 * Removes bookmarked coupon offers if the center does not support module 208.
 */
public class CouponModuleChecker implements Func1<Response<CenterConfig>, Response<CenterConfig>> {

    private final BookmarkManager tracker;

    public CouponModuleChecker(final BookmarkManager tracker) {
        this.tracker = tracker;
    }

    @Override
    public Response<CenterConfig> call(final Response<CenterConfig> configResponse) {
        return checkCouponModule(configResponse);
    }

    public Response<CenterConfig> checkCouponModule(final Response<CenterConfig> configResponse) {
        if (configResponse.isSuccessful() && configResponse.body() != null) {
            final List<Integer> modules = configResponse.body().getSupportedModules();
            // A null module list counts the same as one without 208, while a failed or bodiless
            // response leaves bookmarks untouched.
            if (modules == null || !modules.contains(208)) {
                tracker.removeOffersByShop("offerCoupon");
            }
        }
        return configResponse;
    }
}
