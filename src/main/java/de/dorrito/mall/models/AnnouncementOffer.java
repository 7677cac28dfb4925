/*
 * An announcement for an offer that carries an asset id and a state id from JSON, both written to
 * the parcel after the base image.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementOffer extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    @SerializedName(value = "state_id")
    private int mStateId;

    public int getAssetId() {
        return mAssetId;
    }

    public int getStateId() {
        return mStateId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is image, asset id, state id; the Parcel constructor reads them in that order,
        // and swapping the two ints would swap the values without any error.
        dest.writeInt(mAssetId);
        dest.writeInt(mStateId);
    }

    protected AnnouncementOffer(Parcel in) {
        super(in);
        mAssetId = in.readInt();
        mStateId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_OFFER;
    }

    public static final Parcelable.Creator<AnnouncementOffer> CREATOR = new Parcelable.Creator<AnnouncementOffer>() {
        @Override
        public AnnouncementOffer createFromParcel(Parcel source) {
            return new AnnouncementOffer(source);
        }

        @Override
        public AnnouncementOffer[] newArray(int size) {
            return new AnnouncementOffer[size];
        }
    };

}
