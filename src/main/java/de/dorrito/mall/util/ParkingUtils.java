package de.dorrito.mall.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import de.dorrito.mall.models.CenterConfig;

/**
 * Directions to the center.
 */
public final class ParkingUtils {

    /**
     * Opens a route to the center's coordinates in a maps app, or in the browser when no maps app
     * takes the geo URI.
     *
     * @param activity The activity to start from.
     * @param config The center config with the coordinates. Nothing happens when null.
     */
    public static void showRoute(final Activity activity, final CenterConfig config) {
        if (activity == null || config == null) {
            return;
        }
        final String destination = String.format(Locale.US, "%f,%f", config.getLatitude(), config.getLongitude());
        final Intent mapsIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + destination + "?q=" + Uri.encode(destination + "(" + config.getName() + ")")));
        try {
            activity.startActivity(mapsIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination))));
        }
    }
}
