/*
 * Drives the click & collect checkout through an AppHost by tapping visible German labels and
 * checking the top activity and the text dump from describe(). Each test gets a fresh device from
 * ClickAndCollectJobsTest.newDevice and ends it with endProcess, against a backend started once
 * for the class. The tests cover the filled-cart warning before buying one offer now, the checks
 * on name and e-mail fields, a checkout activity that is recreated and then closed with back, and
 * an order the backend refuses. Cart, tab, typing and payment steps come from
 * ClickAndCollectJobsTest's static helpers.
 */
package de.dorrito.mall;

import static de.dorrito.mall.ClickAndCollectJobsTest.addPowerbankToCart;
import static de.dorrito.mall.ClickAndCollectJobsTest.choosePowerbank;
import static de.dorrito.mall.ClickAndCollectJobsTest.openTab;
import static de.dorrito.mall.ClickAndCollectJobsTest.orders;
import static de.dorrito.mall.ClickAndCollectJobsTest.pay;
import static de.dorrito.mall.ClickAndCollectJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import de.dorrito.mall.activities.ClickNCollectAcceptTermsActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.BraintreeOrderItem;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.util.Prefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks and error paths under click & collect checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ClickAndCollectRulesTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend once, before any test of the class runs.
        AppHost.backend();
    }

    @Before
    public void before() throws ReflectiveOperationException {
        // Sets up a new device for every test; it uses reflection, hence the checked exception.
        ClickAndCollectJobsTest.newDevice();
    }

    @After
    public void after() throws ReflectiveOperationException {
        // Pairs with newDevice, ending the test's process before the next test sets up its own
        // device.
        ClickAndCollectJobsTest.endProcess();
    }

    @Test
    public void buyNowWarnsOfAFilledCartAndCustomerDataNeedsNameValidMatchingEmails() {
        AppHost host = openTab();
        // With one powerbank already in the cart, the buy-now button below has to raise the
        // filled-cart warning.
        addPowerbankToCart(host);

        // buying one offer now while the cart holds items: a warning first; cancel stays on the offer
        host.click("Jetzt mit PayPal kaufen");
        assertTrue(host.describe(), host.describe().contains("[dialog]\n  Hinweis\n  In deinem Warenkorb liegen noch Artikel."));
        host.click("Abbrechen");
        assertEquals(OfferDetailActivity.class, host.top().getClass());
        host.click("Jetzt mit PayPal kaufen");
        // Confirming the warning goes on to the customer data step despite the filled cart.
        host.click("Weiter");
        assertEquals(ClickNCollectAcceptTermsActivity.class, host.top().getClass());

        // With both fields empty, one press shows the name error and the e-mail error together.
        host.click("Weiter");
        String step = host.describe();
        assertTrue(step, step.contains("Bitte gib deinen Namen ein") && step.contains("Bitte gib eine gültige E-Mail-Adresse ein"));

        type(host, "Vor- und Nachname", "Erika Muster");
        // The name now passes, but an address without a domain ending like ".org" still gets the
        // e-mail error.
        type(host, "E-Mail-Adresse", "erika@example");
        host.click("Weiter");
        step = host.describe();
        assertTrue(step, !step.contains("Bitte gib deinen Namen ein") && step.contains("Bitte gib eine gültige E-Mail-Adresse ein"));

        type(host, "E-Mail-Adresse", "erika@example.org");
        // The repeat differs only in ".com" against ".org", which is enough for the mismatch error
        // and keeps the review step away.
        type(host, "E-Mail-Adresse wiederholen", "erika@example.com");
        host.click("Weiter");
        step = host.describe();
        assertTrue(step, step.contains("Die E-Mail-Adressen stimmen nicht überein") && !step.contains("Bestellung prüfen"));

        type(host, "E-Mail-Adresse wiederholen", "erika@example.org");
        host.click("Weiter");
        step = host.describe();
        // The review step lists the typed name and address, one article, and a total of 26,99 €
        // for the single item bought now.
        assertTrue(step, step.contains("Bestellung prüfen") && step.contains("Erika Muster\n  erika@example.org\n  Anzahl Artikel: 1\n  Gesamt\n  26,99 €"));
    }

    @Test
    public void checkoutTurnedKeepsItsStepTitleAndClosesOnBack() {
        AppHost host = openTab();
        choosePowerbank(host);
        host.click("Jetzt mit PayPal kaufen");
        // A recreated activity has to keep the title of the step it was on.
        assertEquals("Deine Daten", host.recreate().getTitle());
        // Back on the first checkout step closes the checkout and returns to the offer detail.
        host.top().onBackPressed();
        host.settle();
        assertEquals(OfferDetailActivity.class, host.top().getClass());
    }

    @Test
    public void orderTheBackendRefusesStaysUnpaidWithAnError() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // an order for an offer the backend doesn't know (gone since it was put in the cart)
        List<BraintreeOrderItem> items = new ArrayList<>();
        // Offer id 999, quantity 1, price 9.99, which the order below also uses as its total.
        items.add(new BraintreeOrderItem(999, 1, new BigDecimal("9.99")));
        BraintreeOrder order = new BraintreeOrder(Prefs.getInstance().requireDeviceUuid(), null, BigDecimal.ZERO, null, null,
                new BigDecimal("9.99"), null, null, null, items, new ArrayList<Offer>(), true);
        // Started straight from an intent with the order extra, so no cart or offer screen is
        // involved.
        host.start(ClickNCollectAcceptTermsActivity.class, new Intent().putExtra("de.dorrito.mall.prod.EXTRA_ORDER", order));
        host.settle();
        type(host, "Vor- und Nachname", "Erika Muster");
        type(host, "E-Mail-Adresse", "erika@example.org");
        type(host, "E-Mail-Adresse wiederholen", "erika@example.org");
        host.click("Weiter");
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");

        // After payment the screen stays on the checkout with the error, and orders() stays empty
        // because the backend recorded nothing.
        pay(host);
        assertEquals(ClickNCollectAcceptTermsActivity.class, host.top().getClass());
        assertTrue(host.describe(), host.find("Die Zahlung konnte nicht abgeschlossen werden.") != null);
        assertTrue(orders().isEmpty());
    }
}
