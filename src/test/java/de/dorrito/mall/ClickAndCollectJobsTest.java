/*
 * Drives the app through AppHost as a user would, against the stub backend started once for the
 * class, and checks both the screens' texts and the orders the backend recorded. before gives each
 * test a fresh device id and after drops the app's singletons, so no test sees another's cart or
 * orders. The steps at the bottom chain taps, typing and settles, and the tests compose them into
 * browse, cart, checkout and payment flows. Expected screen fragments are written as describe()
 * prints them, one shown text per line with two-space indents, so a contains check also proves
 * that the texts are adjacent and in order.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.braintreepayments.api.dropin.DropInActivity;
import com.google.gson.JsonObject;

import de.dorrito.mall.activities.ClickNCollectAcceptTermsActivity;
import de.dorrito.mall.activities.ClickNCollectConfirmationActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.ShoppingCartActivity;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.fragments.ClickNCollectConfirmationFragment;
import de.dorrito.mall.fragments.ClickNCollectOfferFragment;
import de.dorrito.mall.fragments.GiftCardConfirmationFragment;
import de.dorrito.mall.util.Prefs;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** Click & collect as a user reaches it in "Nordpark Center": the tab, the cart, checkout, payment, confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ClickAndCollectJobsTest {

    @BeforeClass
    public static void backend() {
        // Starts the backend before any app code runs, so the trust store and spinner properties
        // set there are in place before the first connection and layout. Later calls reuse the
        // same server.
        AppHost.backend();
    }

    /** Each test is a new device to the backend. */
    @Before
    public void before() throws ReflectiveOperationException {
        // Must run after the previous test's endProcess, so that Prefs.getInstance() builds a
        // fresh instance for this test.
        newDevice();
    }

    @After
    public void after() throws ReflectiveOperationException {
        // Clears Prefs and AnalyticsTracker so that the next test's instance reads its own empty
        // preferences.
        endProcess();
    }

    static void newDevice() throws ReflectiveOperationException {
        // Reads the preferences field declared in ConfigManager off the Prefs instance, so that
        // instance must be a ConfigManager. A random UUID makes the backend meet a device it has
        // not seen. commit writes synchronously, so the id is stored before the test starts.
        java.lang.reflect.Field field = de.obvovan.config.ConfigManager.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((android.content.SharedPreferences) field.get(Prefs.getInstance())).edit()
                .putString("device_uuid", java.util.UUID.randomUUID().toString()).commit();
    }

    /** The runner keeps classes between tests: the app's singletons go, as with a new process. */
    static void endProcess() throws ReflectiveOperationException {
        AppHost.uninstall();
    }

    @Test
    public void tabListsReservableAndShippableOffersAndOpensOneAsClickAndCollect() {
        // Checks that each section header is followed directly by its offers, as describe lists
        // texts in view order.
        AppHost host = openTab();
        String screen = host.describe();
        assertTrue(screen, screen.contains("Gutscheinkarten\n  Geschenkgutschein 25 €"));
        assertTrue(screen, screen.contains("Click & Collect Angebote\n  Click & Collect\n  Powerbank reservieren\n  Technikwelt\n  ab 24,99 €"));

        host.click("Powerbank reservieren");
        OfferDetailActivity detail = (OfferDetailActivity) host.top();
        // The offer opened from the tab carries the IS_CNC extra and gets the click & collect
        // fragment.
        assertTrue(detail.getIntent().getBooleanExtra("de.dorrito.mall.prod.IS_CNC", false));
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag(ClickNCollectOfferFragment.TAG) instanceof ClickNCollectOfferFragment);
        assertTrue(host.describe(), host.find("In den Warenkorb") != null && host.find("10.000 mAh.") != null);
    }

    @Test
    public void addedOfferWithChosenPriceCountsOnMainAndShowsInCartUntilRemoved() {
        AppHost host = openTab();
        addPowerbankToCart(host);
        assertTrue(host.describe(), host.find("Powerbank reservieren liegt jetzt im Warenkorb.") != null);
        up(host);
        assertEquals(MainActivity.class, host.top().getClass());

        // "1" is the cart count shown after one item was added; find takes the first shown text
        // equal to it.
        host.click("1");
        assertEquals(ShoppingCartActivity.class, host.top().getClass());
        String cart = host.describe();
        assertTrue(cart, cart.contains("Powerbank reservieren\n  Technikwelt\n  26,99 €"));
        assertTrue(cart, cart.contains("26,99 €\n  Anzahl Artikel: 1\n  Kaufen"));

        host.clickInRow("Powerbank reservieren", "Löschen");
        cart = host.describe();
        assertFalse(cart, cart.contains("Powerbank reservieren"));
        assertTrue(cart, cart.contains("Dein Warenkorb ist leer.") && cart.contains("0,00 €\n  Anzahl Artikel: 0"));
        // An empty cart keeps the buy button disabled.
        assertFalse(host.find("Kaufen").isEnabled());
    }

    @Test
    public void cartCheckoutTakesCustomerDataThenPaysPlacesTheOrderAndConfirms() {
        AppHost host = openTab();
        addPowerbankToCart(host);
        up(host);
        host.click("1");
        checkout(host, "Kaufen", "Erika Muster", "erika@example.org");
        String terms = host.describe();
        assertTrue(terms, terms.contains("Erika Muster\n  erika@example.org\n  Anzahl Artikel: 1\n  Gesamt\n  26,99 €"));

        host.click("AGB");
        assertEquals(WebviewActivity.class, host.top().getClass());
        // The terms page is loaded as HTML data, so the ampersand appears escaped.
        assertTrue(shadowOf(first(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains("AGB Click &amp; Collect"));
        up(host);

        // The pay button stays disabled until the terms box is checked.
        assertFalse(host.find("Jetzt mit PayPal kaufen").isEnabled());
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");
        // This tap happens without pay() arming a nonce, and the test expects the cancelled
        // message and no order at the backend.
        host.click("Jetzt mit PayPal kaufen");
        assertTrue(host.describe(), host.find("Die Zahlung wurde abgebrochen.") != null);
        assertTrue(orders().isEmpty());
        up(host);
        // After the cancelled payment, Up leads back to the cart, which still holds the item.
        assertTrue(host.describe(), host.top() instanceof ShoppingCartActivity && host.find("Powerbank reservieren") != null);

        checkout(host, "Kaufen", "Erika Muster", "erika@example.org");
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");
        pay(host);
        List<JsonObject> orders = orders();
        assertEquals(1, orders.size());
        assertEquals(26.99, orders.get(0).get("amount").getAsDouble(), 0.001);
        // Offer 4 at 26.99 is the price chosen by setSelection(2) in choosePowerbank.
        assertEquals("[{\"offerId\":4,\"quantity\":1,\"price\":26.99}]", orders.get(0).get("orderItems").toString());
        assertEquals(ClickNCollectConfirmationActivity.class, host.top().getClass());
        assertTrue(content(host) instanceof ClickNCollectConfirmationFragment);
        String confirmation = host.describe();
        assertTrue(confirmation, confirmation.contains("Deine Bestellung liegt zur Abholung für dich bereit.")
                && confirmation.contains(orders.get(0).get("invoiceNumber").getAsString()) && confirmation.contains("Powerbank reservieren"));

        host.click("Weiter einkaufen");
        assertEquals(MainActivity.class, host.top().getClass());
        // After the order the count badge is gone, so no shown text equals "1".
        assertTrue("cart cleared", host.find("1") == null);
    }

    @Test
    public void reservableOfferBoughtAtOnceIsPaidAndConfirmedWithItsOrderNumber() {
        // Buys straight from the offer page, without the cart.
        AppHost host = openTab();
        choosePowerbank(host);
        checkout(host, "Jetzt mit PayPal kaufen", "Erika Muster", "erika@example.org");
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");
        pay(host);
        List<JsonObject> orders = orders();
        assertEquals("[{\"offerId\":4,\"quantity\":1,\"price\":26.99}]", orders.get(0).get("orderItems").toString());
        assertTrue(content(host) instanceof ClickNCollectConfirmationFragment);
        assertTrue(host.describe(), host.describe().contains(orders.get(0).get("invoiceNumber").getAsString()));
    }

    @Test
    public void giftCardWithChosenWrapIsShippedPaidAndConfirmedAsGiftCard() {
        AppHost host = openTab();
        host.click("Geschenkgutschein 25 €");
        host.click("Geschenkverpackung wählen");
        host.click("Geschenkbox");
        up(host);
        assertTrue(host.describe(), host.describe().contains("Geschenkbox\n  3,00 €"));
        // The gift card form asks for the e-mail again under a different hint than the checkout
        // form in checkout.
        type(host, "Vor- und Nachname", "Erika Muster");
        type(host, "E-Mail-Adresse", "erika@example.org");
        type(host, "E-Mail-Adresse bestätigen", "erika@example.org");
        type(host, "Empfänger", "Max Muster");
        type(host, "Straße und Hausnummer", "Elbchaussee 1");
        type(host, "Postleitzahl", "22763");
        type(host, "Ort", "Hamburg");
        assertTrue(host.find("Jetzt mit PayPal kaufen").isEnabled());
        host.click("Jetzt mit PayPal kaufen");

        assertEquals(ClickNCollectAcceptTermsActivity.class, host.top().getClass());
        String terms = host.describe();
        // The total is 25,00 € card + 3,00 € wrap + 2,50 € shipping = 30,50 €, and the backend
        // must record the same amount below.
        assertTrue(terms, terms.contains("Max Muster\n  Elbchaussee 1\n  22763\n  Hamburg\n  Anzahl Gutscheinkarten: 1\n  Geschenkverpackung: Geschenkbox\n  3,00 €\n  Versandkosten\n  2,50 €\n  Gesamt\n  30,50 €"));
        host.click("Ich akzeptiere die AGB und die Widerrufsbelehrung");
        pay(host);

        List<JsonObject> orders = orders();
        assertEquals(1, orders.size());
        assertEquals(30.5, orders.get(0).get("amount").getAsDouble(), 0.001);
        assertTrue(content(host) instanceof GiftCardConfirmationFragment);
        assertTrue(host.describe(), host.describe().contains("Deine Gutscheinkarte wird dir zugeschickt."));
        host.click("Weiter einkaufen");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    // ------------------------------------------------------------------ steps

    static AppHost openTab() {
        // A new host per test also resets the snackbar queue in AppHost's constructor. frame lets
        // the pager finish scrolling to the tab before the caller reads it.
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        host.click("Click & Collect");
        frame(host);
        return host;
    }

    /** Opens the reservable offer, picks its second price (26,99 €) and adds it to the cart. */
    static void addPowerbankToCart(AppHost host) {
        // The cart confirmation snackbar is checked by the caller after this returns.
        choosePowerbank(host);
        host.click("In den Warenkorb");
    }

    static void choosePowerbank(AppHost host) {
        host.click("Powerbank reservieren");
        // The settle is needed because AppHost.backend turns on real spinner selection, which
        // reports the choice only once the spinner is laid out.
        first(host.top().getWindow().getDecorView(), Spinner.class).setSelection(2);
        host.settle();
    }

    static void checkout(AppHost host, String button, String name, String email) {
        // The same form serves the cart's buy button and the offer's direct purchase button, so
        // the caller names which one opens it.
        host.click(button);
        type(host, "Vor- und Nachname", name);
        type(host, "E-Mail-Adresse", email);
        type(host, "E-Mail-Adresse wiederholen", email);
        host.click("Weiter");
    }

    /** The drop-in answers paid with a nonce for this one tap only. */
    static void pay(AppHost host) {
        // The finally block disarms the nonce even when the click throws, so a failed test does
        // not leave a paid answer armed for the next one.
        DropInActivity.answerPaidWithNonce("fake-valid-nonce");
        try {
            host.click("Jetzt mit PayPal kaufen");
        } finally {
            DropInActivity.answerPaidWithNonce(null);
        }
    }

    static List<JsonObject> orders() {
        // Looks orders up by the device id that newDevice put in place, so only this test's orders
        // count.
        return AppHost.backend().orders(Prefs.getInstance().requireDeviceUuid());
    }

    static android.support.v4.app.Fragment content(AppHost host) {
        // The confirmation activity hosts either the click & collect or the gift card fragment in
        // content_frame, and the tests tell them apart by type.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The toolbar's Up arrow. */
    static void up(AppHost host) {
        // Calls the activity's menu handler with the home id, as a tap on the toolbar's Up arrow
        // does, then lets the app settle.
        host.top().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        host.settle();
    }

    /** Draws frames, so that scrolls the app started (the pager's tab change) come to their end. */
    static void frame(AppHost host) {
        // Redraws the current top activity on each pass. The bitmap is at least 1x1, because
        // creating a bitmap with a zero side throws while the view has no size yet.
        for (int i = 0; i < 2; i++) {
            View root = host.top().getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            host.settle();
        }
    }

    /** Types into the shown field with the given hint. */
    static void type(AppHost host, String hint, String text) {
        // Looks only in the top activity's window, not in a dialog.
        EditText field = field(host.top().getWindow().getDecorView(), hint);
        if (field == null) {
            throw new AssertionError("no field \"" + hint + "\" on " + host.describe());
        }
        // setText fires the field's text watchers, which the forms rely on to enable their
        // buttons, and settle lets those updates run.
        field.setText(text);
        host.settle();
    }

    static EditText field(View view, String hint) {
        // String.valueOf turns a null hint into "null", so a layout without a hint matches
        // nothing. Children are searched depth first, so the first match in layout order wins.
        if (view instanceof TextInputLayout && view.isShown() && hint.contentEquals(String.valueOf(((TextInputLayout) view).getHint()))) {
            return ((TextInputLayout) view).getEditText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> T first(View view, Class<T> type) {
        // Checks the view itself before its children, so an outer match shadows nested ones.
        // Hidden views match nothing, though their children are still searched.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
