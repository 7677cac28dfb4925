// Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics): only the members this app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fields set on it and sends hits to its GoogleAnalytics, which records them.
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();
    private boolean autoActivityTracking;
    private long sessionTimeout = 30L;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public synchronized void setSessionTimeout(long sessionTimeoutSeconds) {
        sessionTimeout = sessionTimeoutSeconds;
    }

    /** The hit is the tracker's fields overlaid with the given parameters. */
    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (this) {
            hit = new HashMap<>(fields);
        }
        hit.putAll(params);
        analytics.record(hit);
    }
}
