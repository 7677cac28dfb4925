package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Error paths and empty answers the offer and coupon screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OfferRulesTest {

    private static final String ERROR = "Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal.";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @After
    public void uninstall() {
        AppHost.uninstall();
    }

    @Test
    public void unknownOfferOrCouponShowsTheErrorView() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        host.start(OfferDetailActivity.class, new Intent().putExtra("de.dorrito.mall.prod.OFFER_ID", 999));
        host.settle();
        assertTrue(host.describe(), OfferJobsTest.shown(host).contains(ERROR));
        assertFalse(host.top().findViewById(R.id.fab_like_offer).isEnabled());

        host.start(CouponDetailActivity.class, new Intent().putExtra("de.dorrito.mall.prod.COUPON_ID", 999));
        host.settle();
        assertTrue(host.describe(), OfferJobsTest.shown(host).contains(ERROR));
        assertFalse(OfferJobsTest.shown(host).contains("Coupon einlösen"));
    }

    @Test
    public void categoryWithoutOffersShowsTheEmptyText() {
        AppHost host = OfferJobsTest.offersTab("Nordpark Center");
        host.start(MoreOffersOverviewActivity.class, MoreOffersOverviewActivity.createIntent(host.top(), 1, 99, "Leer"));
        host.settle();
        View empty = host.find("Derzeit gibt es keine Angebote.");
        assertTrue(host.describe(), empty != null && empty.getVisibility() == View.VISIBLE);
        assertEquals(MoreOffersOverviewActivity.class, host.top().getClass());
    }
}
