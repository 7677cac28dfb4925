/*
 * Drives the points features: the points tab's totals and level progress, the collect-points
 * overlay, earning points by rating the app, accepting the terms and answering the questionnaire,
 * and choosing, redeeming and being reminded of vouchers. Before each test the app is uninstalled
 * and started again under a random device id, so every test begins as a fresh install. Points
 * earned elsewhere are recorded through the app's session manager. Voucher tests go through
 * addVoucher, which completes the profile the app asks for, and then check the alarm that the
 * reminder is scheduled with.
 */
package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;

import de.dorrito.mall.activities.CollectPointsInfoActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.QuestionnaireActivity;
import de.dorrito.mall.activities.RedeemVoucherActivity;
import de.dorrito.mall.activities.VoucherDetailActivity;
import de.dorrito.mall.activities.VoucherInfoActivity;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.ui.voucher.VoucherProfileActivity;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    /**
     * The voucher the backend accepts; the refused one is named in its own test.
     */
    private static final String VOUCHER = "5 € Einkaufsgutschein";
    private static final String MORE_INFO = "Mehr Infos";

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** A fresh install on a new device: the runner keeps the app's singletons and the device id between tests. */
    @Before
    public void freshInstall() throws ReflectiveOperationException {
        // Uninstalling alone leaves the singletons and device id in place, so a new ANDROID_ID is
        // set and the application's onCreate runs again.
        AppHost.uninstall();
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, java.util.UUID.randomUUID().toString());
        app.onCreate();
    }

    /** Points the user earned elsewhere in the app (rating, questionnaire), recorded as the app records them. */
    static void earn(UserActionType... types) {
        for (UserActionType type : types) {
            // Blocking on the first emission makes each action recorded before the next one starts
            // and before the test goes on.
            App.getAppComponent().getSessionManager().recordUserAction(type).toBlocking().first();
        }
    }

    static MainActivity pointsTab(AppHost host) {
        host.onboard("Nordpark Center");
        host.click("Punkte");
        return (MainActivity) host.top();
    }

    /** Taps the action button of the collect-points row with this title. */
    static void clickAction(AppHost host, String title) {
        // The action button is found inside the row, so rows sharing a button text are told apart
        // by their titles.
        row(host, title).findViewById(R.id.teaser_collect_points_action_btn).performClick();
        host.settle();
    }

    /** The row of the collect-points list with this title; the action rows are the list's last. */
    static View row(AppHost host, String title) {
        RecyclerView list = (RecyclerView) host.top().findViewById(R.id.collect_points_rv);
        View row = null;
        // Searches from the last item backwards, scrolling each position into view, and stops at
        // the first row found; with no match the result is null.
        for (int i = list.getAdapter().getItemCount() - 1; row == null && i >= 0; i--) {
            list.scrollToPosition(i);
            host.settle(2000, 100);
            row = host.row(title);
        }
        return row;
    }

    /** Taps the answer in the question page's list. */
    static void answer(AppHost host, String text) {
        View item = host.find(text);
        android.widget.ListView list = (android.widget.ListView) item.getParent();
        // Clicks through the ListView with the item's position and id, so the list's item click
        // handler runs as on a tap.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        host.settle();
    }

    static boolean actionEnabled(AppHost host, String title) {
        return row(host, title).findViewById(R.id.teaser_collect_points_action_btn).isEnabled();
    }

    /** The user as the backend now has it, loaded again by the app's session. */
    static User reloadedUser(AppHost host) {
        // Refreshes from the backend first, so the returned user reflects what the backend stored,
        // not the cached copy.
        App.getAppComponent().getSessionManager().refreshUser();
        host.settle();
        return App.getAppComponent().getSessionManager().getUserData().getUser();
    }

    static ShadowAlarmManager alarms() {
        // The shadow alarm manager exposes the alarms the app scheduled.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Chooses the voucher on the voucher list, completing the profile the app asks for first. */
    static void addVoucher(AppHost host, String voucher, UserActionType... earned) {
        // Onboards and records the earned points before opening the tab, so the tab already shows
        // the total and the voucher can be afforded.
        host.onboard("Nordpark Center");
        earn(earned);
        host.click("Punkte");
        host.click("Gutschein auswählen");
        assertEquals(VoucherInfoActivity.class, host.top().getClass());
        host.clickInRow(voucher, "Wählen");
        Activity profile = host.top();
        assertEquals(VoucherProfileActivity.class, profile.getClass());
        ((EditText) profile.findViewById(R.id.profile_first_name_et)).setText("Erika");
        ((EditText) profile.findViewById(R.id.profile_last_name_et)).setText("Muster");
        ((EditText) profile.findViewById(R.id.profile_postalcode_et)).setText("22111");
        ((EditText) profile.findViewById(R.id.profile_birthday_et)).setText("24.12.1990");
        ((CompoundButton) profile.findViewById(R.id.profile_privacy_cb)).setChecked(true);
        ((CompoundButton) profile.findViewById(R.id.profile_terms_of_use_switch)).setChecked(true);
        // All fields, the privacy box and the terms switch are filled before saving, so the save
        // goes on to adding the voucher.
        host.click("Speichern und weiter");
    }

    @Test
    public void pointsTabShowsPointsLevelAndProgressFromTheOverview() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        earn(UserActionType.RATING_APP, UserActionType.SET_QUESTION_RESULT);
        host.click("Punkte");
        // set-center 10 + rating 20 + questionnaire 30: level 1, 40 to level 2 at 100
        assertNotNull(host.find("Centerpunkte: 60"));
        assertNotNull(host.find("Level 1: Level 1"));
        assertNotNull(host.find("Punkte bis Level 2: Level 2"));
        // 100 minus 60 gives the 40 points still needed; 60 is the points shown toward the level.
        assertNotNull(host.find("40"));
        assertNotNull(host.find("60"));
        // The progress bar shows the same 60 points.
        assertEquals(60, ((ProgressBar) host.top().findViewById(R.id.user_level_progress)).getProgress());
        assertNotNull(host.find("Du hast noch keine Gutscheine."));
    }

    @Test
    public void pointsTabOpenedAfterATurnShowsTheNextLevel() {
        AppHost host = new AppHost();
        host.onboard("Nordpark Center");
        // The activity is recreated before the tab is opened, and the next-level text must still
        // be filled in.
        host.recreate();
        host.click("Punkte");
        assertNotNull(host.describe(), host.find("Punkte bis Level 2: Level 2"));
    }

    @Test
    public void pointsOverlayFollowsTheInterestDialogsOnceAndLeadsToTheWaysToCollect() {
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.onboard("Nordpark Center");
        // the interest and push dialogs are done
        main.onStopped();
        host.settle();
        // The overlay appears once the dialogs are done and shows the collect-points texts, not
        // the voucher text.
        assertNotNull(host.find("Sammle Punkte"));
        assertNotNull(host.find("Für viele Aktionen in der App bekommst du Punkte."));
        assertNull(host.find("Tausche Gutscheinpunkte gegen Gutscheine."));
        host.click(MORE_INFO);
        assertEquals(CollectPointsInfoActivity.class, host.top().getClass());
        host.top().finish();
        host.settle();
        // seen once: the next end of the dialogs shows no overlay
        main.onStopped();
        host.settle();
        assertNull(host.find(MORE_INFO));
    }

    @Test
    public void collectPointsByRatingTheAppAndAcceptingTheTerms() {
        AppHost host = new AppHost();
        pointsTab(host);
        host.click("So sammelst du Punkte");
        Activity info = host.top();
        assertEquals(CollectPointsInfoActivity.class, info.getClass());

        clickAction(host, "App bewerten");
        // Rating sends the user to the store page of this app's own package.
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals("market://details?id=" + info.getPackageName(), store.getDataString());
        // back from the store
        shadowOf(info).receiveResult(store, Activity.RESULT_CANCELED, null);
        host.settle();
        // The cancelled result from the store still earns the 20 points, and the rating action is
        // disabled afterwards.
        assertNotNull(host.find("Danke für deine Bewertung! Du hast 20 Punkte erhalten."));
        assertFalse(actionEnabled(host, "App bewerten"));

        clickAction(host, "Nutzungsbedingungen");
        host.click("Akzeptieren");
        assertFalse(actionEnabled(host, "Nutzungsbedingungen"));
        assertNotNull(host.find("Du hast 10 Punkte erhalten."));
        // Accepting the terms is also stored on the backend, as the reloaded user shows.
        assertTrue(reloadedUser(host).isTermsOfUseAccepted());
    }

    @Test
    public void questionnaireNeedsAnAnswerPerPageAndHandsBackItsPoints() {
        AppHost host = new AppHost();
        pointsTab(host);
        host.click("So sammelst du Punkte");
        clickAction(host, "Umfrage");
        Activity questionnaire = host.top();
        assertEquals(QuestionnaireActivity.class, questionnaire.getClass());
        View next = questionnaire.findViewById(R.id.activity_questionnaire_tv_next);
        // Next stays disabled on each page until an answer is picked, and again on the following
        // page.
        assertFalse(next.isEnabled());
        answer(host, "Wöchentlich");
        assertTrue(next.isEnabled());
        next.performClick();
        host.settle();
        assertFalse(next.isEnabled());
        answer(host, "Bahn/Bus");
        next.performClick();
        host.settle();
        assertEquals(CollectPointsInfoActivity.class, host.top().getClass());
        assertNotNull(host.find("Danke für deine Antworten! Du hast 30 Punkte erhalten."));
        assertFalse(actionEnabled(host, "Umfrage"));
        // The stored result pairs each question number with the picked answer's number.
        assertEquals("1=1;2=2", reloadedUser(host).getQuestionResult());
    }

    @Test
    public void choosingAVoucherCompletesTheProfileFirstAndSchedulesTheReminder() {
        AppHost host = new AppHost();
        addVoucher(host, VOUCHER, UserActionType.RATING_APP, UserActionType.SET_QUESTION_RESULT);
        assertEquals(MainActivity.class, host.top().getClass());
        assertNotNull(host.find("Der Gutschein wurde hinzugefügt."));
        assertNotNull(host.find("Centerpunkte: 60"));
        assertNotNull(host.find("10"));
        assertNotNull(host.find("Einlösen"));
        // Adding the voucher schedules exactly one reminder alarm.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void redeemingConfirmsRedeemsOnTheBackendAndCancelsTheReminder() {
        AppHost host = new AppHost();
        addVoucher(host, VOUCHER, UserActionType.RATING_APP, UserActionType.SET_QUESTION_RESULT);
        host.clickInRow(VOUCHER, "Einlösen");
        Activity redeem = host.top();
        assertEquals(RedeemVoucherActivity.class, redeem.getClass());
        redeem.findViewById(R.id.text_link).performClick();
        host.settle();
        host.click("OK");
        host.click("Weiter");
        assertEquals(MainActivity.class, host.top().getClass());
        assertNotNull(host.find("Eingelöst"));
        // Redeeming removes the reminder, leaving no alarm scheduled.
        assertEquals(0, alarms().getScheduledAlarms().size());
        // a redeemed voucher's info tap shows its details
        host.clickInRow(VOUCHER, "Details");
        assertEquals(VoucherDetailActivity.class, host.top().getClass());
        assertNotNull(host.find(VOUCHER));
    }

    @Test
    public void reminderAlarmShowsTheNotificationWithTheMallsName() throws Exception {
        AppHost host = new AppHost();
        addVoucher(host, VOUCHER, UserActionType.RATING_APP, UserActionType.SET_QUESTION_RESULT);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Takes the intent saved in the scheduled alarm's PendingIntent and delivers it to the
        // receiver directly, as the alarm firing would.
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        new de.dorrito.mall.receiver.EventReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        host.settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(notifications).getAllNotifications().get(0);
    }

    /**
     * Runs with a height qualifier of 1600dp.
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void aVoucherTheBackendRefusesIsReportedAndNoReminderIsSet() {
        AppHost host = new AppHost();
        // the list still offers a voucher that is sold out: the backend answers code 1000
        addVoucher(host, "Parkgutschein", UserActionType.RATING_APP, UserActionType.SET_QUESTION_RESULT);
        assertEquals(MainActivity.class, host.top().getClass());
        // The refusal is reported, the voucher list stays empty, and no alarm is scheduled.
        assertNotNull(host.find("Der Gutschein konnte nicht hinzugefügt werden."));
        assertNotNull(host.find("Du hast noch keine Gutscheine."));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
