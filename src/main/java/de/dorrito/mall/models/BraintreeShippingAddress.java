/*
 * Shipping address sent with a Braintree order under the keys recipientName, line1, city and
 * postalCode. The values are fixed in the constructor, since there are no setters, and travel
 * through a Parcel when BraintreeOrder itself is parcelled.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BraintreeShippingAddress implements Parcelable {
    @SerializedName("recipientName")
    private String mRecipientName;

    @SerializedName("line1")
    private String mLine1;

    @SerializedName("city")
    private String mCity;

    @SerializedName("postalCode")
    private String mPostalCode;

    public BraintreeShippingAddress(final String recipientName, final String line1, final String city, final String postalCode) {
        mRecipientName = recipientName;
        mLine1 = line1;
        mCity = city;
        mPostalCode = postalCode;
    }

    public String getRecipientName() { return mRecipientName; }

    public String getLine1() { return mLine1; }

    public String getCity() { return mCity; }

    public String getPostalCode() { return mPostalCode; }

    /**
     * Used by readParcelable in BraintreeOrder's Parcel constructor to rebuild the address.
     */
    public static final Parcelable.Creator<BraintreeShippingAddress> CREATOR = new Parcelable.Creator<BraintreeShippingAddress>() {
        public BraintreeShippingAddress createFromParcel(final Parcel source) {
            return new BraintreeShippingAddress(source);
        }

        public BraintreeShippingAddress[] newArray(final int size) {
            return new BraintreeShippingAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // All four strings are written in one fixed order, and the Parcel constructor reads them
        // in that same order. Swapping either side would put the city into the postal code, and so
        // on.
        dest.writeString(this.mRecipientName);
        dest.writeString(this.mLine1);
        dest.writeString(this.mCity);
        dest.writeString(this.mPostalCode);
    }

    protected BraintreeShippingAddress(final Parcel in) {
        this.mRecipientName = in.readString();
        this.mLine1 = in.readString();
        this.mCity = in.readString();
        this.mPostalCode = in.readString();
    }
}
