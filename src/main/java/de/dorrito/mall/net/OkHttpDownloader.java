/*
 * Serves Picasso image loads through an OkHttp client with its own disk cache. It turns Picasso's
 * network policy into Cache-Control, but when CacheHeaderHelper holds an entry for the URL it
 * sends that entry's stored ETag and Cache-Control instead. Headers of responses that reached the
 * network are stored back through the same helper. The public constructor chains through the
 * private ones: choose the cache directory, size the cache from the disk, build the client, then
 * keep the client and its cache.
 */
package de.dorrito.mall.net;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Image downloader backed by OkHttp that applies stored cache headers to image requests.
 */

public final class OkHttpDownloader implements Downloader {
    /**
     * Set only by the public constructor, after the constructor chain finishes. load passes it to
     * CacheHeaderHelper, which casts it to App, so it must be the application instance.
     */
    private Context context;
    private final Call.Factory client;
    private final Cache cache;

    private static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Starts at 5 MiB, replaces that with 2% of the filesystem holding dir, then clamps the result
     * to 5 to 50 MiB. A 16 GiB volume gives about 328 MiB, which is capped to 50 MiB; a 128 MiB
     * volume gives about 2.6 MiB, which is raised to 5 MiB. If StatFs rejects the path, the 5 MiB
     * default stays.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = 5 * 1024 * 1024;
        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());

            // The cast to long before multiplying keeps block count times block size from
            // overflowing int.
            size = (long) statFs.getBlockCount() * statFs.getBlockSize();
            size = size / 50; // 2% of the total disk space
        } catch (IllegalArgumentException ignored) {
        }

        return Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024);
    }

    private static OkHttpClient createDefaultClient(File cacheDir, long maxSize) {
            return new OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize)).build();
    }

    /** Create OkHttpDownloader instance. */
    public OkHttpDownloader(Context context) {
        this(createDefaultCacheDir(context));
        this.context = context;
    }

    /** Create OkHttpDownloader instance. */
    private OkHttpDownloader(File cacheDir) {
        this(cacheDir, calculateDiskCacheSize(cacheDir));
    }

    /** Create OkHttpDownloader instance. */
    private OkHttpDownloader(File cacheDir, long maxSize) {
        this(createDefaultClient(cacheDir, maxSize));
    }

    /** Create OkHttpDownloader instance. */
    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
        this.cache = client.cache();
    }

    @Override
    public com.squareup.picasso.Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        CacheHeaderHelper cacheHeaderHelper = new CacheHeaderHelper(this.context);

        CacheControl cacheControl = null;
        // A policy of 0 means no override, so the request keeps OkHttp's default caching.
        // Offline-only forces the cache; otherwise noCache and noStore mirror the skipped disk
        // read and write flags.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        String url = uri.toString();
        Request.Builder builder = new Request.Builder().url(url);
        boolean hasCacheHeaders = cacheHeaderHelper.applyCacheHeaders(url, builder);

        // Stored headers take precedence, so for a URL with a cache entry networkPolicy has no
        // effect on the request.
        if (cacheControl != null) {
            // only override cache control if no headers are applied
            if (!hasCacheHeaders) {
                builder.cacheControl(cacheControl);
            }
        }

        Call call = client.newCall(builder.build());
        okhttp3.Response response = call.execute();
        int responseCode = response.code();

        // Picasso treats any status of 300 or above as an error. The body is closed before
        // throwing so the connection is released, and the code is passed in the exception.
        if (responseCode >= 300) {
            response.body().close();
            throw new Downloader.ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        // Cache response headers
        okhttp3.Response cache = response.networkResponse();

        // networkResponse is null for pure cache hits, so headers are stored only when the server
        // was contacted.
        if (cache != null) {
            cacheHeaderHelper.storeCacheHeaders(cache);
        }


        // True whenever a cached response was involved, which includes a conditional request that
        // the server validated.
        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        return new com.squareup.picasso.Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }


}
