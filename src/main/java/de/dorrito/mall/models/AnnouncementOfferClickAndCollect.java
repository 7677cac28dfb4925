/*
 * A click-and-collect offer announcement holding an asset id, which the parcel stores after the
 * base image. It has no describeContents of its own and returns the 0 from Announcement.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementOfferClickAndCollect extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    /**
     * Reads the image through super(in) first and then the id, mirroring writeToParcel.
     */
    protected AnnouncementOfferClickAndCollect(Parcel in) {
        super(in);
        this.mAssetId = in.readInt();
    }

    public int getAssetId() {
        return mAssetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mAssetId);
    }

    @Override
    public String getType() {
        return TYPE_OFFER_CLICK_AND_COLLECT;
    }

    public static final Parcelable.Creator<AnnouncementOfferClickAndCollect> CREATOR = new Parcelable.Creator<AnnouncementOfferClickAndCollect>() {
        @Override
        public AnnouncementOfferClickAndCollect createFromParcel(Parcel source) {
            return new AnnouncementOfferClickAndCollect(source);
        }

        @Override
        public AnnouncementOfferClickAndCollect[] newArray(int size) {
            return new AnnouncementOfferClickAndCollect[size];
        }
    };
}
