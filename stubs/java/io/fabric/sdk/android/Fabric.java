// Stand-in for Fabric (io.fabric.sdk.android, not served by Maven Central): only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the given kits once per process; a run can read which kits were started.
 */
public class Fabric {

    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric(new ArrayList<>(Arrays.asList(kits)));
            for (Kit kit : kits) {
                kit.onStart(context.getApplicationContext());
            }
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public List<Kit> getKits() {
        return Collections.unmodifiableList(kits);
    }
}
