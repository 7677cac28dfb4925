package de.dorrito.mall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a network connection.
 */
public final class NetworkUtils {

    /**
     * @param context The context.
     * @return true if the active network is connected.
     */
    public static boolean isConnected(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Same as {@link #isConnected(Context)}.
     */
    public static boolean isOnline(final Context context) {
        return isConnected(context);
    }

    /**
     * Same as {@link #isConnected(Context)}.
     */
    public static boolean isNetworkAvailable(final Context context) {
        return isConnected(context);
    }
}
