// Stand-in for Crashlytics (com.crashlytics.android, not served by Maven Central): only the members this app calls.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit. Instead of uploading, it keeps what was reported in memory, where a run
 * can read it (getLoggedMessages, getLoggedExceptions, getKeys) and clear it (reset).
 */
public class Crashlytics extends Kit {

    private static final List<String> messages = new ArrayList<>();
    private static final List<Throwable> exceptions = new ArrayList<>();
    private static final Map<String, Object> keys = new HashMap<>();
    private static volatile boolean disabled;

    private final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        disabled = core != null && core.isDisabled();
    }

    public static void log(String message) {
        if (!disabled) {
            synchronized (messages) {
                messages.add(message);
            }
        }
    }

    public static void logException(Throwable throwable) {
        if (!disabled && throwable != null) {
            synchronized (exceptions) {
                exceptions.add(throwable);
            }
        }
    }

    public static void setInt(String key, int value) {
        setKey(key, value);
    }

    public static void setString(String key, String value) {
        setKey(key, value);
    }

    private static void setKey(String key, Object value) {
        if (!disabled) {
            synchronized (keys) {
                keys.put(key, value);
            }
        }
    }

    public static List<String> getLoggedMessages() {
        synchronized (messages) {
            return Collections.unmodifiableList(new ArrayList<>(messages));
        }
    }

    public static List<Throwable> getLoggedExceptions() {
        synchronized (exceptions) {
            return Collections.unmodifiableList(new ArrayList<>(exceptions));
        }
    }

    public static Map<String, Object> getKeys() {
        synchronized (keys) {
            return Collections.unmodifiableMap(new HashMap<>(keys));
        }
    }

    /**
     * reset and the get methods have no counterpart in Crashlytics; as the records are static,
     * they last across runs in one JVM until reset is called.
     */
    public static void reset() {
        synchronized (messages) {
            messages.clear();
        }
        synchronized (exceptions) {
            exceptions.clear();
        }
        synchronized (keys) {
            keys.clear();
        }
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
