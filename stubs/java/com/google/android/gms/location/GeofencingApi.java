// Stand-in for Google Play services location (com.google.android.gms.location, not served here): only the members this app calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the added geofences in memory. A run reads them with getGeofences and enters one with
 * enterGeofence, which sends the transition intent to the PendingIntent the fence was added with.
 */
public class GeofencingApi {

    private final Map<String, Registration> geofences = new LinkedHashMap<>();

    GeofencingApi() {
    }

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        for (Geofence geofence : request.getGeofences()) {
            geofences.put(geofence.getRequestId(), new Registration(geofence, pendingIntent, client.getContext()));
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String requestId : requestIds) {
            geofences.remove(requestId);
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    /** The geofences added and not removed, in the order they were added. */
    public synchronized List<Geofence> getGeofences() {
        List<Geofence> result = new ArrayList<>();
        for (Registration registration : geofences.values()) {
            result.add(registration.geofence);
        }
        return result;
    }

    /**
     * Reports that the device entered the geofence with this request id: sends the transition
     * intent through the fence's PendingIntent and returns it, or returns null if no such fence
     * is added.
     */
    public Intent enterGeofence(String requestId) {
        Registration registration;
        synchronized (this) {
            registration = geofences.get(requestId);
        }
        if (registration == null) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(requestId);
        Intent transition = new Intent();
        transition.putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER);
        transition.putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, ids);
        try {
            registration.pendingIntent.send(registration.context, 0, transition);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException("geofence intent was cancelled", e);
        }
        return transition;
    }

    private static final class Registration {

        final Geofence geofence;
        final PendingIntent pendingIntent;
        final Context context;

        Registration(Geofence geofence, PendingIntent pendingIntent, Context context) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.context = context;
        }
    }
}
