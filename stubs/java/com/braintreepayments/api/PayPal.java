// Stand-in for Braintree drop-in (billing; not served by Maven Central): only the members this app calls.
package com.braintreepayments.api;

/**
 * PayPal scopes that a drop-in request can ask for in addition to the payment.
 */
public class PayPal {

    public static final String SCOPE_ADDRESS = "address";

    public static final String SCOPE_EMAIL = "email";
}
