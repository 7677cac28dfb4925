/*
 * An announcement that carries an external URL, mapped from the JSON key url. The URL follows the
 * base image in the parcel, and the Parcel constructor, used by CREATOR, reads them back in that
 * order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementExternalLink extends Announcement {

    @SerializedName(value = "url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel, since the Parcel constructor reads the image before
        // the URL.
        dest.writeString(mUrl);
    }

    protected AnnouncementExternalLink(Parcel in) {
        super(in);
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_EXTERNAL_LINK;
    }

    public static final Parcelable.Creator<AnnouncementExternalLink> CREATOR = new Parcelable.Creator<AnnouncementExternalLink>() {
        @Override
        public AnnouncementExternalLink createFromParcel(Parcel source) {
            return new AnnouncementExternalLink(source);
        }

        @Override
        public AnnouncementExternalLink[] newArray(int size) {
            return new AnnouncementExternalLink[size];
        }
    };

}
