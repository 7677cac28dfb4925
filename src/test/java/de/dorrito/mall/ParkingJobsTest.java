/*
 * Walks the parking flows against the test backend: login with balance and paged history,
 * registration confirmed by a link in a web view, password recovery, and opening the parking
 * website in a Custom Tab. Accounts are created directly on the backend's parking endpoint, each
 * under a fresh address, so tests do not depend on each other's data. Each test resets the stored
 * time of the last config update first, so the app treats the start as one after the previous
 * test. openParking, login, type, fillRegistration, current and account are package-visible and
 * reused by ParkingRulesTest.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.customtabs.CustomTabsService;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import de.dorrito.mall.activities.EasyToParkActivity;
import de.dorrito.mall.activities.OnBoardingActivity;
import de.dorrito.mall.adapters.GalleryAdapter;
import de.dorrito.mall.fragments.EasyToParkDashboardFragment;
import de.dorrito.mall.fragments.EasyToParkLoginFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterWebViewFragment;
import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.util.Prefs;
import de.obvovan.config.ConfigManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ParkingJobsTest {

    /**
     * The parking endpoints live under this path on the local test backend.
     */
    static final String BASE = "http://127.0.0.1:" + AppHost.BACKEND_PORT + "/parking/";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** A later start of the app: the settings kept from the test before are due for an update. */
    @Before
    public void later() throws ReflectiveOperationException {
        // The preferences field is declared on ConfigManager but read from the Prefs singleton,
        // which therefore has to be a ConfigManager. The key is removed with commit, so the
        // removal is written before the test starts.
        Field prefs = ConfigManager.class.getDeclaredField("preferences");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(Prefs.getInstance())).edit().remove("last_config_update").commit();
    }

    @Test
    public void loginShowsBalanceAndHistoryWithMore() {
        // A new account per test, so its history starts with the backend's seeded entries only.
        String mail = account("login");
        AppHost host = new AppHost();
        login(host, mail, "geheim1");
        assertEquals(EasyToParkDashboardFragment.class, current(host).getClass());
        assertNotNull(host.describe(), host.find("12.50 €"));
        // Only the first five amounts are loaded at first; tapping "Mehr anzeigen" adds two more,
        // giving seven.
        assertEquals("[2.0, 3.5, 5.0, 1.0, 2.5]", amounts(host).toString());
        // The "more" button sits at the end of the list and has to be scrolled into view before it
        // can be found.
        scrollToEnd(host);
        host.click("Mehr anzeigen");
        assertEquals("[2.0, 3.5, 5.0, 1.0, 2.5, 4.0, 3.0]", amounts(host).toString());
    }

    @Test
    public void registrationConfirmsAndEarnsPoints() {
        AppHost host = new AppHost();
        openParking(host);
        host.click("Registrieren");
        fillRegistration(host.top(), "neu@example.de", "geheim1");
        host.click("Weiter");
        WebView web = (WebView) host.top().findViewById(R.id.fragment_easytopark_register_webview_wv);
        assertEquals(EasyToParkRegisterWebViewFragment.class, current(host).getClass());
        // Takes the first href from the HTML loaded into the web view; the test fails if there is
        // none.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Hands the link to the web view's client as a tapped link would, which confirms the
        // registration.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        host.settle();
        assertNotNull(host.describe(), host.find("Registrierung erfolgreich! Du hast 30 Punkte erhalten."));
        // After confirmation the app returns to the login form, where the new account can then
        // sign in.
        assertEquals(EasyToParkLoginFragment.class, current(host).getClass());
        login(host, "neu@example.de", "geheim1");
        assertEquals(EasyToParkDashboardFragment.class, current(host).getClass());
    }

    @Test
    public void passwordRecoverySendsMail() {
        String mail = account("vergessen");
        AppHost host = new AppHost();
        openParking(host);
        host.click("Passwort vergessen?");
        type(host.top(), R.id.fragment_easytopark_password_recovery_et_email, mail);
        host.click("Passwort zurücksetzen");
        assertNotNull(host.describe(), host.find("E-Mail verschickt"));
        // The confirmation dialog's button uses the platform's "yes" string, read from the
        // activity so it matches the device language.
        host.click(host.top().getString(android.R.string.yes));
        assertEquals(EasyToParkLoginFragment.class, current(host).getClass());
    }

    @Test
    public void websiteAndProfileOpenInCustomTab() {
        String mail = account("web");
        AppHost host = new AppHost();
        // Registers the browser before opening parking so the app can find a Custom Tabs provider
        // when the link is tapped.
        installCustomTabsBrowser();
        openParking(host);
        host.click("Zur EasyToPark-Website");
        // Before login the website button opens the login page; after login the same button opens
        // the profile page.
        assertTrue(last(host).getDataString().matches("https://127.0.0.1:\\d+/parking/login"));
        login(host, mail, "geheim1");
        scrollToEnd(host);
        host.click("Zur EasyToPark-Website");
        assertTrue(last(host).getDataString().matches("https://127.0.0.1:\\d+/parking/profile"));
    }

    static Activity openParking(AppHost host) {
        // A device the backend already knows may skip onboarding, so onboarding runs only when the
        // launch lands on it.
        if (host.launch() instanceof OnBoardingActivity) {
            host.onboardFromWelcome("Nordpark Center");
        }
        host.click("Mehr");
        host.click("Anfahrt & Parken");
        assertEquals(EasyToParkActivity.class, host.top().getClass());
        return host.top();
    }

    static void login(AppHost host, String user, String password) {
        // Opens parking only when it is not already on top, so login also works right after
        // registration or a failed attempt.
        if (!(host.top() instanceof EasyToParkActivity)) {
            openParking(host);
        }
        type(host.top(), R.id.fragment_easytopark_login_et_username, user);
        type(host.top(), R.id.fragment_easytopark_login_et_password, password);
        host.click("Anmelden");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void fillRegistration(Activity activity, String mail, String password) {
        type(activity, R.id.fragment_easytopark_register_et_email, mail);
        type(activity, R.id.fragment_easytopark_register_et_password, password);
        type(activity, R.id.fragment_easytopark_register_et_password_repeat, password);
        type(activity, R.id.fragment_easytopark_register_et_forename, "Erika");
        type(activity, R.id.fragment_easytopark_register_et_surname, "Muster");
        type(activity, R.id.fragment_easytopark_register_et_street, "Parkweg");
        type(activity, R.id.fragment_easytopark_register_et_street_number, "7");
        type(activity, R.id.fragment_easytopark_register_et_postal_code, "22111");
        type(activity, R.id.fragment_easytopark_register_et_city, "Hamburg");
    }

    static android.support.v4.app.Fragment current(AppHost host) {
        // The fragment shown in the main container tells which parking step is on screen.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private static void scrollToEnd(AppHost host) {
        RecyclerView list = (RecyclerView) host.top().findViewById(R.id.fragment_easytopark_dashboard_rv);
        // Scrolls to the adapter's last position (count minus one) so views at the end of the list
        // are created.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
    }

    private static List<Double> amounts(AppHost host) {
        RecyclerView list = (RecyclerView) host.top().findViewById(R.id.fragment_easytopark_dashboard_rv);
        List<Double> amounts = new ArrayList<>();
        for (Object item : ((GalleryAdapter) list.getAdapter()).getItems()) {
            // Only transaction items with a start date count; other list items are skipped, so the
            // result holds just the amounts of history entries.
            if (item instanceof EasyToParkHistory.Transaction && ((EasyToParkHistory.Transaction) item).getDateStart() != null) {
                amounts.add(((EasyToParkHistory.Transaction) item).getAmount());
            }
        }
        return amounts;
    }

    /** A browser that offers Custom Tabs, as on a phone with Chrome. */
    private static void installCustomTabsBrowser() {
        // Adds, to the shadow package manager, an activity that handles http VIEW intents and a
        // service that answers the Custom Tabs connection action.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        ComponentName tabs = new ComponentName("com.android.chrome", "com.android.chrome.CustomTabsService");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http"));
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, filter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION, null, null));
    }

    private static IntentFilter filter(String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // A data scheme is added only together with a category; the service filter passes nulls
        // and so matches on its action alone.
        if (category != null) {
            filter.addCategory(category);
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    private static Intent last(AppHost host) {
        // The most recent intent the app sent out, at index size minus one; the list must not be
        // empty.
        return host.external.get(host.external.size() - 1);
    }

    /** An EasyToPark account made on the parking service itself, as its web registration would. */
    static String account(String name) {
        // The nanoTime suffix makes each address unique, so repeated runs against the same backend
        // never hit an already registered address.
        String mail = name + System.nanoTime() + "@example.de";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BASE + "register").openConnection();
            c.setDoOutput(true);
            // The token header and the form fields are sent as a form post to the register
            // endpoint.
            c.setRequestProperty("X-Auth-Token", "etp-token-nordpark");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "firstName=Max&lastName=Muster&street=Parkweg&houseNumber=1&postCode=22111&city=Hamburg"
                    + "&personalPassword=geheim1&personalPasswordRepeat=geheim1&email=" + URLEncoder.encode(mail, "UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // Anything other than a 200 answer fails the test before the account is used.
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // I/O failures become an AssertionError, so callers need no throws clause and the test
            // fails with the cause attached.
            throw new AssertionError(e);
        }
        return mail;
    }
}
