// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by Maven Central): only the members this app calls.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Base of the app's push listener. A push arrives as a start intent with the action
 * ACTION_RECEIVE (extras = the message data, "from" = the sender), or is handed in by a run
 * through deliverMessage.
 */
public abstract class GcmListenerService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_FROM = "from";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString(EXTRA_FROM);
            data.remove(EXTRA_FROM);
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Hands a push message to the service the app's manifest registers for ACTION_RECEIVE, as the
     * GCM client does: a new instance on the application context gets onCreate,
     * onMessageReceived(from, data) and onDestroy, on the calling thread.
     */
    public static void deliverMessage(Context context, String from, Bundle data) {
        Context app = context.getApplicationContext();
        Intent receive = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(receive, 0);
        if (services == null || services.isEmpty()) {
            throw new IllegalStateException("No service for " + ACTION_RECEIVE + " in the manifest");
        }
        GcmListenerService service;
        try {
            service = (GcmListenerService) Class.forName(services.get(0).serviceInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + services.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(app);
        service.onCreate();
        try {
            service.onMessageReceived(from, data != null ? data : new Bundle());
        } finally {
            service.onDestroy();
        }
    }
}
