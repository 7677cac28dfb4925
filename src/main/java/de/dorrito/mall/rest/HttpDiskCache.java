/*
 * Stores an ETag and a Cache-Control value per URL in an on-disk DiskLruCache, keyed by the URL's
 * hash code. The constructor opens the cache once. If opening fails, the field stays null, get
 * returns null and put does nothing.
 */
package de.dorrito.mall.rest;

import java.io.File;
import java.io.IOException;

public final class HttpDiskCache {

    private static final String TAG = "i";
    private com.jakewharton.disklrucache.DiskLruCache diskLruCache;

    public HttpDiskCache(File cacheDirectory, long cacheSize) {
        try {
            // A value count of 2 fixes the slots: index 0 holds the ETag and index 1 the
            // Cache-Control. DiskLruCache discards existing entries when the app version passed
            // here changes.
            diskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(cacheDirectory, 201106, 2, cacheSize);
        } catch (IOException e) {
            timber.log.Timber.e(e, "Could not open DiskLruCache: %s", e.getMessage());
        }
    }

    public CacheEntry get(String url) {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            return null;
        }
        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = diskLruCache.get(toCacheKey(url));
            if (snapshot == null) {
                return null;
            }

            // Slots are read in the order put wrote them. A null header was stored as an empty
            // string, so it comes back empty, not null.
            return new CacheEntry(snapshot.getString(0), snapshot.getString(1));
        } catch (IOException e) {
            timber.log.Timber.d("Could not read entry from cache for url %s", url);
            return null;
        }
    }

    public void put(String url, String eTag, String cacheControl) {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            return;
        }
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = null;
        try {
            editor = diskLruCache.edit(toCacheKey(url));
            // DiskLruCache returns null while another edit of the same key is in progress, and
            // this update is then dropped.
            if (editor == null) {
                return;
            }
            editor.set(0, eTag == null ? "" : eTag);
            editor.set(1, cacheControl == null ? "" : cacheControl);
            editor.commit();
        } catch (IOException e) {
            timber.log.Timber.d("Could not update etag/cache-control headers for url %s", url);
            if (editor != null) {
                try {
                    // Aborting releases the edit so the key can be edited again later.
                    editor.abort();
                } catch (IOException ignored) {
                    // Nothing more can be done here.
                }
            }
        }
    }

    private String toCacheKey(String url) {
        // For example, a hash code of -42 gives the key "_42" and 42 gives "42". URLs with equal
        // hash codes share one entry.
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
