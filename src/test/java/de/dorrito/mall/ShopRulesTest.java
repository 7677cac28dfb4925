/*
 * Checks the shop list's search and fast scroller and the shop detail's error path under
 * Robolectric, against the backend that AppHost.backend() prepares once for the class. Each test
 * reuses ShopJobsTest's setup and teardown through the jobs field. It opens a screen through
 * AppHost or ShopJobsTest helpers, lets the host settle after each input and asserts on the texts
 * shown.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.ShopDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules and error paths of the shop list and shop detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    /**
     * Held only for its newDevice and endProcess, so each run here is prepared and ended as in
     * ShopJobsTest; JUnit runs no tests of a field.
     */
    private final ShopJobsTest jobs = new ShopJobsTest();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Before
    public void newDevice() throws ReflectiveOperationException {
        jobs.newDevice();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        jobs.endProcess();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void searchMatchesCategoriesShowsNoResultsAndAnEmptyQueryRestores() {
        AppHost host = new AppHost();
        MainActivity main = ShopJobsTest.shopsTab(host, "Nordpark Center");
        View list = main.findViewById(R.id.content_rv);
        // Surrounding spaces, upper case and a word in neither expected shop name: Modehaus Elbe
        // must still match and Technikwelt must not.
        ShopJobsTest.search(main, "  SCHUHE ");
        // Texts are read only after the host settles, so each assertion sees the list for the
        // query just entered.
        host.settle();
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.contains("Modehaus Elbe"));
        assertFalse(texts.contains("Technikwelt"));
        ShopJobsTest.search(main, "Baumarkt");
        host.settle();
        assertTrue(AppHost.texts(list).contains("Keine Shops gefunden."));
        ShopJobsTest.search(main, "");
        host.settle();
        assertTrue(AppHost.texts(list).containsAll(Arrays.asList("Café Hafenblick", "Modehaus Elbe", "Technikwelt")));
    }

    @Test
    public void searchAfterATurnFiltersTheShownList() {
        AppHost host = new AppHost();
        ShopJobsTest.shopsTab(host, "Nordpark Center");
        // recreate returns a new MainActivity and the search goes to it, not to the screen
        // shopsTab returned before the turn.
        MainActivity main = (MainActivity) host.recreate();
        ShopJobsTest.search(main, "technik");
        host.settle();
        // Joining all texts makes this a substring check, so any row containing Café, such as Café
        // Hafenblick, fails it.
        assertFalse(String.join(",", AppHost.texts(main.findViewById(R.id.content_rv))).contains("Café"));
        assertNotNull(host.find("Technikwelt"));
    }

    @Test
    public void fastScrollerLabelsTheSectionItScrollsTo() {
        AppHost host = new AppHost();
        MainActivity main = ShopJobsTest.shopsTab(host, "Nordpark Center");
        View scroller = main.findViewById(R.id.fastscroller);
        assertEquals(View.VISIBLE, scroller.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A touch two pixels inside the right edge at the bottom selects the last section, T for
        // Technikwelt; the move to y=1 then selects the first, C for Café Hafenblick.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroller.getWidth() - 2, scroller.getHeight() - 1, 0));
        host.settle();
        assertEquals(Arrays.asList("T"), AppHost.texts(scroller));
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, scroller.getWidth() - 2, 1, 0));
        host.settle();
        assertEquals(Arrays.asList("C"), AppHost.texts(scroller));
    }

    @Test
    public void unknownShopShowsTheErrorAndRetryAsksAgain() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // 999 is a shop id the backend does not know; the detail shows the error and none of its
        // content, such as Lageplan.
        host.start(ShopDetailActivity.class, new Intent().putExtra("de.dorrito.mall.SHOP_ID", 999));
        host.settle();
        assertNotNull(host.find("Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal."));
        assertEquals(null, host.find("Lageplan"));
        // Retrying fails the same way, so the retry button is shown again.
        host.click("Erneut versuchen");
        assertNotNull(host.find("Erneut versuchen"));
    }
}
