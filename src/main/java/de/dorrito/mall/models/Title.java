/*
 * Carries one title string as a ViewItem and can be written to a Parcel and rebuilt from it.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class Title extends ViewItem {

    private String mTitle;

    public Title(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the title is written, so the Parcel constructor must read exactly one string back.
        dest.writeString(this.mTitle);
    }

    /**
     * Reads the single string written by writeToParcel; a null title comes back as null.
     */
    protected Title(Parcel in) {
        this.mTitle = in.readString();
    }

    public static final Parcelable.Creator<Title> CREATOR = new Parcelable.Creator<Title>() {
        @Override
        public Title createFromParcel(Parcel source) {
            return new Title(source);
        }

        @Override
        public Title[] newArray(int size) {
            return new Title[size];
        }
    };
}
