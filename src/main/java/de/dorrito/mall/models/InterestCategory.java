/*
 * Interest category with an id and a name, filled by Gson from the keys id and name. It is a
 * ViewItem that can be parcelled.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

public class InterestCategory extends ViewItem {
    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    /**
     * Sets only the name, so the id stays 0 unless Gson or a Parcel supplies it.
     */
    public InterestCategory(String name) {
        this.mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the name, and the Parcel constructor reads them in that same
        // order.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
    }

    protected InterestCategory(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
    }

    public static final Parcelable.Creator<InterestCategory> CREATOR = new Parcelable.Creator<InterestCategory>() {
        @Override
        public InterestCategory createFromParcel(Parcel source) {
            return new InterestCategory(source);
        }

        @Override
        public InterestCategory[] newArray(int size) {
            return new InterestCategory[size];
        }
    };
}
