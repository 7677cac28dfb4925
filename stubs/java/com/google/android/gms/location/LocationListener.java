// Stand-in for Google Play services location (com.google.android.gms.location, not served here): only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

/**
 * Receives the locations FusedLocationProviderApi delivers.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
