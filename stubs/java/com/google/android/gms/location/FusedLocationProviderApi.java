// Stand-in for Google Play services location (com.google.android.gms.location, not served here): only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers with the last location a run handed in through deliverLocation, and passes each
 * delivered location to the listeners that requested updates.
 */
public class FusedLocationProviderApi {

    private final List<LocationListener> listeners = new ArrayList<>();
    private Location lastLocation;

    FusedLocationProviderApi() {
    }

    public synchronized Location getLastLocation(GoogleApiClient client) {
        return lastLocation;
    }

    public synchronized PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    public synchronized PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        listeners.remove(listener);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    /** Sets the device location (null clears it) and hands it to every listener requesting updates. */
    public void deliverLocation(Location location) {
        List<LocationListener> current;
        synchronized (this) {
            lastLocation = location;
            current = new ArrayList<>(listeners);
        }
        if (location != null) {
            for (LocationListener listener : current) {
                listener.onLocationChanged(location);
            }
        }
    }
}
