/*
 * Parcelable holder for a list of Time entries, read from the JSON key "times". It writes and
 * reads that list as a typed list through Time.CREATOR.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpeningTimes implements Parcelable {

    @SerializedName("times")
    private List<Time> mTimes;

    public List<Time> getTimes() {
        return mTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker, and createTypedArrayList then returns null, so null
        // survives the round trip.
        dest.writeTypedList(mTimes);
    }

    public OpeningTimes() {
    }

    protected OpeningTimes(Parcel in) {
        // Must read exactly what writeToParcel wrote, one typed list, using Time.CREATOR to
        // rebuild each element.
        this.mTimes = in.createTypedArrayList(Time.CREATOR);
    }

    public static final Parcelable.Creator<OpeningTimes> CREATOR = new Parcelable.Creator<OpeningTimes>() {
        public OpeningTimes createFromParcel(Parcel source) {
            return new OpeningTimes(source);
        }

        public OpeningTimes[] newArray(int size) {
            return new OpeningTimes[size];
        }
    };
}
