/*
 * An announcement that points to an event by asset id. It declares only the Parcel constructor,
 * which CREATOR uses, and the id is written to the parcel after the base image.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementEvent extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    public int getAssetId() {
        return mAssetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base image, matching the read order in the Parcel constructor.
        dest.writeInt(mAssetId);
    }

    protected AnnouncementEvent(Parcel in) {
        super(in);
        mAssetId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_EVENT;
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<AnnouncementEvent> CREATOR = new Parcelable.Creator<AnnouncementEvent>() {
        @Override
        public AnnouncementEvent createFromParcel(Parcel source) {
            return new AnnouncementEvent(source);
        }

        @Override
        public AnnouncementEvent[] newArray(int size) {
            return new AnnouncementEvent[size];
        }
    };

}
