/*
 * Starts GcmRegistrationIntentService whenever the instance-ID token is refreshed, so the new
 * token is fetched and sent to the server again.
 */
package de.dorrito.mall.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Listens for GCM registration status changes
 */
public class TokenRefreshInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
    }

}
