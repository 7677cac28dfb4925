/*
 * Drives the offers tab, the more-offers screen, offer detail and coupon detail through taps, and
 * checks what each screen shows and which activity ends up on top. Every test starts from
 * offersTab, which launches the app, onboards if needed and switches to the tab. The spinner
 * helpers are package-visible so OfferRulesTest can reuse them. The helpers find a spinner from
 * the text it currently shows, then pick an entry by its text. Tests share the backend started
 * once per class, and each ends by uninstalling the app so the next one starts clean.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorrito.mall.activities.CenterFloorMapActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.OnBoardingActivity;
import de.dorrito.mall.ui.coupon.BarcodeActivity;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Offer overview tab, more offers, offer detail and coupon detail, reached as a user reaches them; text measured as on a device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @After
    public void uninstall() {
        AppHost.uninstall();
    }

    /** Onboards into the mall and opens the offers tab. */
    static AppHost offersTab(String mall) {
        AppHost host = new AppHost();
        // A device the backend knows goes straight to the main screen.
        if (host.launch() instanceof OnBoardingActivity) {
            host.onboardFromWelcome(mall);
        }
        // The label is not itself the clickable tab, so the click is sent to the label's parent
        // rather than to the label.
        View tab = host.find("Angebote");
        ((View) tab.getParent()).performClick();
        // Frames are drawn before returning because callers read view heights and text line
        // counts, which stay zero until layout has run.
        host.drawFrames();
        return host;
    }

    /** The texts a user sees on the screen. */
    static List<String> shown(AppHost host) {
        // Reads from the top activity's decor view, so texts anywhere in that window count, not
        // only those in one list.
        return AppHost.texts(host.top().getWindow().getDecorView());
    }

    /** Picks an entry in the spinner that shows the given current choice, as the drop-down does. */
    static void choose(AppHost host, String current, String option) {
        // Setting the selection only changes the spinner; settling afterwards lets the screen
        // react before the caller checks what is shown.
        choose(spinner(host, current), option);
        host.settle();
    }

    /** The spinner that shows the given current choice. */
    static Spinner spinner(AppHost host, String current) {
        View spinner = host.find(current);
        // Walks up from the view showing the current choice until it reaches the Spinner that
        // hosts it, so the text must be shown inside a Spinner.
        while (!(spinner instanceof Spinner)) {
            spinner = (View) spinner.getParent();
        }
        return (Spinner) spinner;
    }

    private static void choose(Spinner spinner, String option) {
        // Compares the text form of each adapter item with the wanted option and selects the first
        // match; for example, if "Coupons" were item 2, setSelection(2) is called and the loop
        // stops.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        // No entry with that text fails the test with a message naming the option.
        throw new AssertionError("no \"" + option + "\" in the spinner");
    }

    /** "Kopfhörer nur in der App" wraps to two lines beside "Frühjahrsjacken": every tile still shows all its parts, its label in whole words. */
    @Test
    public void offerTabShowsCategoryOffersAndBookmarkState() {
        AppHost host = offersTab("Nordpark Center");
        // The tiles sit side by side in one parent, so the parent of the "Frühjahrsjacken" row is
        // taken as the grid whose children are checked.
        ViewGroup grid = (ViewGroup) host.row("Frühjahrsjacken").getParent();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The four parts each tile is expected to show: title, availability subtitle, like
            // counter and bookmark button.
            for (int part : new int[]{R.id.teaser_title_tv, R.id.teaser_subtitle_availability_tv, R.id.teaser_likes_counter, R.id.teaser_bookmark_btn}) {
                View shown = grid.getChildAt(i).findViewById(part);
                // A tile may lack a part (null), but a part it has must have been laid out with a
                // non-zero height; the failure message lists the tile's texts.
                assertTrue(AppHost.texts(grid.getChildAt(i)).toString(), shown == null || shown.getHeight() > 0);
            }
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.teaser_bookmark_btn);
            for (int line = 0; label != null && label.isShown() && line < label.getLineCount() - 1; line++) {
                // The character just before each line end must be whitespace, so a break never
                // falls inside a word.
                assertTrue(label.getText().toString(), Character.isWhitespace(label.getText().charAt(label.getLayout().getLineEnd(line) - 1)));
            }
        }
        // Bookmarking from the tile must switch its button text to "Auf der Merkliste".
        host.clickInRow("Frühjahrsjacken", "Merken");
        assertNotNull(host.find("Auf der Merkliste"));

        // Filtering to coupons must show coupons and hide the regular offers.
        choose(host, "Alle", "Coupons");
        assertTrue(host.describe(), shown(host).contains("Gratis Kaffee"));
        assertFalse(host.describe(), shown(host).contains("Frühjahrsjacken"));
    }

    @Test
    public void moreOffersOfAnInterestCategory() {
        AppHost host = offersTab("Nordpark Center");
        choose(host, "Alle", "Mehr");
        host.click("Mode");
        assertEquals(MoreOffersOverviewActivity.class, host.top().getClass());
        assertNotNull(host.describe(), host.find("Frühjahrsjacken"));
        assertNotNull(host.find("Geschenkgutschein 25 €"));
        assertFalse(shown(host).contains("Gratis Kaffee"));

        // an offer liked meanwhile leaves the list of categories as it was
        host.click("Frühjahrsjacken");
        // The like button has no text to find, so it is looked up by id and clicked directly.
        host.top().findViewById(R.id.fab_like_offer).performClick();
        host.settle();
        // The first finish closes the offer detail, the second closes the more-offers screen,
        // returning to the tab still showing the categories.
        host.top().finish();
        host.settle();
        host.top().finish();
        host.settle();
        // The tab must still list categories and not fall back to the offers after the like.
        assertTrue(host.describe(), shown(host).contains("Mode") && !shown(host).contains("Frühjahrsjacken"));
    }

    @Test
    public void offerDetailLikesBookmarksSharesOpensLinkNestedOfferAndFloorMap() {
        AppHost host = offersTab("Nordpark Center");
        host.click("Frühjahrsjacken");
        assertEquals(OfferDetailActivity.class, host.top().getClass());
        assertNotNull(((ImageView) host.top().findViewById(R.id.fragment_detail_image)).getDrawable());
        // "12" is the like count shown before liking; the like below must raise it to "13".
        assertNotNull(host.describe(), host.find("12"));

        FloatingActionButton like = (FloatingActionButton) host.top().findViewById(R.id.fab_like_offer);
        like.performClick();
        host.settle();
        assertTrue(like.isSelected());
        assertNotNull(host.find("13"));

        host.click("Merken");
        assertNotNull(host.find("Auf der Merkliste"));

        host.click("Teilen");
        host.click("Mehr");
        // Sharing and then "Mehr" leave two outgoing intents: a system chooser for sharing first,
        // then a view intent for the offer's web link.
        assertEquals(2, host.external.size());
        assertEquals(Intent.ACTION_CHOOSER, host.external.get(0).getAction());
        assertEquals("https://nordpark.example/jacken", host.external.get(1).getDataString());

        host.click("Lageplan");
        assertEquals(CenterFloorMapActivity.class, host.top().getClass());
        host.top().finish();
        host.settle();

        // A nested offer inside the detail opens another offer detail on top.
        host.click("Kartenvorteil Schuhe");
        assertEquals(OfferDetailActivity.class, host.top().getClass());
        assertNotNull(host.describe(), host.find("Gilt mit der Kundenkarte."));
    }

    @Test
    public void couponIsRedeemedAfterConfirmingThroughTheBarcode() {
        AppHost host = offersTab("Nordpark Center");
        choose(host, "Alle", "Coupons");
        host.click("Gratis Kaffee");
        assertEquals(CouponDetailActivity.class, host.top().getClass());
        assertNotNull(host.describe(), host.find("Noch 2 Wochen"));

        host.click("Coupon einlösen");
        // Confirming with "Ja" leads to the barcode screen; the redemption message appears only
        // after that screen is closed.
        host.click("Ja");
        assertEquals(host.describe(), BarcodeActivity.class, host.top().getClass());
        host.top().finish();
        host.settle();
        assertNotNull(host.find("Der Coupon wurde eingelöst. Viel Spaß beim Einkaufen!"));
        host.click("OK");
        // "OK" on the message returns all the way to the main screen.
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
