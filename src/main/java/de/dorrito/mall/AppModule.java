/*
 * Supplies the application, its context, Prefs and an ExpiryNotifier to the graph App builds in
 * onCreate, holding the App passed in.
 */
package de.dorrito.mall;

import android.app.Application;
import android.content.Context;

import de.dorrito.mall.receiver.EventReceiver;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.alarm.AlarmScheduler;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;

public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    public Application provideApplication() {
        return app;
    }

    public Context provideContext() {
        return app.getApplicationContext();
    }

    Prefs providePreferences(Context context) {
        return Prefs.getInstance(context);
    }

    /**
     * Each call builds a new notifier around an AlarmScheduler tied to EventReceiver.
     */
    ExpiryNotifier provideGeofenceHelper(Context context) {
        return new ExpiryNotifier(new AlarmScheduler(context, EventReceiver.class));
    }
}
