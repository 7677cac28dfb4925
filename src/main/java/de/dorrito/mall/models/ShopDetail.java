/*
 * A Shop extended with an offer list and an offer count from the "offers" and "offer_count" keys.
 * It reports teaser type 7 and exposes the same list as its relatable offers. When parcelled, the
 * Shop fields come first, then the offers, then the count.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopDetail extends Shop implements OfferRelatable {

    public static final Parcelable.Creator<ShopDetail> CREATOR = new Parcelable.Creator<ShopDetail>() {
        @Override
        public ShopDetail createFromParcel(Parcel source) {
            return new ShopDetail(source);
        }

        @Override
        public ShopDetail[] newArray(int size) {
            return new ShopDetail[size];
        }
    };

    @SerializedName("offers")
    private List<Offer> mOffers;
    @SerializedName("offer_count")
    private int mCountOffers;

    public int getCountOffers() {
        return mCountOffers;
    }

    public List<Offer> getOffers() {
        return mOffers;
    }

    /**
     * Replaces the list without touching mCountOffers, so the count and the list size can differ.
     */
    public void setOffers(List<Offer> offers) {
        mOffers = offers;
    }

    @Override
    public boolean isSameType(Teasable other) {
        return getTeaserType() == other.getTeaserType();
    }

    @Override
    public int getTeaserType() {
        return 7;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, then offers, then the offer count. The Parcel constructor
        // reads in the same order.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mOffers);
        dest.writeInt(mCountOffers);
    }

    protected ShopDetail(Parcel in) {
        // The parent must consume its fields first so that the offer list is read from the right
        // position.
        super(in);
        mOffers = in.createTypedArrayList(Offer.CREATOR);
        mCountOffers = in.readInt();
    }

    @Override
    public List<? extends Offer> getRelatableOffers() {
        // Returns the same list object as getOffers.
        return mOffers;
    }
}
