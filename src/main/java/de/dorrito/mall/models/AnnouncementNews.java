/*
 * An announcement that points to a news item by asset id, built either directly from an image and
 * an id or from a Parcel through CREATOR.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementNews extends Announcement {

    @SerializedName(value = "assetId")
    private int mAssetId;

    public AnnouncementNews(String image, int assetId) {
        super(image);
        this.mAssetId = assetId;
    }

    public int getAssetId() {
        return mAssetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The id follows the base image, in the same order the Parcel constructor reads them.
        dest.writeInt(mAssetId);
    }

    protected AnnouncementNews(Parcel in) {
        super(in);
        mAssetId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_NEWS;
    }

    public static final Parcelable.Creator<AnnouncementNews> CREATOR = new Parcelable.Creator<AnnouncementNews>() {
        @Override
        public AnnouncementNews createFromParcel(Parcel source) {
            return new AnnouncementNews(source);
        }

        @Override
        public AnnouncementNews[] newArray(int size) {
            return new AnnouncementNews[size];
        }
    };

}
