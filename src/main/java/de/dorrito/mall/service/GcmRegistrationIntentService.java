/*
 * Fetches a GCM instance-ID token on the IntentService worker thread and sends it to the server
 * with a blocking enablePush call. It then reports the outcome through a local
 * "registrationComplete" broadcast, whose boolean extra tells listeners whether the server
 * accepted the token.
 */
package de.dorrito.mall.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import java.io.IOException;

import timber.log.Timber;
import retrofit2.Response;

/**
 * Handles the registration for GCM push notifications using a IntentService
 */
public class GcmRegistrationIntentService extends IntentService {

    EceApiRepository apiRepository;

    public GcmRegistrationIntentService() {
        super(GcmRegistrationIntentService.class.getSimpleName());
        // Injection in the constructor fills apiRepository before any intent reaches
        // onHandleIntent.
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays false on every path except an accepted token.
        boolean sentToken = false;

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);

            Timber.i("GCM Registration Token received");

            final Response<MetaDataWrapper<Object>> response = apiRepository.enablePush(token, 2).execute();

            // Both a 2xx HTTP status and a body code of 200 are required; any other reply marks
            // push as disabled in Prefs.
            if (response.isSuccessful() && response.body().getCode() == 200) {
                sentToken = true;
            } else {
                // store state if activation failed
                Prefs.getInstance().setPushEnabled(false);
            }

        } catch (IOException e) {
            // A network failure is only logged: the push preference is left unchanged and the
            // broadcast below still reports false.
            Timber.d(e);
        }

        // The broadcast goes out whatever the outcome, so listeners always get an answer.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("sentTokenToServer", sentToken);

        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
