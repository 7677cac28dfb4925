/*
 * Turns each incoming GCM message into a system notification. The bundle is wrapped in a
 * PushModel, the tap target is chosen by push type, and PushNotifications builds the notification
 * that is posted under the push's collapse key.
 */
package de.dorrito.mall.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.models.PushModel;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.PushNotifications;

/**
 * Listens for GCM messages and shows them as push notifications
 */
public class GcmNotificationService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);

        PushModel push = new PushModel(data);
        int centerId = FeatureFlags.getCenterId();

        final Intent pushIntent;
        // Any type other than "birthday", including a null type, gets a deep-link intent for the
        // current center. Birthday pushes open MainActivity with a dedicated action instead.
        if (!"birthday".equals(push.getPushType())) {
            pushIntent = PushNotifications.buildDeepLinkIntent(getBaseContext(), push, centerId);
        } else {
            pushIntent = new Intent(getBaseContext(), MainActivity.class);
            pushIntent.setAction("de.dorrito.mall.prod.BIRTHDAY");
        }

        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification pushNotification = PushNotifications.buildPushNotification(getBaseContext(), push, contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The tag and id 0 identify the notification, so a later push with the same collapse key
        // replaces the one on screen.
        notificationManager.notify(push.getCollapseKey(), 0, pushNotification);
    }
}
