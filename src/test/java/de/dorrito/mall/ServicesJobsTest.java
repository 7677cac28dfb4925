/*
 * Drives push messages, token refreshes, geofences and analytics through a launched app, then
 * checks notifications, the geofence list, the backend's device record and the recorded hits. Each
 * test gets its host from started(), which onboards into Nordpark Center only when the launch
 * lands on OnBoardingActivity, so the tests pass whether or not an earlier test already onboarded.
 * Notifications are read back with tapIntent, which returns the intent saved in a notification's
 * content PendingIntent. SettingsJobsTest.state() is reused to read the device record on the
 * backend.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.google.android.gms.location.LocationServices;

import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.OnBoardingActivity;
import de.dorrito.mall.receiver.EventReceiver;
import de.dorrito.mall.service.GeofencingActivationService;
import de.dorrito.mall.util.Prefs;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * Runs before any host is created in this class; the other test classes make the same call.
     */
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Returns a host that is past onboarding. A launch that skips onboarding is returned as it is.
     */
    static AppHost started() {
        AppHost host = new AppHost();
        if (host.launch() instanceof OnBoardingActivity) {
            host.onboardFromWelcome("Nordpark Center");
        }
        return host;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Finds the posted notification by tag and id and returns the intent its tap would fire. It
     * fails with the tag and id in the message when nothing was posted. The geofence test passes a
     * null tag for a notification posted without one.
     */
    static Intent tapIntent(String tag, int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(tag, id);
        assertNotNull("no notification " + tag + "/" + id, notification);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageOpensItsDeepLinkAndATokenRefreshRegistersAgain() {
        // An offer push with collapse key offers is expected under tag offers and id 0. Its tap
        // targets DeepLinkActivity with t=offer and i=101 in the query, and that deep link must
        // settle on OfferDetailActivity.
        AppHost host = started();
        Bundle offer = new Bundle();
        offer.putString("id", "101");
        offer.putString("type", "offer");
        offer.putString("message", "Neu im Modehaus");
        offer.putString("collapse_key", "offers");
        GcmListenerService.deliverMessage(app(), "100000000001", offer);
        Intent tap = tapIntent("offers", 0);
        assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("offer", tap.getData().getQueryParameter("t"));
        assertEquals("101", tap.getData().getQueryParameter("i"));
        host.start(DeepLinkActivity.class, tap);
        assertEquals(OfferDetailActivity.class, host.settle().getClass());

        // A birthday push carries no id. Its tap goes straight to MainActivity with the BIRTHDAY
        // action instead of through the deep link.
        Bundle birthday = new Bundle();
        birthday.putString("type", "birthday");
        birthday.putString("message", "Alles Gute!");
        birthday.putString("collapse_key", "birthday");
        GcmListenerService.deliverMessage(app(), "100000000001", birthday);
        tap = tapIntent("birthday", 0);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("de.dorrito.mall.prod.BIRTHDAY", tap.getAction());

        // Each refresh must register again. The pushToken on the backend after the second refresh
        // must differ from the one after the first.
        InstanceIDListenerService.refreshToken(app());
        host.settle();
        String token = SettingsJobsTest.state().get("pushToken").getAsString();
        InstanceIDListenerService.refreshToken(app());
        host.settle();
        assertFalse(token.equals(SettingsJobsTest.state().get("pushToken").getAsString()));
    }

    @Test
    public void geofenceIsArmedEnteredAndReArmedAfterReboot() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost host = started();
        // The last argument chooses arming (true) or disarming (false), as the later call with
        // false and the empty fence list show.
        app().startService(GeofencingActivationService.newIntent(app(), App.getAppComponent().getCenterConfigRepository().getConfig(), true));
        host.settle();
        assertEquals("nordpark", LocationServices.GeofencingApi.getGeofences().get(0).getRequestId());

        // Entering the fence must post a notification with no tag and id 1, whose tap opens
        // DeepLinkActivity with centerId=1.
        assertNotNull(LocationServices.GeofencingApi.enterGeofence("nordpark"));
        host.settle();
        Intent tap = tapIntent(null, 1);
        assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getData().getQueryParameter("centerId"));

        app().startService(GeofencingActivationService.newIntent(app(), App.getAppComponent().getCenterConfigRepository().getConfig(), false));
        host.settle();
        assertTrue(LocationServices.GeofencingApi.getGeofences().isEmpty());
        // With the fences removed and the geofence preference on, a BOOT_COMPLETED broadcast must
        // arm nordpark again. The preference is turned back off afterwards because Prefs outlive
        // the test.
        Prefs.getInstance().setGeofence(true);
        new EventReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        assertEquals("nordpark", LocationServices.GeofencingApi.getGeofences().get(0).getRequestId());
        Prefs.getInstance().setGeofence(false);
    }

    @Test
    public void screensAndEventsAreTrackedWithDimensionsUnlessOptedOutAndErrorsReported() {
        // Opening Mehr must record a screenview hit for the screen more, with custom dimensions 2
        // and 3 holding the mall name and its city. The loop keeps the last matching hit.
        AppHost host = started();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app());
        analytics.clearHits();
        host.click("Mehr");
        Map<String, String> more = null;
        for (Map<String, String> hit : analytics.getHits()) {
            if ("screenview".equals(hit.get("&t")) && "more".equals(hit.get("&cd"))) {
                more = hit;
            }
        }
        assertNotNull(analytics.getHits().toString(), more);
        assertEquals("Nordpark Center", more.get("&cd2"));
        assertEquals("Hamburg", more.get("&cd3"));

        // After opting out under Mein Profil and Datenschutz, clearing the hits, going back twice
        // and reopening the profile must record nothing. The opt-out is undone because Prefs
        // persist.
        host.click("Mein Profil");
        host.click("Datenschutz");
        host.click(app().getString(R.string.fragmentsOZ_analytics_opt_out));
        assertTrue(Prefs.getInstance().isOptedOut());
        analytics.clearHits();
        host.top().onBackPressed();
        host.settle();
        host.top().onBackPressed();
        host.settle();
        host.click("Mein Profil");
        assertTrue(analytics.getHits().toString(), analytics.getHits().isEmpty());
        Prefs.getInstance().setOptedOut(app(), false);

        // An error logged through Timber with a throwable must reach Crashlytics. The reset first
        // makes this exception index 0.
        Crashlytics.reset();
        timber.log.Timber.e(new IllegalStateException("broken"), "failed");
        assertEquals("broken", Crashlytics.getLoggedExceptions().get(0).getMessage());
    }
}
