package de.dorrito.mall.util;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Copies the custom dimensions kept on a tracker into a hit.
 */
final class AnalyticsDimensions {

    private AnalyticsDimensions() {
    }

    /**
     * For each index, the tracker field "cd&lt;index&gt;" (written by AnalyticsTracker.setDimensions)
     * becomes that custom dimension of the hit. Empty fields are left out.
     *
     * @param tracker The tracker holding the dimensions.
     * @param builder The hit to add them to.
     * @param indices The dimension indices to copy.
     */
    static void apply(final Tracker tracker, final HitBuilders.HitBuilder<?> builder, final int... indices) {
        for (int index : indices) {
            final String value = tracker.get("cd" + index);
            if (!TextUtils.isEmpty(value)) {
                builder.setCustomDimension(index, value);
            }
        }
    }
}
