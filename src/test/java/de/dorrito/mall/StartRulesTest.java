/*
 * Checks the start path's rules and failures. It covers deep links opened before onboarding, with
 * a bad id or type, or for another host. It also covers a mall config that answers with an error
 * during onboarding and at a later start, and the emergency state without texts of the mall's own.
 * Setup is as in StartJobsTest: the backend is fetched once, the app is uninstalled before the
 * first test and after each, and a new device is prepared before each.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;

import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OnBoardingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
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

    private static void openLink(AppHost host, String link) {
        host.start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        host.settle();
    }

    private static void restart(AppHost host) {
        // Unlike StartJobsTest.restart, this is a plain launch without the longer settle that
        // follows it there.
        host.launch();
    }

    @Test
    public void linksBeforeOnboardingStartTheAppAndBadLinksOpenTheMainScreen() {
        AppHost host = new AppHost();
        openLink(host, "dorritomall://open?t=offer&i=1&centerId=1");
        // A link before onboarding leads to onboarding, not to the offer.
        assertEquals(OnBoardingActivity.class, host.top().getClass());
        host.onboardFromWelcome("Nordpark Center");

        // An id that is not a number, an unknown type and a voucher link without an id each end on
        // the main screen; the voucher link also turns its pager to page 1, the second.
        openLink(host, "dorritomall://open?t=offer&i=abc&centerId=1");
        assertEquals(MainActivity.class, host.top().getClass());
        openLink(host, "dorritomall://open?t=unknown&i=1");
        assertEquals(MainActivity.class, host.top().getClass());
        openLink(host, "dorritomall://open?t=voucher");
        assertEquals(1, ((ViewPager) host.top().findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void linkOfAnotherHostOpensTheMainScreen() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        openLink(host, "dorritomall://elsewhere?t=offer&i=1");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void failingMallConfigAndEmergencyWithoutTexts() {
        AppHost host = new AppHost();
        // the mall's config answers with a server error: onboarding stays on the choice
        JsonElement config = AppHost.backend().setCenterField(2, "config", "withdrawn");
        try {
            host.launch();
            host.click("Weiter");
            host.clickInRow("Rheinufer Galerie", "Auswählen");
            host.click("Weiter");
            assertEquals(OnBoardingActivity.class, host.top().getClass());
            assertNotNull(host.find("Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal."));
        } finally {
            AppHost.backend().setCenterField(2, "config", config);
        }
        // With the config restored, the same Weiter on the onboarding screen still shown now leads
        // to the main screen.
        host.click("Weiter");
        assertEquals(MainActivity.class, host.top().getClass());

        // a failing config at the next start: the error dialog, and the app closes
        AppHost.backend().setCenterField(2, "config", "withdrawn");
        try {
            host = new AppHost();
            restart(host);
            // At a start the failure shows a different text than during onboarding, and OK closes
            // the app.
            assertNotNull(host.find("Die Anfrage konnte nicht bearbeitet werden. Bitte versuche es später noch einmal."));
            host.click("OK");
            assertNull(host.top());
        } finally {
            AppHost.backend().setCenterField(2, "config", config);
        }

        // emergency state without texts of its own: the app's own texts
        AppHost.backend().setCenterField(2, "state_id", 90);
        try {
            host = new AppHost();
            restart(host);
            assertNotNull(host.find("Das Center ist derzeit nicht geöffnet."));
            host.click("OK");
            assertNull(host.top());
        } finally {
            AppHost.backend().setCenterField(2, "state_id", 1);
        }
    }
}
