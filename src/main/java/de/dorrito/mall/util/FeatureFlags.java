package de.dorrito.mall.util;

/**
 * A utility class for storing flags of features.
 *
 * The idea is to have one central place for these flags, so they can be disabled/enabled easily.
 */
public final class FeatureFlags {

    /**
     * Gets the center id stored in the preferences.
     * @return The center id.
     */
    public static int getCenterId() {
        return Prefs.getInstance().getCenterId();
    }

    /**
     * Flag for a feature that is currently disabled.
     *
     * @return boolean
     */
    public static boolean isFeatureEnabled() {
        // Always false, so code guarded by this flag, such as the check in setCustomTrackerId,
        // never takes that branch.
        return false;
    }
}
