/*
 * Server reply to a submitted order, filled by Gson from the mapped keys. Only the invoice number
 * and payment method can be read from outside, and BraintreeOrder has setters for exactly those
 * two values. The ids are numeric, and user and center ids are ints.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class BraintreeOrderResponse {
    @SerializedName("id")
    private long mId;
    @SerializedName("paymentId")
    private String mPaymentId;
    @SerializedName("paymentState")
    private String mPaymentState;
    @SerializedName("paymentMethod")
    private String mPaymentMethod;
    @SerializedName("invoiceNumber")
    private String mInvoiceNumber;
    @SerializedName("state")
    private String mState;
    /**
     * confirmationDate, createDate and updateDate are kept as the raw JSON strings, with no
     * parsing here.
     */
    @SerializedName("confirmationDate")
    private String mConfirmationDate;
    /**
     * Amounts map to BigDecimal, so Gson keeps the JSON numbers without double rounding.
     */
    @SerializedName("amount")
    private BigDecimal mAmount;
    @SerializedName("shippingCosts")
    private BigDecimal mShippingCosts;
    @SerializedName("name")
    private String mName;
    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("giftWrap")
    private BigDecimal mGiftWrap;
    @SerializedName("greeting")
    private String mGreeting;
    @SerializedName("orderItems")
    private List<BraintreeOrderItem> mOrderItems;
    @SerializedName("errorMessage")
    private String mErrorMessage;
    @SerializedName("createDate")
    private String mCreateDate;
    @SerializedName("updateDate")
    private String mUpdateDate;
    @SerializedName("userId")
    private int mUserId;
    @SerializedName("centerId")
    private int mCenterId;

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }
}
