/*
 * Handles geofence events delivered through the pending intent that GeofencingActivationService
 * registers. On entering the fence it fetches an offer synchronously on the worker thread. If the
 * offer has text, it is shown as a deep-link notification for the current center.
 */
package de.dorrito.mall.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import de.dorrito.mall.App;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.PushModel;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.PushNotifications;

import timber.log.Timber;
import retrofit2.Call;
import retrofit2.Response;

public class GeofenceTransitionsIntentService extends IntentService {

    EceApiRepository apiRepository;

    public GeofenceTransitionsIntentService() {
        super(GeofenceTransitionsIntentService.class.getSimpleName());

        App.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Errored events are dropped without logging.
        if (event.hasError()) {
            return;
        }

        // Only an enter transition triggers a fetch; any other transition code is ignored.
        if (Geofence.GEOFENCE_TRANSITION_ENTER == event.getGeofenceTransition()) {
            fetchAndNotify();
        }
    }

    private void fetchAndNotify() {
        final Call<MetaDataWrapper<PushModel>> call = apiRepository.fetchGeoFenceOffer();
        try {
            final Response<MetaDataWrapper<PushModel>> response = call.execute();
            // No notification is shown unless the HTTP status is 2xx, a body exists and its code
            // is 200.
            if (!response.isSuccessful() || null == response.body() || 200 != response.body().getCode()) {
                return;
            }

            final PushModel push = response.body().getData();
            // An offer without message text would give an empty notification, so it is skipped.
            if (null == push || TextUtils.isEmpty(push.getMessage())) {
                return;
            }

            int centerId = FeatureFlags.getCenterId();

            Intent pushIntent = PushNotifications.buildDeepLinkIntent(this.getBaseContext(), push, centerId);
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification pushNotification = PushNotifications.buildPushNotification(getBaseContext(), push, contentIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Id 1 keeps these apart from GCM notifications, which use id 0, even when both carry
            // the same collapse key.
            notificationManager.notify(push.getCollapseKey(), 1, pushNotification);

        } catch (Throwable t) {
            // Any failure, network or runtime, is logged and swallowed so the service finishes
            // normally.
            Timber.e(t);
        }
    }

}
