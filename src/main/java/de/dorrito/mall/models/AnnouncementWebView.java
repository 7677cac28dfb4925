/*
 * An announcement that carries a URL from the JSON key url, tagged with the web view type. The URL
 * follows the base image in the parcel, and CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementWebView extends Announcement {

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

    protected AnnouncementWebView(Parcel in) {
        super(in);
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_WEB_VIEW;
    }

    public static final Parcelable.Creator<AnnouncementWebView> CREATOR = new Parcelable.Creator<AnnouncementWebView>() {
        @Override
        public AnnouncementWebView createFromParcel(Parcel source) {
            return new AnnouncementWebView(source);
        }

        @Override
        public AnnouncementWebView[] newArray(int size) {
            return new AnnouncementWebView[size];
        }
    };

}
