/*
 * A coupon offer announcement holding an asset id, which the parcel stores after the base image.
 * It has no describeContents of its own and returns the 0 from Announcement.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementOfferCoupon extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    protected AnnouncementOfferCoupon(Parcel in) {
        super(in);
        this.mAssetId = in.readInt();
    }

    public int getAssetId() {
        return mAssetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Follows the base image, in the order the Parcel constructor reads it back.
        dest.writeInt(mAssetId);
    }

    /**
     * Type value
     */
    @Override
    public String getType() {
        return TYPE_OFFER_COUPON;
    }

    public static final Parcelable.Creator<AnnouncementOfferCoupon> CREATOR = new Parcelable.Creator<AnnouncementOfferCoupon>() {
        @Override
        public AnnouncementOfferCoupon createFromParcel(Parcel source) {
            return new AnnouncementOfferCoupon(source);
        }

        @Override
        public AnnouncementOfferCoupon[] newArray(int size) {
            return new AnnouncementOfferCoupon[size];
        }
    };
}
