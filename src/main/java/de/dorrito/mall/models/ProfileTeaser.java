/*
 * View item with no fields. Its parcel methods write and read nothing, so unparcelling through
 * CREATOR simply yields a new empty instance.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

/**
 * Dummy item without any data.
 */
public class ProfileTeaser extends ViewItem {

    public static final Parcelable.Creator<ProfileTeaser> CREATOR = new Parcelable.Creator<ProfileTeaser>() {
        @Override
        public ProfileTeaser createFromParcel(Parcel source) {
            return new ProfileTeaser(source);
        }

        @Override
        public ProfileTeaser[] newArray(int size) {
            return new ProfileTeaser[size];
        }
    };

    public ProfileTeaser() {

    }

    private ProfileTeaser(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
