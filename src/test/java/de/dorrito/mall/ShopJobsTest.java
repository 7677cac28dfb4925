/*
 * Exercises the shop list, shop details, floor maps and news opened from home. Each test onboards
 * a fresh host into a mall and navigates by visible text. Before each test the stored device UUID
 * is replaced with a random one, so the backend sees a new device. After each test
 * AppHost.uninstall() runs, so the app's singletons do not carry over. Navigation goes through
 * shopsTab, which draws the window once so the pager reaches the shops tab, and through tap, which
 * finds a shown TextView by its trimmed text and clicks its nearest clickable ancestor. The floor
 * map test reads private ZoomView fields by reflection to check the bitmap and marker.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.activities.CenterFloorMapActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.NewsEventsDetailActivity;
import de.dorrito.mall.activities.NewsEventsOverviewActivity;
import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.activities.ShopDetailActivity;
import de.dorrito.mall.fragments.HomeFragment;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.views.ZoomView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ShopJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** Each test is a new device to the backend. */
    @Before
    public void newDevice() throws ReflectiveOperationException {
        // The preferences field is declared on ConfigManager and read from the Prefs instance.
        // commit writes the new device_uuid synchronously, so it is stored before the test starts.
        java.lang.reflect.Field field = de.obvovan.config.ConfigManager.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(de.dorrito.mall.util.Prefs.getInstance())).edit()
                .putString("device_uuid", java.util.UUID.randomUUID().toString()).commit();
    }

    /** The runner keeps classes between tests: the app's singletons go, as with a new process. */
    @After
    public void endProcess() throws ReflectiveOperationException {
        AppHost.uninstall();
    }

    @Test
    public void shopListGroupsSearchesScrollsAndOpensAShop() {
        AppHost host = new AppHost();
        MainActivity main = shopsTab(host, "Nordpark Center");
        List<String> texts = AppHost.texts(main.findViewById(R.id.content_rv));
        // The regex drops floor labels that stand as whole entries: EG, 1. OG, both together, or
        // Lageplan. The lookahead keeps a shop name that only starts with one of these. What
        // remains is the A–Z header, then the letters C, M and T, each followed by its shop.
        assertEquals("A–Z, C, Café Hafenblick, M, Modehaus Elbe, T, Technikwelt",
                String.join(", ", texts).replaceAll(", (EG|1\\. OG|EG, 1\\. OG|Lageplan)(?=,|$)", ""));

        // Searching technik must hide Café Hafenblick and keep Technikwelt shown. The empty query
        // afterwards brings back the full list before the tap.
        search(main, "technik");
        host.settle();
        assertFalse(String.join(",", AppHost.texts(main.findViewById(R.id.content_rv))).contains("Café"));
        assertNotNull(host.find("Technikwelt"));
        search(main, "");
        host.settle();

        tap(host, main.findViewById(R.id.content_rv), "Modehaus Elbe");
        assertEquals(ShopDetailActivity.class, host.top().getClass());
    }

    @Test
    public void shopDetailShowsDataOffersMoreOffersAndSubscribes() {
        AppHost host = new AppHost();
        MainActivity main = shopsTab(host, "Rheinufer Galerie");
        // In Rheinufer Galerie, the detail for Schuhpalast must show its data and four offers.
        // Kinderschuhe must be absent there and must appear only after Mehr Angebote.
        tap(host, main.findViewById(R.id.content_rv), "Schuhpalast");
        List<String> texts = AppHost.texts(host.top().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Schuhpalast", "Schuhe", "EG", "Mo-Sa 10-20 Uhr",
                "Schuhe für jede Gelegenheit.", "Aktuelle Angebote", "Sale Sneaker", "20 % auf Stiefel", "Sandalen", "Pflegeset")));
        assertFalse(texts.contains("Kinderschuhe"));
        // The title text on the shop's toolbar must have a luminance above 0.5.
        TextView title = (TextView) find(host.top().findViewById(R.id.shop_detail_toolbar), "Shop");
        assertTrue("title on the dark bar reads light", android.graphics.Color.luminance(title.getCurrentTextColor()) > 0.5f);

        // Subscribing must leave shop id 21 as the only entry in Prefs. Aktivieren must then open
        // ProfileActivity with SETTINGS_TYPE 4, which is finished to get back to the shop.
        host.click("Shop-Benachrichtigungen");
        assertEquals(Collections.singleton(21), Prefs.getInstance().getSubscribedShops());
        host.click("Aktivieren");
        assertEquals(ProfileActivity.class, host.top().getClass());
        assertEquals(4, host.top().getIntent().getIntExtra("de.dorrito.mall.SETTINGS_TYPE", 0));
        host.top().finish();
        host.settle();

        host.click("Mehr Angebote");
        assertEquals(MoreOffersOverviewActivity.class, host.top().getClass());
        assertNotNull(host.find("Kinderschuhe"));
    }

    @Test
    public void floorMapsListTheMallsFloorsAndShowTheShopOnItsFloor() throws ReflectiveOperationException {
        AppHost host = new AppHost();
        MainActivity main = shopsTab(host, "Nordpark Center");
        tap(host, main.findViewById(R.id.content_rv), "Modehaus Elbe");
        // From Modehaus Elbe, Lageplan lists only EG. Opening EG must title the screen EG and give
        // the ZoomView a bitmap with a marker drawn at (120, 340).
        host.click("Lageplan");
        assertEquals(CenterFloorMapActivity.class, host.top().getClass());
        assertEquals("Lageplan", title(host));
        View floors = host.top().findViewById(R.id.center_floors_overview_content_rv);
        assertEquals(Collections.singletonList("EG"), AppHost.texts(floors));
        openFloor(host, floors, "EG");
        assertEquals("EG", title(host));
        ZoomView map = (ZoomView) host.top().findViewById(R.id.fragment_floor_detail_zoomview);
        assertNotNull(field(map, "bitmap"));
        assertEquals(true, field(map, "drawMarker"));
        assertEquals(new PointF(120, 340), field(map, "markerPoint"));
        // One back press and two finishes close the screens opened above main before its toolbar
        // menu is used.
        host.top().onBackPressed();
        host.settle();
        host.top().finish();
        host.settle();
        host.top().finish();
        host.settle();

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_shops_map, 0);
        host.settle();
        floors = main.findViewById(R.id.center_floors_overview_content_rv);
        assertEquals(Arrays.asList("EG", "1. OG"), AppHost.texts(floors));
        openFloor(host, floors, "1. OG");
        assertEquals("1. OG", title(host));
        assertNotNull(field(host.top().findViewById(R.id.fragment_floor_detail_zoomview), "bitmap"));
    }

    @Test
    public void newsAndEventsOpenFromHomeAndGetBookmarked() {
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.onboard("Nordpark Center");
        RecyclerView home = (RecyclerView) ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.single_onedirection_recycler_rv);
        // Scrolls to the last home item so the Mehr News & Events row is laid out and shown. find
        // only matches shown views.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        host.settle();
        tap(host, home, "Mehr News & Events");
        assertEquals(NewsEventsOverviewActivity.class, host.top().getClass());
        assertTrue(AppHost.texts(host.top().getWindow().getDecorView()).containsAll(Arrays.asList("Neuer Shop eröffnet", "Modenschau")));
        host.click("Modenschau");
        assertEquals(NewsEventsDetailActivity.class, host.top().getClass());
        assertEquals("Event", host.top().getTitle());
        assertNotNull(host.find("Modenschau"));
        // Merken must change the label to Auf der Merkliste, and the screen shown after the detail
        // is finished must also read Auf der Merkliste.
        host.click("Merken");
        assertNotNull(host.find("Auf der Merkliste"));
        host.top().finish();
        host.settle();
        assertNotNull(host.find("Auf der Merkliste"));
    }

    /** The title the toolbar shows. */
    private static String title(AppHost host) {
        return String.valueOf(((Toolbar) host.top().findViewById(R.id.toolbar)).getTitle());
    }

    /** Taps the map of the floor in the floor list. */
    private static void openFloor(AppHost host, View floors, String floor) {
        // Climbs from the matching label to the row that is a direct child of the floor list, then
        // clicks that row's image container. This requires the label to lie inside the list.
        View row = find(floors, floor);
        while (row.getParent() != floors) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.teaser_floor_image_container).performClick();
        host.settle();
    }

    /**
     * getDeclaredField looks only at the owner's exact class, so a field inherited from a
     * superclass is not found here.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Onboards into the mall and turns to the shops tab, as a tap on its tab does. */
    static MainActivity shopsTab(AppHost host, String mall) {
        MainActivity main = (MainActivity) host.onboard(mall);
        host.click("Shops");
        // The pager scrolls to the tab while drawing: draw once, as the screen would.
        View root = main.getWindow().getDecorView();
        // Draws the laid-out window into a bitmap of its own size. A window with zero width or
        // height would make createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        host.settle();
        return main;
    }

    /** Taps the view showing the text inside the given part of the screen. */
    static void tap(AppHost host, View root, String text) {
        // Fails with the texts of the region when nothing matches. Otherwise it climbs until it
        // reaches a clickable view or the top, so a label inside a clickable row taps the row.
        View view = find(root, text);
        assertNotNull("no " + text + " in " + AppHost.texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        // Matches a TextView only if its trimmed text equals the query and it isShown. The search
        // is depth-first and returns the first hit, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the toolbar's shop search. */
    static void search(Activity main, String query) {
        // The search action view is expanded before the query is set. Submit is false, so the text
        // change alone filters the list, and the callers settle afterwards.
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search_shops);
        item.expandActionView();
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, false);
    }
}
