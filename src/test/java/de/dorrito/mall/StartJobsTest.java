/*
 * Runs the app's start and mall switching end to end under Robolectric against AppHost's backend.
 * The tests cover first-start onboarding, a restart into the chosen mall, the switch to a mall's
 * own app, changing malls and favourites from the More tab, an offer link and a mall in emergency
 * state. The backend is fetched once per class. The app is uninstalled before the first test and
 * after each, and a new device is prepared before each, so every test starts from a fresh install.
 * Tests that change a mall's fields on the backend do so inside try/finally, since that backend
 * serves the whole class.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import de.dorrito.mall.activities.CenterSwitchActivity;
import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.OnBoardingActivity;
import de.dorrito.mall.activities.SplashActivity;
import de.dorrito.mall.ui.standalonecenterswitch.StandaloneCenterAppSwitchActivity;
import de.dorrito.mall.util.Prefs;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
        // Uninstalling here too means the first test starts uninstalled, like every later one
        // after the @After.
        AppHost.uninstall();
    }

    @Before
    public void newDevice() {
        AppHost.newDevice();
    }

    @After
    public void uninstall() {
        AppHost.uninstall();
    }

    /** The user's center id as the backend reported it in the last user data the app loaded. */
    private static int backendCenterId() {
        return App.getAppComponent().getSessionManager().getUserData().getUser().getCenterId();
    }

    /** The remote config the app loaded is more than an hour old: the next start loads it again. */
    private static void anHourLater() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Backdates last_config_update in the app's default preferences file by two hours
        // (7,200,000 ms), past the one-hour limit; commit writes at once, so the start that
        // follows reads it.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putLong("last_config_update", System.currentTimeMillis() - 2 * 3600 * 1000).commit();
    }

    /** Starts the app again as the launcher does; returns the splash it went through. */
    private static SplashActivity restart(AppHost host) {
        // A launcher intent, so the splash handles it as a normal start from the home screen.
        SplashActivity splash = host.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // the splash shows the mall's logo for 2 s before it moves on
        host.settle(30000, 3000);
        return splash;
    }

    @Test
    public void startOpensTheChosenMallWithItsLogo() {
        // One host onboards and is dropped; the second then starts an app that is already
        // onboarded, which is the case under test.
        new AppHost().onboard("Rheinufer Galerie");
        AppHost host = new AppHost();
        SplashActivity splash = restart(host);
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_center_logo).getVisibility());
        assertTrue(Prefs.getInstance().getCenterRemoteUrl().startsWith("http://127.0.0.1:" + AppHost.BACKEND_PORT + "/static/"));
        assertEquals("Rheinufer Galerie", App.getAppComponent().getCenterConfigRepository().getConfig().getName());
    }

    @Test
    public void firstStartOnboardsIntoTheChosenMall() {
        AppHost host = new AppHost();
        assertEquals(OnBoardingActivity.class, host.launch().getClass());
        assertEquals(MainActivity.class, host.onboardFromWelcome("Nordpark Center").getClass());
        // Nordpark Center is center 1 in the backend; choosing the Köln row in a later test gives
        // 2.
        assertEquals(1, backendCenterId());
        assertTrue(Prefs.getInstance().isOnboardingDone());
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void mallWithItsOwnAppIsSwitchedAtStart() {
        new AppHost().onboard("Rheinufer Galerie");
        // Mall 2 is the one just onboarded; anHourLater makes the restart load the config again,
        // with this field, instead of keeping the one loaded at onboarding.
        AppHost.backend().setCenterField(2, "appstore_url", "de.rheinufer.galerie");
        try {
            anHourLater();
            AppHost host = new AppHost();
            restart(host);
            assertEquals(StandaloneCenterAppSwitchActivity.class, host.top().getClass());
            host.clickInRow("Hamburg", "Auswählen");
            assertTrue(host.describe(), AppHost.texts(host.row("Hamburg")).contains("Ausgewählt"));
            // Clicking the chosen row again unchooses it, and with nothing chosen there is no
            // Weiter button.
            host.clickInRow("Hamburg", "Ausgewählt");
            assertNull(host.describe(), host.find("Weiter"));
            host.clickInRow("Hamburg", "Auswählen");
            host.click("Weiter");
            assertEquals(MainActivity.class, host.top().getClass());
            assertEquals(1, backendCenterId());
        } finally {
            // Cleared so later restarts in this class are not sent to the switch screen.
            AppHost.backend().setCenterField(2, "appstore_url", null);
        }
    }

    @Test
    public void switchingTheMallFromMoreRestartsTheMainScreen() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Mehr");
        host.click("Center wechseln");
        assertEquals(CenterSwitchActivity.class, host.top().getClass());
        host.clickInRow("Köln", "Auswählen");
        // Leaving the switch screen by back is enough: the new mall is already chosen, and the app
        // returns to the main screen.
        host.top().onBackPressed();
        host.settle();
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals(2, backendCenterId());
        // The backend's user data and the local Prefs must both hold the new center 2.
        assertEquals(2, Prefs.getInstance().getCenterId());
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void centerSwitchListsEachMallOnceAndSavedFavouritesTicked() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Mehr");
        host.click("Center wechseln");
        List<String> shown = AppHost.texts(host.top().getWindow().getDecorView());
        // Each mall name must appear once among all texts on the screen; the list itself is the
        // failure message.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Nordpark Center"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Rheinufer Galerie"));
        assertTrue(shown.toString(), shown.indexOf("A–Z") < shown.indexOf("Rheinufer Galerie"));
        // Ticking and leaving stores the favourite on the backend under this device's UUID, read
        // back as the JSON array [2]; the second round unticks it, giving [].
        favourite(host).performClick();
        host.top().onBackPressed();
        host.settle();
        assertEquals("[2]", favourites());
        host.click("Center wechseln");
        assertTrue(favourite(host).isChecked());
        favourite(host).performClick();
        host.top().onBackPressed();
        host.settle();
        assertEquals("[]", favourites());
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aMallChosenOnTheSwitchScreenIsListedOnce() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Mehr");
        host.click("Center wechseln");
        host.clickInRow("Köln", "Auswählen");
        List<String> shown = AppHost.texts(host.top().getWindow().getDecorView());
        // After a choice, Rheinufer Galerie must still be listed only once.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Rheinufer Galerie"));
    }

    private static CheckBox favourite(AppHost host) {
        // The checkbox is looked up inside Rheinufer Galerie's row, so it is that mall's favourite
        // that gets ticked.
        return (CheckBox) host.row("Rheinufer Galerie").findViewById(R.id.full_width_teaser_favorite_cb);
    }

    /** The favourite malls the backend keeps for this device. */
    private static String favourites() {
        return AppHost.backend().deviceState(Prefs.getInstance().requireDeviceUuid()).get("favoriteCenter").toString();
    }

    @Test
    public void offerLinkOpensTheOffer() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // centerId=1 matches the Nordpark Center just onboarded; i=1 is the offer to open.
        host.start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dorritomall://open?t=offer&i=1&centerId=1")));
        Activity top = host.settle();
        assertEquals(OfferDetailActivity.class, top.getClass());
        assertNotNull(host.find("Frühjahrsjacken"));
    }

    @Test
    public void mallInEmergencyShowsItsAlertAndCloses() {
        // Mall 3 is set to state 1 for onboarding, then to 90, the emergency state, before the
        // restart.
        AppHost.backend().setCenterField(3, "state_id", 1);
        try {
            new AppHost().onboard("Mainbogen Arkaden");
            AppHost.backend().setCenterField(3, "state_id", 90);
            AppHost host = new AppHost();
            SplashActivity splash = restart(host);
            assertNotNull(host.find("Center geschlossen"));
            assertNotNull(host.find("Wegen eines Wasserschadens bleiben die Mainbogen Arkaden bis auf Weiteres geschlossen."));
            host.click("OK");
            // OK ends the splash and leaves no activity, so the app is closed.
            assertTrue(splash.isDestroyed());
            assertNull(host.top());
        } finally {
            AppHost.backend().setCenterField(3, "state_id", 90);
        }
    }
}
