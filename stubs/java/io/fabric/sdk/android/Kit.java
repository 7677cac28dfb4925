// Stand-in for Fabric (io.fabric.sdk.android, not served by Maven Central): only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;

/**
 * A component that Fabric.with starts.
 */
public abstract class Kit {

    protected void onStart(Context context) {
    }
}
