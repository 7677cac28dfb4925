package de.dorrito.mall.helper.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CustomTabLauncher {

    /**
     * Tries to open the given URL with a Custom Tab if available and by using the Browser otherwise.
     *
     * @param activity The activity that should be used to open the Custom Tab
     * @param intent The intent with the CustomTabs intent extras
     * @param uri The URI to be opened with the CustomTab
     */
    public static void openUrl(final Activity activity, final android.support.customtabs.CustomTabsIntent intent, final Uri uri) {

        // A null package means no Custom Tabs provider was found, so the plain ACTION_VIEW intent
        // is used.
        final String packageToUse = CustomTabResolver.resolvePackage(activity);

        if (packageToUse != null) {

            // use custom tab when available
            intent.intent.setPackage(packageToUse);
            // The package is set before this launch call; setting it afterwards would not affect
            // this launch.
            intent.launchUrl(activity, uri);

        } else {

            // using fallback
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

    }
}
