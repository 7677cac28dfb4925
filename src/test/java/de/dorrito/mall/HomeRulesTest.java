/*
 * Tests the limits and error paths next to the flows in HomeJobsTest: check-in far from the center
 * or twice a day, sharing for another or an unknown mall, likes beyond the daily limit, and
 * expired bookmarks. The setup and helpers are reused from HomeJobsTest, and the offers-tab
 * helpers from OfferJobsTest. Each test onboards into "Nordpark Center" on a fresh install and
 * checks the message shown and the points or lists that result.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.adapters.HomeAdapter;
import de.dorrito.mall.fragments.HomeFragment;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.models.Teasable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The rules and error paths under check-in, points, bookmarks and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h9000dp")
public class HomeRulesTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Before
    public void freshInstall() throws ReflectiveOperationException {
        // Uses HomeJobsTest's reset through a throwaway instance, so both classes start each test
        // the same way.
        new HomeJobsTest().freshInstall();
    }

    @Test
    public void checkInNeedsTheCenterNearbyAndPaysOncePerDay() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // Köln is far from Hamburg
        HomeJobsTest.checkIn(host, 50.9375, 6.9603, "Du bist nicht im Center. Check-in ist nur im Center möglich.");
        // The center's own coordinates are accepted and pay 10 points.
        HomeJobsTest.checkIn(host, 53.6522, 10.0878, "Danke für deinen Check-in! Du hast 10 Punkte erhalten.");
        // the backend pays a check-in once a day; the second gets code 1000
        HomeJobsTest.checkIn(host, 53.6522, 10.0878, "Du hast heute bereits eingecheckt.");
        // 20 points, as after the single paid check-in in HomeJobsTest, so the far and repeated
        // attempts added nothing.
        assertEquals(20, HomeJobsTest.session().getUserData().getPoints().getCenterPoints());
    }

    @Test
    public void sharingForAnotherMallNamesItAndAnUnknownMallShowsAnError() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        MainActivity main = (MainActivity) host.top();
        Teasable offer = null;
        // Searches the home fragment's list for the offer with id 3; offer stays null if it isn't
        // listed.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) fragment.getView().findViewById(R.id.single_onedirection_recycler_rv);
                for (ViewItem item : ((HomeAdapter) list.getAdapter()).getItems()) {
                    if (item instanceof Offer && ((Offer) item).getId() == 3) {
                        offer = (Offer) item;
                    }
                }
            }
        }
        // the other mall's name and landing page, with the same sharing parameters
        main.shareTeasableWithCenter(2, offer);
        host.settle();
        assertEquals("Mall: Angebot im Rheinufer Galerie – Kartenvorteil Schuhe http://127.0.0.1:" + AppHost.BACKEND_PORT + "/landing/2?t=offer&i=3",
                HomeJobsTest.sharedText(host));
        // a mall the center list does not know: no share sheet, an error
        int shared = host.external.size();
        main.shareTeasableWithCenter(99, offer);
        HomeJobsTest.see(host, "Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal.");
        assertEquals(shared, host.external.size());
    }

    @Test
    public void likesBeyondTheDailyLimitEarnNoPoints() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        for (int like = 0; like < 5; like++) {
            host.click("Gefällt mir");
        }
        // the backend pays five likes a day and answers the sixth with code 1000
        HomeJobsTest.tapAndSee(host, "Gefällt mir", "Punkte gibt es für bis zu 5 Likes am Tag.");
        // 10 points at start plus 5 paid likes at 5 points each gives 35, and the sixth like adds
        // none.
        assertEquals(35, HomeJobsTest.session().getUserData().getPoints().getCenterPoints());
    }

    @Test
    public void expiredBookmarksDropOutOfTheBookmarkScreen() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        OfferJobsTest.choose(host, "Alle", "Coupons");
        host.clickInRow("Gratis Kaffee", "Merken");
        // listed until yesterday
        host.clickInRow("Kuchen zum halben Preis", "Merken");
        host.top().onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmark_list));
        host.settle();
        java.util.List<String> shown = OfferJobsTest.shown(host);
        assertTrue(shown.toString(), shown.contains("Gratis Kaffee") && !shown.contains("Kuchen zum halben Preis"));
    }
}
