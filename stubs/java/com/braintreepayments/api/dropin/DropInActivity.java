// Stand-in for Braintree drop-in (billing; not served by Maven Central): only the members this app calls.
// No payment provider is reached: the screen answers "cancelled" (RESULT_CANCELED) unless a test
// has called answerPaidWithNonce first.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * The drop-in payment screen. It finishes at once: unpaid (the user cancelled), or, only after a
 * test's own call to answerPaidWithNonce, paid with that nonce under EXTRA_DROP_IN_RESULT.
 */
public class DropInActivity extends Activity {

    private static volatile String testNonce;

    /**
     * For tests only: later drop-in screens answer "paid" with this nonce; null makes them answer
     * "cancelled" again.
     */
    public static void answerPaidWithNonce(String nonce) {
        testNonce = nonce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nonce = testNonce;
        if (nonce != null && getIntent().getStringExtra(DropInRequest.EXTRA_CLIENT_TOKEN) != null) {
            Intent data = new Intent();
            data.putExtra(DropInResult.EXTRA_DROP_IN_RESULT, new DropInResult(new PaymentMethodNonce(nonce)));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
