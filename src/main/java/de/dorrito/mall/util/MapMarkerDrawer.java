package de.dorrito.mall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import de.dorrito.mall.R;

/**
 * Class to draw a map marker on a background
 * with a Canvas.
 */
public final class MapMarkerDrawer {

    /**
     * Draws a map marker.
     *
     * @param context The context.
     * @param background The background image
     * @param marker A string of the center coordinates, delimited by comma.
     */
    public static Bitmap drawMarker(final Context context,
                                    final Bitmap background, final String marker) {
        final Paint whiteCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteCircle.setColor(android.support.v4.content.ContextCompat.getColor(
                context, android.R.color.white));

        final Paint cyanCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        cyanCircle.setColor(android.support.v4.content.ContextCompat.getColor(
                context, R.color.cyan));

        // Draws on a mutable copy, so the passed background is left untouched.
        final Bitmap drawable = Bitmap.createBitmap(background)
                .copy(Bitmap.Config.ARGB_8888, true);

        // marker is "x,y" in bitmap pixels, such as "120,85"; spaces or decimals fail parsing.
        final String[] coordinateParts = marker.split(",");

        // On a parse error the unmarked copy is returned. A string without a comma throws
        // ArrayIndexOutOfBoundsException, which is not caught here.
        try {
            final int x = Integer.parseInt(coordinateParts[0]);
            final int y = Integer.parseInt(coordinateParts[1]);
            final Canvas canvas = new Canvas(drawable);
            // A cyan radius of 12 over a white radius of 20 leaves an 8-pixel white ring.
            canvas.drawCircle(x, y, 20f, whiteCircle);
            canvas.drawCircle(x, y, 12f, cyanCircle);
        } catch (final NumberFormatException e) {
            timber.log.Timber.w(e);
        }

        return drawable;
    }
}
