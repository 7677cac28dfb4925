/*
 * An announcement that points to an area of the app, given by the Area enum, instead of an asset
 * id. Gson maps the JSON area string to an Area constant, and the parcel stores that constant
 * after the image.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnnouncementArea extends Announcement {

    @SerializedName(value = "area")
    private Area mArea;

    public AnnouncementArea(String image, Area area) {
        super(image);
        this.mArea = area;
    }

    public Area getArea() {
        return mArea;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stores the position within Area, so the order of the Area constants must be the same
        // when writing and reading; OFFER_NEW, for example, travels as 3.
        dest.writeInt(mArea.ordinal());
    }

    protected AnnouncementArea(Parcel in) {
        super(in);
        // Turns the stored position back into its constant; a value outside 0 to 7 would throw
        // ArrayIndexOutOfBoundsException.
        mArea = Area.values()[in.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return TYPE_AREA;
    }

    public static final Parcelable.Creator<AnnouncementArea> CREATOR = new Parcelable.Creator<AnnouncementArea>() {
        @Override
        public AnnouncementArea createFromParcel(Parcel source) {
            return new AnnouncementArea(source);
        }

        @Override
        public AnnouncementArea[] newArray(int size) {
            return new AnnouncementArea[size];
        }
    };

    public enum Area {
        @SerializedName(value = "offerOverview")		OFFER,
        @SerializedName(value = "newsEventsOverview")	NEWS_EVENTS,
        @SerializedName(value = "clickAndCollect")		CLICK_AND_COLLECT,
        @SerializedName(value = "offersNew")			OFFER_NEW,
        @SerializedName(value = "offersExclusive")		OFFER_EXCLUSIVE,
        @SerializedName(value = "offersMostLiked")		OFFER_POPULAR,
        @SerializedName(value = "pointsOverview")       POINTS,
        @SerializedName(value = "customerCard")         CUSTOMER_CARD
    }

}
