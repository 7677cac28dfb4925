// Stand-in for Braintree drop-in (billing; not served by Maven Central): only the members this app calls.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one payment: client token, amount and options. getIntent starts the drop-in screen
 * with them as extras.
 */
public class DropInRequest {

    public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";
    public static final String EXTRA_AMOUNT = "com.braintreepayments.api.dropin.EXTRA_AMOUNT";
    public static final String EXTRA_PAYPAL_SCOPES = "com.braintreepayments.api.dropin.EXTRA_PAYPAL_SCOPES";

    private String clientToken;
    private String amount;
    private boolean requestThreeDSecureVerification;
    private boolean collectDeviceData;
    private boolean androidPayEnabled = true;
    private final ArrayList<String> paypalAdditionalScopes = new ArrayList<>();

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest requestThreeDSecureVerification(boolean requestThreeDSecureVerification) {
        this.requestThreeDSecureVerification = requestThreeDSecureVerification;
        return this;
    }

    public DropInRequest collectDeviceData(boolean collectDeviceData) {
        this.collectDeviceData = collectDeviceData;
        return this;
    }

    public DropInRequest paypalAdditionalScopes(List<String> scopes) {
        paypalAdditionalScopes.clear();
        if (scopes != null) {
            paypalAdditionalScopes.addAll(scopes);
        }
        return this;
    }

    public DropInRequest disableAndroidPay() {
        androidPayEnabled = false;
        return this;
    }

    /**
     * In this stub the 3-D Secure, device-data and Android Pay settings are stored but never reach
     * the intent, unlike the library, which hands the whole request to its drop-in screen.
     */
    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class)
                .putExtra(EXTRA_CLIENT_TOKEN, clientToken)
                .putExtra(EXTRA_AMOUNT, amount)
                .putStringArrayListExtra(EXTRA_PAYPAL_SCOPES, paypalAdditionalScopes);
    }
}
