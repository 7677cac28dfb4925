/*
 * Reads screen dimensions in pixels: the width from the system-wide display metrics, the height
 * from the given context's resources.
 */
package de.dorrito.mall.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public final class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
