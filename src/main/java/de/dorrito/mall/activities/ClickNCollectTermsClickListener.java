package de.dorrito.mall.activities;

/**
 * Host of the checkout steps: opens the terms or the right of rescission (for a voucher order or a
 * click & collect order) and takes the customer data of the first step.
 */
public interface ClickNCollectTermsClickListener {

    /**
     * Opens the terms and conditions.
     */
    void setLoading(boolean isVoucher);

    /**
     * Opens the right of rescission.
     */
    void setNextEnabled(boolean isVoucher);

    void onCustomerDataSubmitted(String name, String email);
}
