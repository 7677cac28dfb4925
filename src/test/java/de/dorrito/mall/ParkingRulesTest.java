/*
 * Checks the parking screens' refusals: a wrong password, invalid or mismatched registration
 * input, an address already registered with the parking service, and password recovery for blank
 * or unknown input. It reuses the navigation, typing and account helpers of ParkingJobsTest and
 * runs the same config-reset step before each test. Each check asserts both the error text and
 * that the user stays on the same step. Field errors are read from the TextInputLayout that wraps
 * each input.
 */
package de.dorrito.mall;

import static de.dorrito.mall.ParkingJobsTest.account;
import static de.dorrito.mall.ParkingJobsTest.current;
import static de.dorrito.mall.ParkingJobsTest.fillRegistration;
import static de.dorrito.mall.ParkingJobsTest.login;
import static de.dorrito.mall.ParkingJobsTest.openParking;
import static de.dorrito.mall.ParkingJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import de.dorrito.mall.fragments.EasyToParkLoginFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterFragment;
import de.dorrito.mall.fragments.PasswordRecoveryFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingRulesTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Before
    public void later() throws ReflectiveOperationException {
        // Reuses the other class's reset so both classes start each test the same way.
        new ParkingJobsTest().later();
    }

    @Test
    public void wrongPasswordIsRefused() {
        String mail = account("falsch");
        AppHost host = new AppHost();
        // A wrong password must leave the login fragment on screen with the failure message.
        login(host, mail, "falsch1");
        assertEquals(EasyToParkLoginFragment.class, current(host).getClass());
        assertNotNull(host.describe(), host.find("Die Anmeldung ist fehlgeschlagen."));
    }

    @Test
    public void registrationFormErrors() {
        String taken = account("vergeben");
        AppHost host = new AppHost();
        openParking(host);
        host.click("Registrieren");
        Activity form = host.top();
        // An address without an at-sign form fails the app's own check, which sets the error on
        // the email layout.
        fillRegistration(form, "keine-adresse", "geheim1");
        host.click("Weiter");
        assertEquals("Bitte gib eine gültige E-Mail-Adresse ein", error(form, R.id.fragment_easytopark_register_til_email));
        // The form is filled again in full, then only the repeat field is changed, so the mismatch
        // is the only error.
        fillRegistration(form, "neu2@example.de", "geheim1");
        type(form, R.id.fragment_easytopark_register_et_password_repeat, "geheim2");
        host.click("Weiter");
        assertEquals("Die Passwörter stimmen nicht überein", error(form, R.id.fragment_easytopark_register_til_password_repeat));
        // checked by the parking service: the address is registered already
        fillRegistration(form, taken, "geheim1");
        host.click("Weiter");
        // The service's answer is shown as a message and the register fragment stays on screen.
        assertNotNull(host.describe(), host.find("E-Mail: bereits registriert"));
        assertEquals(EasyToParkRegisterFragment.class, current(host).getClass());
    }

    @Test
    public void passwordRecoveryErrors() {
        AppHost host = new AppHost();
        openParking(host);
        host.click("Passwort vergessen?");
        // A single space counts as no input and is refused on the field before any request.
        type(host.top(), R.id.fragment_easytopark_password_recovery_et_email, " ");
        host.click("Passwort zurücksetzen");
        assertEquals("Bitte gib eine gültige E-Mail-Adresse oder deinen Benutzernamen ein.",
                error(host.top(), R.id.fragment_easytopark_password_recovery_til_email));
        type(host.top(), R.id.fragment_easytopark_password_recovery_et_email, "unbekannt@example.de");
        host.click("Passwort zurücksetzen");
        // An address the service does not know gives a message, and the recovery fragment stays on
        // screen.
        assertNotNull(host.describe(), host.find("Das Passwort konnte nicht zurückgesetzt werden."));
        assertEquals(PasswordRecoveryFragment.class, current(host).getClass());
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Returns null when the layout shows no error, so an assertEquals against an expected text
        // then fails.
        return error == null ? null : error.toString();
    }
}
