// Stand-in for the Facebook SDK (com.facebook, only the members this app calls; no network).
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context the SDK was initialised with.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
