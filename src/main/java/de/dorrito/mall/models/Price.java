/*
 * Holds one BigDecimal price that Gson fills from the JSON field "price" and that Android can pass
 * between components as a Parcelable.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Model class for one price of a click and collect offer.
 */
public class Price implements Parcelable {

    /**
     * Gson matches the JSON key "price" to this field, not the field's own name.
     */
    @SerializedName("price")
    private BigDecimal mPrice;

    /**
     * Android calls this to rebuild Price objects and arrays from a parcel.
     */
    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public Price(BigDecimal price) {
        this.mPrice = price;
    }

    /**
     * Reads the value as a Serializable and casts it back, mirroring writeToParcel; a null price
     * written there comes back as null.
     */
    protected Price(Parcel in) {
        this.mPrice = (BigDecimal) in.readSerializable();
    }

    public BigDecimal getPrice() {
        return mPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.mPrice);
    }
}
