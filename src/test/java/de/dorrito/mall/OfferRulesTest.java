/*
 * Covers the failure and empty cases of the offer and coupon screens: ids that load nothing, a
 * category without offers, a mall without the coupon module, a mall that ships, and coupons that
 * are sold out, ended or already redeemed on the backend. Each test runs on a new device id, so
 * the backend treats it as unknown and onboarding runs again. Navigation reuses the helpers of
 * OfferJobsTest. Some tests change backend state directly over HTTP or through the backend's
 * center fields before checking the screens.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.net.HmacAuthInterceptor;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;
import de.dorrito.mall.util.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Error paths and empty answers the offer and coupon screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OfferRulesTest {

    /**
     * The message both detail screens are expected to show when their item cannot be loaded.
     */
    private static final String ERROR = "Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal.";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** Each test on a device of its own: a device the backend knows would go straight to its mall. */
    @Before
    public void newDevice() {
        AppHost.newDevice();
    }

    @After
    public void uninstall() {
        AppHost.uninstall();
    }

    @Test
    public void unknownOfferOrCouponShowsTheErrorView() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        // Starts the detail screen directly with an id that must fail to load, bypassing the tab.
        host.start(OfferDetailActivity.class, new Intent().putExtra("de.dorrito.mall.prod.OFFER_ID", 999));
        host.settle();
        assertTrue(host.describe(), OfferJobsTest.shown(host).contains(ERROR));
        // Besides the message, liking must be disabled since there is no offer to like.
        assertFalse(host.top().findViewById(R.id.fab_like_offer).isEnabled());

        host.start(CouponDetailActivity.class, new Intent().putExtra("de.dorrito.mall.prod.COUPON_ID", 999));
        host.settle();
        assertTrue(host.describe(), OfferJobsTest.shown(host).contains(ERROR));
        // A coupon that failed to load must offer no redeem button.
        assertFalse(OfferJobsTest.shown(host).contains("Coupon einlösen"));
    }

    @Test
    public void categoryWithoutOffersShowsTheEmptyText() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        // Opens the more-offers screen directly for a category the backend holds no offers for.
        host.start(MoreOffersOverviewActivity.class, MoreOffersOverviewActivity.createIntent(host.top(), 1, 99, "Leer"));
        host.settle();
        View empty = host.find("Derzeit gibt es keine Angebote.");
        assertTrue(host.describe(), empty != null && empty.getVisibility() == View.VISIBLE);
        // The empty text is shown on the screen itself; the empty result does not close it.
        assertEquals(MoreOffersOverviewActivity.class, host.top().getClass());
    }

    @Test
    public void couponsOnlyWhereTheMallHasTheCouponModule() {
        // This mall's offers spinner is read entry by entry, since the check is on the full list
        // of choices rather than on what is currently selected.
        AppHost host = OfferJobsTest.offersTab("Rheinufer Galerie");
        Spinner spinner = OfferJobsTest.spinner(host, "Alle");
        List<String> options = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            options.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        assertTrue(options.toString(), options.contains("Beliebt") && !options.contains("Coupons"));
    }

    @Test
    public void clickAndCollectTabListsOnlyShippableOffersWhereTheMallShips() {
        // Calling setCenterField with null yields the current config, which the test edits and
        // writes back with one more module id.
        JsonObject config = AppHost.backend().setCenterField(1, "config", null).getAsJsonObject();
        config.getAsJsonArray("supported_modules").add(210);
        AppHost.backend().setCenterField(1, "config", config);
        try {
            // The click-and-collect tab is opened through the other test class's helper and its
            // window texts are read.
            List<String> shown = AppHost.texts(ClickAndCollectJobsTest.openTab().top().getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("Geschenkgutschein 25 €") && !shown.contains("Powerbank reservieren"));
        } finally {
            // The added module id sits at the end of the array, so removing the last element and
            // writing the config back restores it for later tests, even when the assertion fails.
            config.getAsJsonArray("supported_modules").remove(config.getAsJsonArray("supported_modules").size() - 1);
            AppHost.backend().setCenterField(1, "config", config);
        }
    }

    @Test
    public void soldOutAndEndedCouponsCannotBeRedeemed() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        OfferJobsTest.choose(host, "Alle", "Coupons");
        // Both coupons are expected to show "Abgelaufen" and no redeem button; each detail is
        // closed before opening the next.
        for (String coupon : new String[]{"Gratis Croissant", "Kuchen zum halben Preis"}) {
            host.click(coupon);
            assertEquals(CouponDetailActivity.class, host.top().getClass());
            List<String> shown = OfferJobsTest.shown(host);
            assertTrue(coupon + shown, shown.contains("Abgelaufen") && !shown.contains("Coupon einlösen"));
            host.top().finish();
            host.settle();
        }
    }

    @Test
    public void couponTheBackendKnowsAsRedeemedIsKeptAsRedeemed() throws IOException {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        // an earlier install on this device redeemed it; this install has no record of that
        Request redeem = new Request.Builder().url(Prefs.getInstance().getRedeemCouponPath()).post(new FormBody.Builder()
                .add("deviceId", Prefs.getInstance().requireDeviceUuid()).add("couponId", "601").build()).build();
        // The request goes through the app's HMAC interceptor, and the test requires a successful
        // response before going on.
        assertTrue(new OkHttpClient.Builder().addInterceptor(new HmacAuthInterceptor("user-auth")).build()
                .newCall(redeem).execute().isSuccessful());

        OfferJobsTest.choose(host, "Alle", "Coupons");
        host.click("Gratis Kaffee");
        host.click("Coupon einlösen");
        host.click("Ja");
        // Confirming a coupon already redeemed on the backend keeps the user on the coupon detail
        // instead of opening the barcode screen.
        assertEquals(CouponDetailActivity.class, host.top().getClass());
        assertTrue(host.describe(), OfferJobsTest.shown(host).containsAll(java.util.Arrays.asList("Dieser Coupon wurde bereits eingelöst.", "Eingelöst")));
        host.top().finish();
        host.settle();
        // Opening the coupon again must still show it as redeemed, so the state survives leaving
        // the screen.
        host.click("Gratis Kaffee");
        assertTrue(host.describe(), OfferJobsTest.shown(host).contains("Eingelöst"));
        assertFalse(OfferJobsTest.shown(host).contains("Coupon einlösen"));
    }
}
