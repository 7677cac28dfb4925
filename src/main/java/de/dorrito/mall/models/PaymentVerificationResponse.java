/*
 * Gson-mapped result of a payment verification for a click and collect reservation. It holds the
 * buyer's contact data, the payment id, the sale state, gift wrap and greeting options, and
 * timestamps, all exposed through read-only getters.
 */
package de.dorrito.mall.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PaymentVerificationResponse {

    // unique click and collect reservation id
    @SerializedName("id")
    private int mId;

    // unique client identifier for a center
    @SerializedName("centerId")
    private int mCenterId;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("paymentId")
    private String mPaymentId;

    @Nullable
    @SerializedName("saleState")
    private String mSaleState;

    /**
     * Primitive fields such as this one and the ids default to false or 0 when the key is missing
     * from the JSON.
     */
    @SerializedName("giftWrap")
    private boolean mGiftWrap;

    @Nullable
    @SerializedName("greeting")
    private String mGreeting;

    @Nullable
    @SerializedName("updateDate")
    private Date mUpdateDate;

    @Nullable
    @SerializedName("createDate")
    private Date mCreateDate;

    public int getId() {
        return mId;
    }

    public int getCenterId() {
        return mCenterId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getSaleState() {
        return mSaleState;
    }

    public boolean isGiftWrap() {
        return mGiftWrap;
    }

    public String getGreeting() {
        return mGreeting;
    }

    public Date getUpdateDate() {
        return mUpdateDate;
    }

    public Date getCreateDate() {
        return mCreateDate;
    }
}
