// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served by Maven Central): only the members this app calls.
package com.google.android.gms.gcm;

/**
 * GCM constants.
 */
public class GoogleCloudMessaging {

    /** The scope of Instance ID tokens that GCM accepts. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
