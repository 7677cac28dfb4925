// Stand-in for the Facebook SDK app events (com.facebook.appevents, only the members this app calls; no network).
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records app activation and deactivation instead of sending them; a run can read them
 * with getLoggedEvents.
 */
public class AppEventsLogger {

    public static final String EVENT_ACTIVATE = "activateApp";
    public static final String EVENT_DEACTIVATE = "deactivateApp";

    private static final List<String> events = new ArrayList<>();

    public static void activateApp(Context context) {
        record(EVENT_ACTIVATE);
    }

    public static void deactivateApp(Context context) {
        record(EVENT_DEACTIVATE);
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static List<String> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
