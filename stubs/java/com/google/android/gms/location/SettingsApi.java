// Stand-in for Google Play services location (com.google.android.gms.location, not served here): only the members this app calls.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Answers every settings check with the status code a run set (SUCCESS until then).
 */
public class SettingsApi {

    private volatile int statusCode = LocationSettingsStatusCodes.SUCCESS;

    SettingsApi() {
    }

    /** Sets the status code later checks answer with. */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<>(new LocationSettingsResult(new Status(statusCode)));
    }
}
