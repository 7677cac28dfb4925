/*
 * Builds the intents and notifications used for push messages. Both intent builders produce an
 * explicit ACTION_VIEW intent for DeepLinkActivity carrying a custom-scheme URI with the center id
 * and a push extra. Both public notification builders delegate to one private builder that takes a
 * PendingIntent as the tap action, differing only in where the message text comes from.
 */
package de.dorrito.mall.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.models.ProductDataType;
import de.dorrito.mall.models.PushModel;

public final class PushNotifications {
    public static Intent buildDeepLinkIntent(Context context, PushModel pushModel, int centerId) {

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(context.getString(R.string.custom_deeplink_scheme));
        uriBuilder.authority(context.getString(R.string.custom_deeplink_host));
        uriBuilder.appendQueryParameter("centerId", String.valueOf(centerId));
        uriBuilder.appendQueryParameter("t", pushModel.getPushType());
        uriBuilder.appendQueryParameter("i", String.valueOf(pushModel.getId()));

        // DeepLinkActivity is named directly, so no other app can receive the intent; the boolean
        // extra flags it as coming from a push.
        Intent deepLinkIntent = new Intent(context, DeepLinkActivity.class);
        deepLinkIntent.setAction(Intent.ACTION_VIEW);
        deepLinkIntent.setData(uriBuilder.build());
        deepLinkIntent.putExtra("de.dorrito.mall.prod.extra_is_push", true);

        return deepLinkIntent;
    }

    public static Intent buildProductDeepLink(Context context, int centerId, ProductDataType dataType) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(context.getString(R.string.custom_deeplink_scheme));
        uriBuilder.authority(context.getString(R.string.custom_deeplink_host));
        uriBuilder.appendQueryParameter("centerId", String.valueOf(centerId));
        // Without a data type the URI carries only the center id; unlike buildDeepLinkIntent there
        // is never an i parameter.
        if (dataType != null) {
            uriBuilder.appendQueryParameter("t", dataType.getKey());
        }
        Intent deepLinkIntent = new Intent(context, DeepLinkActivity.class);
        deepLinkIntent.setAction(Intent.ACTION_VIEW);
        deepLinkIntent.setData(uriBuilder.build());
        deepLinkIntent.putExtra("de.dorrito.mall.prod.extra_is_push", true);
        return deepLinkIntent;
    }

    public static Notification buildPushNotification(Context context, PushModel pushModel, PendingIntent deepLinkPendingIntent) {

        return createNotification(context, pushModel.getMessage(), deepLinkPendingIntent);
    }

    public static Notification buildNotification(Context context, String message, PendingIntent deepLinkPendingIntent) {

        return createNotification(context, message, deepLinkPendingIntent);
    }

    private static Notification createNotification(Context context, String message, PendingIntent deepLinkPendingIntent) {
        // The big text style repeats the app name as the expanded title and shows the whole
        // message, which the collapsed content text may cut off.
        android.support.v4.app.NotificationCompat.BigTextStyle bigTextStyle = new android.support.v4.app.NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getString(R.string.app_name));
        bigTextStyle.bigText(message);
        
        // Tapping fires the given PendingIntent and dismisses the notification; the light blinks
        // white 500 ms on and 500 ms off.
        Notification notification = new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_push_heart)
                .setAutoCancel(true)
                .setLights(android.support.v4.content.ContextCompat.getColor(context, android.R.color.white), 500, 500)
                .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.cyan))
                .setCategory("recommendation")
                .setContentTitle((CharSequence) context.getString(R.string.app_name))
                .setContentText(message)
                .setDefaults(0)
                .setStyle(bigTextStyle)
                .setContentIntent(deepLinkPendingIntent)
                .build();
        // setDefaults(0) cleared all defaults, so only the default sound is added back, leaving
        // the custom light in effect and no default vibration.
        notification.defaults |= Notification.DEFAULT_SOUND;
        return notification;
    }
}
