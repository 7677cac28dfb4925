/*
 * List item that carries a single image URL, shown among other ViewItem entries and passed between
 * components as a Parcelable.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class ImageTeaser extends ViewItem {
    private String mImageUrl;

    public ImageTeaser(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is the only field parcelled, and the Parcel constructor below reads it back.
        dest.writeString(this.mImageUrl);
    }

    protected ImageTeaser(Parcel in) {
        this.mImageUrl = in.readString();
    }

    public static final Parcelable.Creator<ImageTeaser> CREATOR = new Parcelable.Creator<ImageTeaser>() {
        @Override
        public ImageTeaser createFromParcel(Parcel source) {
            return new ImageTeaser(source);
        }

        @Override
        public ImageTeaser[] newArray(int size) {
            return new ImageTeaser[size];
        }
    };
}
