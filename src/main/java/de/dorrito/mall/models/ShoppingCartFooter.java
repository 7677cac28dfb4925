/*
 * View item carrying one string, the e-mail address given at construction. writeToParcel writes
 * that single string and the Parcel constructor reads it back. Parcel strings may be null, so a
 * null address survives the round trip.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

/**
 * View item for the shopping cart footer, holding an e-mail address.
 */
public class ShoppingCartFooter extends ViewItem {

    public static final Parcelable.Creator<ShoppingCartFooter> CREATOR = new Parcelable.Creator<ShoppingCartFooter>() {
        @Override
        public ShoppingCartFooter createFromParcel(Parcel source) {
            return new ShoppingCartFooter(source);
        }

        @Override
        public ShoppingCartFooter[] newArray(int size) {
            return new ShoppingCartFooter[size];
        }
    };


    private String mEmailAdress;

    public ShoppingCartFooter(String emailAdress) {
        mEmailAdress = emailAdress;
    }

    public String getEmailAdress() {
        return mEmailAdress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mEmailAdress);
    }

    protected ShoppingCartFooter(Parcel in) {
        this.mEmailAdress = in.readString();
    }
}
