// Stand-in for Instance ID (com.google.android.gms.iid, not served by Maven Central): only the members this app calls.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands out generated tokens, one per sender and scope, stable until refreshed
 * (InstanceIDListenerService.refreshToken). A run can make getToken fail with setTokenFailure.
 */
public class InstanceID {

    private static InstanceID instance;
    private static IOException tokenFailure;

    private final Map<String, String> tokens = new HashMap<>();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    /** Makes every later getToken throw this exception; null lets it answer again. */
    public static synchronized void setTokenFailure(IOException failure) {
        tokenFailure = failure;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        synchronized (InstanceID.class) {
            if (tokenFailure != null) {
                throw tokenFailure;
            }
        }
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        synchronized (tokens) {
            String key = authorizedEntity + "|" + scope;
            String token = tokens.get(key);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(key, token);
            }
            return token;
        }
    }

    static synchronized void clearTokens() {
        if (instance != null) {
            synchronized (instance.tokens) {
                instance.tokens.clear();
            }
        }
    }
}
