/*
 * Checks refusals and fallbacks in the settings screens. An incomplete profile form keeps saving
 * disabled. An unreadable birthday is refused by the backend, its error is shown, and the profile
 * screen stays open. The push switch stays consistent when no token can be fetched or when there
 * is no network. Screens are reached through SettingsJobsTest.more(), and the backend record is
 * read with its state(). Because the push setting carries over between tests, each push test first
 * moves the switch to a known position. The injected token failure or lost network is restored in
 * finally, so later tests are unaffected.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.android.gms.iid.InstanceID;

import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.util.Prefs;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void profileSaveNeedsAFullFormAndShowsTheBackendsRefusal() {
        AppHost host = SettingsJobsTest.more();
        host.click("Mein Profil");
        Activity profile = host.top();
        ((EditText) profile.findViewById(R.id.profile_first_name_et)).setText("Max");
        ((EditText) profile.findViewById(R.id.profile_last_name_et)).setText("Muster");
        ((EditText) profile.findViewById(R.id.profile_postalcode_et)).setText("20095");
        ((EditText) profile.findViewById(R.id.profile_birthday_et)).setText(" ");
        ((CompoundButton) profile.findViewById(R.id.profile_privacy_cb)).setChecked(true);
        // With every other field filled, a birthday of a single space must leave the save button
        // disabled.
        assertFalse(profile.findViewById(R.id.profile_privacy_save_btn).isEnabled());

        // a birthday the form can't read is sent as typed; the backend refuses it
        ((EditText) profile.findViewById(R.id.profile_birthday_et)).setText("1.1.");
        host.click("Änderungen speichern");
        // The error_1001 text must be shown and ProfileActivity must stay on top. host.describe()
        // supplies the screen contents if the check fails.
        assertNotNull(host.describe(), host.find(profile.getString(R.string.error_1001_message)));
        assertEquals(ProfileActivity.class, host.top().getClass());
        // The backend must not hold Max as the first name. The ternary covers state() returning
        // null for a device the backend has no record of.
        assertFalse("Max".equals(SettingsJobsTest.state() == null ? null
                : String.valueOf(SettingsJobsTest.state().getAsJsonObject("user").get("first_name"))));
    }

    @Test
    public void pushSwitchFallsBackWhenNoTokenCanBeHad() {
        AppHost host = SettingsJobsTest.more();
        host.click("Benachrichtigungen");
        Activity settings = host.top();
        CompoundButton general = (CompoundButton) settings.findViewById(R.id.notifications_general_notifications_sc);
        // Turns the switch off first so that the click below is an attempt to switch on.
        if (general.isChecked()) {
            general.performClick();
            host.settle();
        }
        // Every token request fails with SERVICE_NOT_AVAILABLE until finally clears it. The switch
        // must then end unchecked but still enabled, push must stay off in Prefs, and the
        // dependent shop switch must stay disabled.
        InstanceID.setTokenFailure(new IOException("SERVICE_NOT_AVAILABLE"));
        try {
            general.performClick();
            host.settle();
        } finally {
            InstanceID.setTokenFailure(null);
        }
        assertFalse(general.isChecked());
        assertTrue(general.isEnabled());
        assertFalse(Prefs.getInstance().isPushEnabled());
        assertFalse(settings.findViewById(R.id.notifications_shop_subscribe_sc).isEnabled());
    }

    @Test
    public void pushSwitchTurnedOffOfflineStaysOn() {
        AppHost host = SettingsJobsTest.more();
        host.click("Benachrichtigungen");
        Activity settings = host.top();
        CompoundButton general = (CompoundButton) settings.findViewById(R.id.notifications_general_notifications_sc);
        // Turns the switch on first so that the click below is an attempt to switch off.
        if (!general.isChecked()) {
            general.performClick();
            host.settle();
        }
        ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the off click must not take effect: the switch and Prefs both
        // stay on. The saved NetworkInfo is restored in finally.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            general.performClick();
            host.settle();
        } finally {
            Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        }
        assertTrue(general.isChecked());
        assertTrue(Prefs.getInstance().isPushEnabled());
    }
}
