/*
 * Drives the home screen as a user would: the teaser feed, the "more" buttons into the offers tab,
 * the announcement carousel, likes, check-in points, the category dialog, bookmarks and sharing.
 * Every test onboards into "Nordpark Center" through an AppHost and then taps labels, checking
 * screens, texts and the backend's ratings. freshInstall clears the Prefs singleton and gives
 * every test a random ANDROID_ID, so tests sharing one backend don't see each other's state. The
 * static helpers at the end are shared with HomeRulesTest: checkIn sets a location, tapAndSee taps
 * a label and waits for a message, ratings reads the backend's ratings through the top activity's
 * repository, and sharedText unwraps the last share intent.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.location.LocationServices;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.activities.BookmarkOverviewActivity;
import de.dorrito.mall.activities.CustomerCardActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.AnnouncementArea;
import de.dorrito.mall.models.OfferRatings;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Home feed, likes and points, bookmarks and sharing, as a user reaches them from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h9000dp")
public class HomeJobsTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend once for the class.
        AppHost.backend();
    }

    /**
     * Each test is a fresh install: the Prefs singleton outlives the test's application and would
     * keep the previous test's preferences, so it is dropped and the application set up again; a
     * device id of its own keeps the backend's state of other tests away.
     */
    @Before
    public void freshInstall() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = de.dorrito.mall.util.Prefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString());
        // Runs after the reset and the new id, so the application's setup reads the new id and
        // starts from empty preferences.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void homeFeedShowsEachTeaserKindAndOpensATeaser() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // opening times, profile teaser, swipe cards, coupons, offer of the week, click & collect,
        // features, most liked, news and events; the announcements carousel is a row of its own
        String opening = ((android.widget.TextView) host.top().findViewById(R.id.home_info_opening_hours_tv)).getText().toString();
        // today's hours until closing time, then tomorrow's
        assertTrue(opening, opening.matches("Heute geöffnet: \\d\\d:\\d\\d-\\d\\d:\\d\\d Uhr|Morgen geöffnet"));
        // Each label must appear on the home screen, one for each kind of teaser.
        for (String shown : new String[]{"Zum Profil", "Gefällt mir", "Exklusive Coupons",
                "Angebot der Woche", "Gutscheinkarten", "Services", "EasyToPark", "Beliebteste Angebote", "News & Events", "Modenschau"}) {
            assertNotNull(shown, host.find(shown));
        }
        assertNotNull(host.top().findViewById(R.id.announcements_rv));
        // Tapping a teaser opens its offer detail, which shows the offer's own text.
        host.click("Kartenvorteil Schuhe");
        assertEquals(OfferDetailActivity.class, host.top().getClass());
        assertNotNull(host.find("Gilt mit der Kundenkarte."));
    }

    @Test
    public void moreButtonsOpenTheOffersTabOnTheirCategory() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // the button, the category the offers tab shows, an offer it lists, and one it leaves out or lists later
        String[][] buttons = {{"Mehr Coupons", "Coupons", "Gratis Croissant", "Kopfhörer nur in der App"},
                {"Mehr Angebote", "Beliebt", "Gratis Kaffee", "Frühjahrsjacken"},
                {"Mehr Angebote bewerten", "Alle", "Kopfhörer nur in der App", "Gratis Kaffee"}};
        // For each row of the table: tap the button, draw, and check the tab that opens.
        for (String[] button : buttons) {
            host.click(button[0]);
            host.drawFrames();
            assertEquals(MainActivity.class, host.top().getClass());
            List<String> shown = OfferJobsTest.shown(host);
            assertTrue(host.describe(), shown.contains(button[1]) && shown.contains(button[2]));
            // The fourth entry passes if it is missing (index -1) or listed below the third, for
            // example Frühjahrsjacken after Gratis Kaffee.
            assertTrue(host.describe(), shown.indexOf(button[3]) < 0 || shown.indexOf(button[3]) > shown.indexOf(button[2]));
            // Returns to the Start tab so the next button can be found on the home feed.
            host.click("Start");
            host.drawFrames();
        }
    }

    @Test
    public void customerCardOpensFromItsAnnouncement() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        RecyclerView carousel = (RecyclerView) host.top().findViewById(R.id.announcements_rv);
        // Reads the carousel's items to find the index of the customer-card announcement.
        List<?> announcements = ((ListDelegationAdapter<?>) carousel.getAdapter()).getItems();
        for (int i = 0; i < announcements.size(); i++) {
            if (announcements.get(i) instanceof AnnouncementArea
                    && ((AnnouncementArea) announcements.get(i)).getArea() == AnnouncementArea.Area.CUSTOMER_CARD) {
                // the carousel moves on by itself every 3 s: tap as soon as the row is laid out
                RecyclerView.ViewHolder row = null;
                // Retries the scroll until the row at that index has a view holder, with settle
                // letting the scroll take effect.
                while (row == null) {
                    carousel.scrollToPosition(i);
                    host.settle(300, 100);
                    row = carousel.findViewHolderForAdapterPosition(i);
                }
                row.itemView.performClick();
            }
        }
        host.settle();
        assertEquals(CustomerCardActivity.class, host.top().getClass());
        assertNotNull(host.describe(), host.find("10 % auf alles"));
    }

    @Test
    public void swipeCardLikeRatesTheTopOfferAndRewardsPoints() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // A like on the swipe card is worth 5 points, as the snackbar says.
        tapAndSee(host, "Gefällt mir", "Danke für dein Like! Du hast 5 Punkte erhalten.");
        OfferRatings ratings = ratings(host);
        assertEquals(1, ratings.getLikedOfferIds().size());
        // The liked offer's like state in the session is 0; the like-control test below expects 2
        // after an unlike.
        assertEquals(0, session().getLikeState(ratings.getLikedOfferIds().get(0)));
        // Refusing the next card records it as a disliked offer.
        host.click("Nein danke");
        assertEquals(1, ratings(host).getDislikedOfferIds().size());
    }

    @Test
    public void checkInAtTheCenterEarnsPoints() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // These coordinates count as being at the center, so the check-in is paid.
        checkIn(host, 53.6522, 10.0878, "Danke für deinen Check-in! Du hast 10 Punkte erhalten.");
        // 20 center points after a 10-point check-in, so the account already held 10.
        assertEquals(20, session().getUserData().getPoints().getCenterPoints());
    }

    @Test
    public void categoriesDialogOnTheFourthStartSavesInterestsAndGivesTheFirstVoucher() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        for (int like = 0; like < 4; like++) {
            host.click("Gefällt mir");
        }
        // The onboarding start plus three launches makes four starts, and the categories dialog
        // appears on the fourth.
        for (int start = 0; start < 3; start++) {
            host.launch();
        }
        host.tapListItem("Mode");
        tapAndSee(host, "Weiter", "Du hast einen neuen Gutschein erhalten!");
        // Choosing "Mode" is saved as the single category id 1.
        assertEquals(java.util.Collections.singletonList(1), session().getUserData().getCategories());
        // The first-voucher dialog is found by its fragment tag, and its text is read from the
        // dialog's own window.
        android.support.v4.app.DialogFragment first = (android.support.v4.app.DialogFragment) ((MainActivity) host.top())
                .getSupportFragmentManager().findFragmentByTag("FirstVoucherDialogFragment");
        assertTrue(AppHost.texts(first.getDialog().getWindow().getDecorView()).contains(
                "Du hast 50 Gutscheinpunkte gesammelt und dir den Gutschein „5 € Einkaufsgutschein“ verdient."));
    }

    @Test
    public void likeControlOnAnOfferLikesAndResets() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Kartenvorteil Schuhe");
        host.top().findViewById(R.id.fab_like_offer).performClick();
        host.settle();
        // Offer id 3 is "Kartenvorteil Schuhe", the same id that appears in its share link.
        assertEquals(java.util.Collections.singletonList(3), ratings(host).getLikedOfferIds());
        // The like count shows 8 after the like, and a relaunch still shows 8, so the count comes
        // back from the backend.
        assertNotNull(host.find("8"));
        host.launch();
        host.click("Kartenvorteil Schuhe");
        assertNotNull(host.find("8"));
        // A second tap withdraws the like: no liked ids, like state 2, and the count drops to 7.
        host.top().findViewById(R.id.fab_like_offer).performClick();
        host.settle();
        assertTrue(ratings(host).getLikedOfferIds().isEmpty());
        assertEquals(2, session().getLikeState(3));
        assertNotNull(host.find("7"));
    }

    @Test
    public void bookmarksShowOnTheBookmarkScreen() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // Taps "Merken" inside each teaser's own row, bookmarking two offers and one event.
        host.clickInRow("Kartenvorteil Schuhe", "Merken");
        host.clickInRow("Modenschau", "Merken");
        host.clickInRow("Gratis Kaffee", "Merken");
        // The bookmark counter shows the three bookmarked items.
        assertNotNull(host.find("3\nArtikel gemerkt"));
        host.top().onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmark_list));
        host.settle();
        assertEquals(BookmarkOverviewActivity.class, host.top().getClass());
        for (String shown : new String[]{"Gemerkte Angebote", "Kartenvorteil Schuhe", "Gratis Kaffee", "Gemerkte News & Events", "Modenschau"}) {
            assertNotNull(shown, host.find(shown));
        }
        // a coupon redeemed from here shows as redeemed in its place, above the news
        host.click("Gratis Kaffee");
        // Redeems the coupon and confirms with "Ja" before closing the detail.
        host.click("Coupon einlösen");
        host.click("Ja");
        host.top().finish();
        host.settle();
        host.click("OK");
        assertEquals(BookmarkOverviewActivity.class, host.top().getClass());
        List<String> shown = AppHost.texts(host.top().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf("Gratis Kaffee") < shown.indexOf("Gemerkte News & Events"));
        // The redeemed coupon's row shows its overlay.
        assertEquals(android.view.View.VISIBLE, host.row("Gratis Kaffee").findViewById(R.id.teaser_overlay).getVisibility());
        // opened again, the list still shows the event whose id equals the redeemed coupon's
        host.top().finish();
        host.settle();
        host.top().onOptionsItemSelected(new RoboMenuItem(R.id.menu_bookmark_list));
        host.settle();
        assertNotNull(host.describe(), host.find("Modenschau"));
    }

    @Test
    public void shareAnOfferWithTheLandingPage() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Kartenvorteil Schuhe");
        host.click("Teilen");
        // The text names the center and the offer, then links to the landing page for center 1
        // with type offer and item id 3.
        assertEquals("Mall: Angebot im Nordpark Center – Kartenvorteil Schuhe http://127.0.0.1:" + AppHost.BACKEND_PORT + "/landing/1?t=offer&i=3",
                sharedText(host));
    }

    static String sharedText(AppHost host) {
        // Takes the most recent entry of host.external, which must be a chooser wrapping the send
        // intent that holds the text.
        Intent chooser = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void checkIn(AppHost host, double latitude, double longitude, String message) {
        // Fine location permission is granted before a position is delivered and check-in is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Feeds the position to the fused location API as the device's location.
        LocationServices.FusedLocationApi.deliverLocation(location);
        tapAndSee(host, "Einchecken", message);
    }

    /** Taps the text and watches for the message while the app runs: a snackbar goes again after a while. */
    static void tapAndSee(AppHost host, String text, String message) {
        android.view.View view = host.find(text);
        // Climbs from the found text view to its nearest clickable ancestor, such as a whole row
        // or button.
        while (!view.isClickable()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        see(host, message);
    }

    static void see(AppHost host, String message) {
        // Settles first so backend answers arrive, and on failure the assertion message carries
        // the whole screen dump.
        host.settle();
        assertNotNull("no \"" + message + "\" on " + host.describe(), host.find(message));
    }

    static UserSession session() {
        return App.getAppComponent().getSessionManager();
    }

    /** The ratings the backend keeps for this device, asked through the app's own repository. */
    static OfferRatings ratings(AppHost host) {
        try {
            // Reads the private apiRepository field declared on BaseMallActivity, so the top
            // activity must extend it; the fetch blocks until the first response.
            java.lang.reflect.Field field = de.dorrito.mall.activities.BaseMallActivity.class.getDeclaredField("apiRepository");
            field.setAccessible(true);
            return ((de.dorrito.mall.rest.EceApiRepository) field.get(host.top())).fetchUserOfferRatingsRx().toBlocking().first().body().getData();
        } catch (ReflectiveOperationException e) {
            // A reflection failure is reported as a failed assertion.
            throw new AssertionError(e);
        }
    }
}
