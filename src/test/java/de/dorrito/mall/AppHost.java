package de.dorrito.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.stub.backend.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part for a run under Robolectric: keeps the task's activity stack, starts the
 * activities and services the app asks for, hands results back, and lets time pass so that the
 * app's network threads and delayed work come through. The stand-in backend serves the app on the
 * loopback port that the class path's cellular.properties names.
 */
public final class AppHost {

    public static final int BACKEND_PORT = Integer.getInteger("backend.port", 18089);

    private static StubBackend backend;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    /** Intents that leave the app (browser, share sheet, settings): recorded, not run. */
    public final List<Intent> external = new ArrayList<>();

    /**
     * A new host starts the app as a new process does. The design library's SnackbarManager, a process-wide singleton
     * that Robolectric keeps from test to test, would still hold the last test's snackbar: the app's next one would wait
     * for it to leave, held only weakly meanwhile, and a garbage collection in that time would drop it unseen.
     */
    public AppHost() {
        try {
            java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized StubBackend backend() {
        if (backend == null) {
            // The device trusts the parking service's certificate (the JDK's TLS: robolectric.properties turns Conscrypt off).
            System.setProperty("javax.net.ssl.trustStore", new File("stubs/backend-data/parking-tls.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            // A spinner tells of a selection as on a device, when it is laid out, not at once inside setSelection.
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
            try {
                backend = StubBackend.start(BACKEND_PORT, new File("stubs/backend-data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        launch(intent == null ? new Intent(RuntimeEnvironment.getApplication(), activityClass) : intent.setClass(RuntimeEnvironment.getApplication(), activityClass), -1);
        return activityClass.cast(top());
    }

    /** The top activity is built anew from its saved state, as after a rotation, and the app runs until it settles. */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the app for up to maxMillis until nothing is left to do, on the main thread or in a request, for quietMillis
     * of the app's time, which a slow machine does not shorten: what the app has put off for less still comes.
     */
    public Activity settle(long maxMillis, long quietMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = SystemClock.uptimeMillis();
        while (System.currentTimeMillis() < end) {
            boolean busy = step();
            if (busy) {
                quietSince = SystemClock.uptimeMillis();
            } else if (SystemClock.uptimeMillis() - quietSince > quietMillis) {
                break;
            }
        }
        return top();
    }

    public Activity settle() {
        return settle(20000, 1500);
    }

    /**
     * One slice of time: the main thread runs what is due, then the host handles what the app asked for. While
     * the app waits for a request its clock stands, so that a message it shows stays as long as on a quick device.
     */
    private boolean step() {
        boolean waiting = workInFlight();
        if (waiting) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        sleep(50);
        boolean busy = waiting || !shadowOf(Looper.getMainLooper()).isIdle() || workInFlight();
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            busy = true;
            launch(started.intent, started.requestCode);
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            busy = true;
            runService(service);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                busy = true;
                finish(i);
            }
        }
        return busy;
    }

    /**
     * Whether the app has a request or other background work open: a thread of RxJava's schedulers, OkHttp's
     * dispatcher (named after the call it runs) or AsyncTask's pool that is not waiting for its next task. Its
     * answer reaches the main thread only when the work is done, however long that takes on a slow machine.
     */
    private static boolean workInFlight() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("RxIoScheduler-") || name.startsWith("RxComputationScheduler-") || name.startsWith("RxNewThreadScheduler-")
                    || name.startsWith("OkHttp Dispatcher") || name.startsWith("OkHttp http") || name.startsWith("AsyncTask #")) {
                boolean waiting = false;
                for (StackTraceElement frame : thread.getValue()) {
                    waiting |= "getTask".equals(frame.getMethodName()) && ThreadPoolExecutor.class.getName().equals(frame.getClassName());
                }
                if (!waiting) {
                    return true;
                }
            }
        }
        return false;
    }

    private void launch(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                external.add(intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!app.getPackageName().equals(component.getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> activityClass;
        try {
            activityClass = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            external.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                finish(stack.size() - 1);
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        requests.add(requestCode >= 0 ? intent : null);
        stack.add(Robolectric.buildActivity(activityClass, parceled(intent, activityClass.getClassLoader())).setup());
    }

    /** The copy of the intent that Android hands the started activity: written to a Parcel and read back. */
    private static Intent parceled(Intent intent, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(loader);
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private void finish(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        Intent request = requests.remove(index);
        boolean wasTop = index == stack.size();
        controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
            if (request != null) {
                ShadowActivity finished = shadowOf(controller.get());
                shadowOf(caller.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            }
            caller.restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            Class<? extends android.app.Service> serviceClass =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | RuntimeException e) {
            external.add(intent);
        }
    }

    /** Starts the app as the launcher does and runs it until it settles. */
    public Activity launch() {
        start(de.dorrito.mall.activities.SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The splash shows the mall's logo for 2 s before it moves on.
        return settle(30000, 3000);
    }

    /** A first start as a user goes through it: the welcome page, the given mall chosen, then the main screen. */
    public Activity onboard(String mall) {
        launch();
        return onboardFromWelcome(mall);
    }

    public Activity onboardFromWelcome(String mall) {
        click("Weiter");
        clickInRow(mall, "Auswählen");
        click("Weiter");
        return settle();
    }

    /** Taps the shown view whose text is the given one, in a dialog if one shows, else on the screen. */
    public void click(String text) {
        View view = find(text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe());
        }
        tap(clickable(view));
    }

    /** Draws the screen while the app runs, as a device does: a pager scrolls to its page as frames are drawn. */
    public void drawFrames() {
        View root = top().getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(frame));
            settle(200, 0);
        }
        settle();
    }

    /** The list row (a RecyclerView's or AbsListView's child) that shows the given text, or null. */
    public View row(String text) {
        View row = find(text);
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView) && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** Taps the ListView row that shows the text through its list, which checks it. */
    public void tapListItem(String text) {
        View row = row(text);
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Taps the view with the given text inside the list row that shows rowText. */
    public void clickInRow(String rowText, String text) {
        View row = row(rowText);
        View view = row == null ? null : find(row, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the row of \"" + rowText + "\" on " + describe());
        }
        tap(clickable(view));
    }

    public View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = find(dialog.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        return find(top().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap as on a device: a disabled view takes it and does nothing. */
    private void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
        settle();
    }

    private static View clickable(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        return target.isClickable() ? target : view;
    }

    /** The screen as a user sees it: activity, title, and the texts that are shown, dialog last. */
    public String describe() {
        Activity activity = top();
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity.getClass().getName()).append('\n');
        out.append("title: ").append(activity.getTitle()).append('\n');
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            out.append("  ").append(text).append('\n');
        }
        return out.toString();
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public void screenshot(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Robolectric keeps static fields from test to test but gives each test empty preferences: the Prefs
     * singleton, and the app's parts built on it, would hold the last test's values. Call after each test
     * (and before the first, in @BeforeClass) so that the next test's App starts as a fresh install.
     */
    public static void uninstall() {
        for (Class<?> type : new Class<?>[] {de.dorrito.mall.util.Prefs.class, de.dorrito.mall.util.AnalyticsTracker.class}) {
            try {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Every test runs on the same ANDROID_ID, so the backend would know its "new" user: a device id of its own. */
    public static void newDevice() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("device_uuid", java.util.UUID.randomUUID().toString()).commit();
    }
}
