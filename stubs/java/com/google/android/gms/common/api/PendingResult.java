// Stand-in for Google Play services (com.google.android.gms.common.api, not served here): only the members this app calls.
package com.google.android.gms.common.api;

/**
 * A result that is already known; a callback set on it is called at once.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
