/*
 * Registers or removes one enter-only geofence around the center described by a CenterConfig
 * passed in the intent. Each intent stores its flag and config in fields and connects the Google
 * API client synchronously. updateGeofences then either adds the fence, which routes transitions
 * to GeofenceTransitionsIntentService, or removes it by the center's short name. The client is
 * kept across the intents of one service instance and disconnected in onDestroy.
 */
package de.dorrito.mall.service;

import android.Manifest;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import de.dorrito.mall.models.CenterConfig;

import java.util.ArrayList;

/**
 * A service to handle setting and unsetting geofences around a center
 */
public class GeofencingActivationService extends IntentService 
        implements GoogleApiClient.ConnectionCallbacks {

    /**
     * Set from the last handled intent and read in updateGeofences.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Requested state from the last intent; false, including a missing extra, leads to removal.
     */
    private boolean enableGeofencing;
    /**
     * Center from the last intent; while it is null, updateGeofences does nothing.
     */
    private CenterConfig centerConfig;


    public GeofencingActivationService() {
        super("GeofenceActivation");
    }

    /**
     * Builds the start intent. The extra keys here must match the ones read in onHandleIntent, and
     * the config is read back with getSerializableExtra.
     */
    public static Intent newIntent(Context context, CenterConfig config, boolean enableGeofencing) {
        Intent intent = new Intent(context, GeofencingActivationService.class);
        intent.putExtra("de.dorrito.mall.prod.EXTRA_CENTER_CONFIG", config);
        intent.putExtra("de.dorrito.mall.prod.EXTRA_ENABLE_GEOFENCING", enableGeofencing);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.enableGeofencing = intent.getBooleanExtra("de.dorrito.mall.prod.EXTRA_ENABLE_GEOFENCING", false);
        this.centerConfig = (CenterConfig) intent.getSerializableExtra("de.dorrito.mall.prod.EXTRA_CENTER_CONFIG");
        // The client is built once per service instance. blockingConnect() waits on this worker
        // thread, so the work is done before onHandleIntent returns.
        if (null == googleApiClient) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // A failed connection skips the update, so neither add nor remove runs for this intent.
        if (this.googleApiClient.blockingConnect().isSuccess()) {
            updateGeofences();
        }
    }

    @Override
    public void onDestroy() {
        // disconnect
        if (googleApiClient != null) {
            // disconnect is called whether the client is connected or still connecting.
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    // api client connected

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs the same update as onHandleIntent when this object is told of a connection.
        updateGeofences();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    // api client has connected, now register or remove the geofence

    private void updateGeofences() {
        // Permission is checked at update time; without fine location the fence is removed rather
        // than added.
        boolean locationPermitted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (centerConfig != null && googleApiClient.isConnected()) {
            if (enableGeofencing && locationPermitted) {

                // The radius is converted from kilometres to metres, e.g. 1.5 km becomes 1500 m.
                // The short name is the request id that removeGeofences later uses to find this
                // fence.
                Geofence geofence = new Geofence.Builder()
                        .setRequestId(centerConfig.getNameShort())
                        .setCircularRegion(
                                centerConfig.getLatitude(), centerConfig.getLongitude(), centerConfig.getFenceRadiusKm() * 1000)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                        .build();

                // An enter initial trigger fires at once if the device is already inside the fence
                // when it is added.
                GeofencingRequest geofenceRequest = new GeofencingRequest.Builder()
                        .setInitialTrigger(Geofence.GEOFENCE_TRANSITION_ENTER)
                        .addGeofence(geofence).build();

                Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for the
                // transitions service across registrations.
                PendingIntent geofencePendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                LocationServices.GeofencingApi.addGeofences(googleApiClient, geofenceRequest, geofencePendingIntent);

            } else {
                removeGeofences(centerConfig);
            }
        }
    }

    private void removeGeofences(CenterConfig centerConfig) {
        ArrayList<String> geofenceList = new ArrayList<>();
        // Removal is by request id only, so it matches the fence that was added under the same
        // short name.
        geofenceList.add(centerConfig.getNameShort());

        if (googleApiClient != null) {
            LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofenceList);
        }
    }
}
