// Stand-in for Instance ID (com.google.android.gms.iid, not served by Maven Central): only the members this app calls.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

/**
 * Base of the app's token refresh listener. A run refreshes the tokens with refreshToken.
 */
public class InstanceIDListenerService extends Service {

    public static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            InstanceID.clearTokens();
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Drops all tokens, so the next getToken gives new ones, and calls onTokenRefresh on a new
     * instance of the service the app's manifest registers for ACTION_INSTANCE_ID, on the calling
     * thread.
     */
    public static void refreshToken(Context context) {
        InstanceID.clearTokens();
        Context app = context.getApplicationContext();
        Intent action = new Intent(ACTION_INSTANCE_ID).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(action, 0);
        if (services == null || services.isEmpty()) {
            throw new IllegalStateException("No service for " + ACTION_INSTANCE_ID + " in the manifest");
        }
        InstanceIDListenerService service;
        try {
            service = (InstanceIDListenerService) Class.forName(services.get(0).serviceInfo.name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + services.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(app);
        service.onCreate();
        try {
            service.onTokenRefresh();
        } finally {
            service.onDestroy();
        }
    }
}
