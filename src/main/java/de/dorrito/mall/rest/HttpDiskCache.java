package de.dorrito.mall.rest;

import java.io.File;
import java.io.IOException;

/**
 * Stores an etag and a cache-control string per URL. If opening fails, the field stays null, and
 * get and put then do nothing.
 */
public final class HttpDiskCache {

    private static final String TAG = "i";
    private com.b.a.a_2 diskLruCache;

    public HttpDiskCache(File cacheDirectory, long cacheSize) {
        try {
            diskLruCache = com.b.a.a_2.a(cacheDirectory, 201106, 2, cacheSize);
        } catch (IOException e) {
            g.a.a_2.a(e, "Could not open DiskLruCache: %s", e.getMessage());
        }
    }

    public CacheEntry get(String url) {
        // Returns null both when there is no entry and when reading fails, so callers cannot tell
        // the two apart.
        if (diskLruCache == null || diskLruCache.a()) {
            return null;
        }
        try {
            com.b.a.a_2.c_2 snapshot = diskLruCache.a(toCacheKey(url));
            if (snapshot == null) {
                return null;
            }

            // Index 0 holds the etag and index 1 holds the cache-control value, matching the order
            // in put.
            return new CacheEntry(snapshot.b(0), snapshot.b(1));
        } catch (IOException e) {
            g.a.a_2.d("Could not read entry from cache for url %s", url);
            return null;
        }
    }

    public void put(String url, String eTag, String cacheControl) {
        if (diskLruCache == null || diskLruCache.a()) {
            return;
        }
        try {
            com.b.a.a_2.a_3 editor = diskLruCache.b(toCacheKey(url));
            // Null values are stored as empty strings, so get returns "" rather than null for
            // them.
            editor.a(0, eTag == null ? "" : eTag);
            editor.a(1, cacheControl == null ? "" : cacheControl);
            editor.a();
        } catch (IOException e) {
            g.a.a_2.d("Could not update etag/cache-control headers for url %s", url);
        }
    }

    /**
     * The key is the decimal hashCode, with a leading minus turned into an underscore. For
     * example, -12345 becomes "_12345" and 678 stays "678". URLs with equal hash codes share one
     * entry.
     */
    private String toCacheKey(String url) {
        return String.valueOf(url.hashCode()).replaceFirst("-", "_");
    }

    public class CacheEntry {
        String etag;
        String cacheControl;

        public CacheEntry(String etag, String cacheControl) {
            this.etag = etag;
            this.cacheControl = cacheControl;
        }

        public String getEtag() {
            return etag;
        }

        public String getCacheControl() {
            return cacheControl;
        }
    }

}
