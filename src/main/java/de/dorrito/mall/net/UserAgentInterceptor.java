/*
 * Builds a User-Agent from the package name, the app version and the sanitized system http.agent
 * once, at construction, and sets it on every request in place of any existing value.
 */
package de.dorrito.mall.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds User-Agent to request
 */

public final class UserAgentInterceptor implements Interceptor {

    private static final String TAG = "e";

    private final String userAgent;

    public UserAgentInterceptor(Context context) {
        this.userAgent = buildUserAgent(context);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // Calling removeHeader before addHeader makes sure exactly one User-Agent header goes out.
        return chain.proceed(chain.request().newBuilder().removeHeader("User-Agent").addHeader("User-Agent", userAgent).build());
    }

    /**
     * For example, package com.example.app at version 2.3 gives "com.example.app/2.3 " followed by
     * the cleaned platform agent.
     */
    public static String buildUserAgent(Context context) {
        return context.getPackageName() + "/" + getAppVersion(context) + " " +
                sanitizeUserAgent(System.getProperty("http.agent"));
    }

    /**
     * Remove invalid characters from user agent, keeping printable ASCII characters and tabs.
     */
    static String sanitizeUserAgent(String userAgent) {
        StringBuilder sb = new StringBuilder();
        for (char c : userAgent.toCharArray()) {
            // Keeps 0x20 through 0x7E plus tab and drops other control characters and all
            // non-ASCII characters, so "Linux; é" becomes "Linux; ".
            if ((c > 0x1f && c < 0x7f) || c == '\t') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Get package version if available
     *
     * @param context to query version from
     * @return package version
     */
    private static String getAppVersion(Context context) {
        // Stays 0.0 for a null context, for an unknown package name and for a null PackageInfo.
        String result = "0.0";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    result = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                timber.log.Timber.e(e, "Package name not found in order to query app version");
            }
        }
        return result;
    }
}
