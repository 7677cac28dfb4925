/*
 * Works through the settings behind the Mehr tab: profile, interests, notification switches, the
 * mall pages and the licences. Each change is checked against the backend's device record, the
 * Prefs singleton, the geofence list and recorded analytics events. Tests enter through more(),
 * which onboards only when needed and opens Mehr. state() reads the backend record for the device
 * UUID held in Prefs. tracked() looks for an analytics event by category and action.
 * ServicesJobsTest and SettingsRulesTest reuse these helpers, and the notification test ends with
 * push switched off.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;

import de.dorrito.mall.activities.LicensesActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.ui.settings.ShopListNotificationActivity;
import de.dorrito.mall.util.Prefs;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Returns the host with the Mehr tab open. It is also the entry point of SettingsRulesTest.
     */
    static AppHost more() {
        AppHost host = new AppHost();
        // Prefs and the database outlive a test in this JVM: a later test starts as a returning user.
        if (host.launch() instanceof de.dorrito.mall.activities.OnBoardingActivity) {
            host.onboardFromWelcome("Nordpark Center");
        }
        host.click("Mehr");
        return host;
    }

    /**
     * The record is keyed by the UUID that Prefs holds. A test that writes a new UUID therefore
     * reads a different record. A missing field comes back as null from get, which the
     * notification test relies on for pushToken.
     */
    static JsonObject state() {
        return AppHost.backend().deviceState(Prefs.getInstance().requireDeviceUuid());
    }

    /**
     * Returns true if any recorded hit has &ec equal to the category and &ea equal to the action.
     * This class never clears hits, so an event logged earlier in the JVM also matches.
     */
    static boolean tracked(String category, String action) {
        for (Map<String, String> hit : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).getHits()) {
            if (category.equals(hit.get("&ec")) && action.equals(hit.get("&ea"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Settles after the back press so the next lookup sees the screen underneath.
     */
    static void back(AppHost host) {
        host.top().onBackPressed();
        host.settle();
    }


    @Test
    public void profileIsSavedOnTheBackendAndLeavingUnsavedIsTracked() {
        // The birthday typed as 24.12.1990 must reach the backend as 1990-12-24, and the checked
        // privacy box as the integer 1. The last name is checked in the session's user data
        // instead.
        AppHost host = more();
        host.click("Mein Profil");
        Activity profile = host.top();
        ((EditText) profile.findViewById(R.id.profile_first_name_et)).setText("Erika");
        ((EditText) profile.findViewById(R.id.profile_last_name_et)).setText("Muster");
        ((EditText) profile.findViewById(R.id.profile_birthday_et)).setText("24.12.1990");
        ((EditText) profile.findViewById(R.id.profile_postalcode_et)).setText("20095");
        ((CompoundButton) profile.findViewById(R.id.profile_privacy_cb)).setChecked(true);
        host.click("Änderungen speichern");

        JsonObject user = state().getAsJsonObject("user");
        assertEquals("Erika", user.get("first_name").getAsString());
        assertEquals("1990-12-24", user.get("birthday").getAsString());
        assertEquals("20095", user.get("postal_code").getAsString());
        assertEquals(1, user.get("privacy").getAsInt());
        assertEquals("Muster", App.getAppComponent().getSessionManager().getUserData().getUser().getLastName());
        // A save tracks Profile/edited. Leaving right after a save must not track
        // Profile/canceled, while opening the profile and leaving without saving must.
        assertTrue(tracked("Profile", "edited"));
        back(host);
        assertTrue(!tracked("Profile", "canceled"));

        host.click("Mein Profil");
        back(host);
        assertTrue(tracked("Profile", "canceled"));
    }

    @Test
    public void interestCategoriesAreSavedWithTheirPoints() {
        AppHost host = more();
        host.click("Interessen");
        // Tapping Mode and Elektronik and then going back must store categories [1,3] and log a
        // set-categories action. The last check accepts either a Credits event or Punkte shown on
        // screen.
        host.tapListItem("Mode");
        host.tapListItem("Elektronik");
        back(host);

        JsonObject state = state();
        assertEquals("[1,3]", state.get("categories").toString());
        assertTrue(state.get("actions").toString().contains("set-categories"));
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(host.describe(), tracked("Credits", "Get Credit") || host.describe().contains("Punkte"));
    }

    @Test
    public void notificationSettingsRegisterPushTopicsGeofenceAndShops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost host = more();
        host.click("Benachrichtigungen");
        Activity settings = host.top();
        // Switching push on must fetch a GCM token for the app's default sender id, and the
        // backend must hold that same token. An IOException from the fetch fails the test.
        settings.findViewById(R.id.notifications_general_notifications_sc).performClick();
        host.settle();
        assertTrue(Prefs.getInstance().isPushEnabled());
        String token;
        try {
            token = InstanceID.getInstance(settings).getToken(settings.getString(R.string.gcm_defaultSenderId), "GCM");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(token, state().get("pushToken").getAsString());
        assertTrue(tracked("Push message", "Activated"));

        // With the shop and event switches turned on and offers left alone, the user record must
        // read 1, 1 and 0.
        settings.findViewById(R.id.notifications_shop_subscribe_sc).performClick();
        settings.findViewById(R.id.notifications_events_sc).performClick();
        host.settle();
        JsonObject user = state().getAsJsonObject("user");
        assertEquals(1, user.get("push_shop").getAsInt());
        assertEquals(1, user.get("push_event").getAsInt());
        assertEquals(0, user.get("push_offer").getAsInt());

        // The geofence switch must register a circular fence with request id nordpark and a radius
        // of 1000, allowing 0.1 either way.
        settings.findViewById(R.id.notifications_geofence_sc).performClick();
        host.settle();
        Geofence.CircularGeofence fence = (Geofence.CircularGeofence) LocationServices.GeofencingApi.getGeofences().get(0);
        assertEquals("nordpark", fence.getRequestId());
        assertEquals(1000f, fence.getRadius(), 0.1f);

        // Choosing Modehaus Elbe in the shop list must store shop id 11 as the backend's only
        // shop.
        host.click("Shops auswählen");
        assertEquals(ShopListNotificationActivity.class, host.top().getClass());
        host.click("Modehaus Elbe");
        assertEquals("[11]", state().get("shops").toString());
        back(host);

        // Switching push off must clear the flag in Prefs, remove pushToken from the backend
        // record and drop every fence. The next test that reads the switch therefore finds it off.
        settings.findViewById(R.id.notifications_general_notifications_sc).performClick();
        host.settle();
        assertTrue(!Prefs.getInstance().isPushEnabled());
        assertTrue(state().get("pushToken") == null);
        assertTrue(LocationServices.GeofencingApi.getGeofences().isEmpty());
    }

    @Test
    public void moreTabOpensTheMallPagesAndLicences() throws Exception {
        // Anfahrt must open a WebviewActivity whose loaded HTML mentions Hamburg. Route berechnen
        // must then hand out a geo: intent starting at latitude 53.65, read from the last entry of
        // host.external.
        AppHost host = more();
        host.click("Anfahrt");
        assertEquals(WebviewActivity.class, host.top().getClass());
        WebView web = findWebView(host.top().getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Hamburg"));
        host.click("Route berechnen");
        Intent route = host.external.get(host.external.size() - 1);
        assertTrue(route.getDataString(), route.getDataString().startsWith("geo:53.65"));
        back(host);

        host.click("Lizenzen");
        assertEquals(LicensesActivity.class, host.top().getClass());
        back(host);
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
