/*
 * One order line sent with a Braintree order: an offer id, a quantity and a price that the
 * constructor rounds to cents. It also round-trips through a Parcel.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.util.MoneyUtils;

import java.math.BigDecimal;

public class BraintreeOrderItem implements Parcelable {
    @SerializedName("offerId")
    private int mOfferId;

    @SerializedName("quantity")
    private int mQuantity;

    @SerializedName("price")
    private BigDecimal mPrice;

    public BraintreeOrderItem(final int offerId, final int quantity, final BigDecimal price) {
        mOfferId = offerId;
        mQuantity = quantity;

        // Because rounding happens here, every item built with this constructor carries a
        // cent-rounded price, including the gift wrap item that BraintreeOrder adds.
        mPrice = MoneyUtils.roundToCents(price);
    }

    public int getOfferId() { return mOfferId; }

    public int getQuantity() { return mQuantity; }

    public BigDecimal getPrice() { return mPrice; }

    public static final Parcelable.Creator<BraintreeOrderItem> CREATOR = new Parcelable.Creator<BraintreeOrderItem>() {
        public BraintreeOrderItem createFromParcel(final Parcel source) {
            return new BraintreeOrderItem(source);
        }

        public BraintreeOrderItem[] newArray(final int size) {
            return new BraintreeOrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mOfferId);
        dest.writeInt(mQuantity);
        dest.writeSerializable(mPrice);
    }

    /**
     * Reads in the order writeToParcel writes (int, int, then the serialized BigDecimal) and takes
     * the stored price without rounding it again.
     */
    protected BraintreeOrderItem(final Parcel in) {
        this.mOfferId = in.readInt();
        this.mQuantity = in.readInt();
        this.mPrice = (BigDecimal) in.readSerializable();
    }
}
