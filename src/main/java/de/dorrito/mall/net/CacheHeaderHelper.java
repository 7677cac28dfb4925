package de.dorrito.mall.net;

import android.content.Context;

import de.dorrito.mall.App;
import de.dorrito.mall.rest.HttpDiskCache;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provides cache headers from {@link HttpDiskCache} to okhttp {@link Request}
 */

public class CacheHeaderHelper {

    private HttpDiskCache api;

    public CacheHeaderHelper(Context context) {
        this.api = ((App) context).getHttpCache();
    }

    /**
     * Apply information from cache to builder
     * @param url to request
     * @param builder to apply headers too
     * @return true if headers have been applied
     */
    public boolean applyCacheHeaders(String url, Request.Builder builder) {
        HttpDiskCache.CacheEntry result = api.get(url);
        if(result != null) {
            if (result.getEtag() != null && !result.getEtag().isEmpty()) {
                builder.addHeader("ETag", result.getEtag());
            }
            if (result.getCacheControl() != null && !result.getCacheControl().isEmpty()) {
                builder.addHeader("Cache-Control", result.getCacheControl());
            } else {
                builder.cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).maxStale(0, TimeUnit.SECONDS).build());
            }
            return true;
        }
        return false;
    }

    /**
     * Store http headers from image request
     * @param data to search headers in
     */
    public void storeCacheHeaders(Response data) {
        String etag = data.header("ETag");
        if(etag != null) {
            String cacheControl = data.header("Cache-Control");
            api.put(data.request().url().toString(), stripQuotes(etag), cacheControl);
        }
    }

    /** Remove quotes from etag string */
    private String stripQuotes(String etag) {
        if(etag == null) {
            return "";
        }
        int length = etag.length();
        int start = 0, end = length;
        if("\"".equals(String.valueOf(etag.charAt(start)))) {
            start = 1;
        }
        if("\"".equals(String.valueOf(etag.charAt(end -1)))) {
            end = length-1;
        }
        return etag.substring(start, end);
    }
}
