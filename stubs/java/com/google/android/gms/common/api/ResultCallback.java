// Stand-in for Google Play services (com.google.android.gms.common.api, not served here): only the members this app calls.
package com.google.android.gms.common.api;

/**
 * Receives the result of a PendingResult.
 */
public interface ResultCallback<R> {

    void onResult(R result);
}
