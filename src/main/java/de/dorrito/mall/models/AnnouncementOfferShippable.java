/*
 * A shippable offer announcement holding an asset id, which the parcel stores after the base
 * image. It has no describeContents of its own and returns the 0 from Announcement.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementOfferShippable extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    protected AnnouncementOfferShippable(Parcel in) {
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

    @Override
    public String getType() {
        return TYPE_OFFER_SHIPPABLE;
    }

    public static final Parcelable.Creator<AnnouncementOfferShippable> CREATOR = new Parcelable.Creator<AnnouncementOfferShippable>() {
        @Override
        public AnnouncementOfferShippable createFromParcel(Parcel source) {
            return new AnnouncementOfferShippable(source);
        }

        @Override
        public AnnouncementOfferShippable[] newArray(int size) {
            return new AnnouncementOfferShippable[size];
        }
    };
}
