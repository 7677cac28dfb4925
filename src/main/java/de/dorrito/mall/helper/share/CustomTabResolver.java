package de.dorrito.mall.helper.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import java.util.List;

/**
 * Finds a browser that supports Custom Tabs.
 */
public class CustomTabResolver {

    /**
     * Prefers the default browser if it supports Custom Tabs, else the first browser that does.
     *
     * @param activity The activity used to query the package manager.
     * @return The browser's package name, or null when no browser supports Custom Tabs.
     */
    public static String resolvePackage(final Activity activity) {
        final PackageManager packageManager = activity.getPackageManager();
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

        final ResolveInfo defaultInfo = packageManager.resolveActivity(viewIntent, 0);
        final String defaultPackage = defaultInfo != null && defaultInfo.activityInfo != null
                ? defaultInfo.activityInfo.packageName : null;

        String firstSupporting = null;
        final List<ResolveInfo> browsers = packageManager.queryIntentActivities(viewIntent, 0);
        if (browsers != null) {
            for (ResolveInfo info : browsers) {
                final String packageName = info.activityInfo.packageName;
                final Intent serviceIntent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
                serviceIntent.setPackage(packageName);
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    if (packageName.equals(defaultPackage)) {
                        return packageName;
                    }
                    if (firstSupporting == null) {
                        firstSupporting = packageName;
                    }
                }
            }
        }
        return firstSupporting;
    }
}
