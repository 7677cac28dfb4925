/*
 * Holds one image URL per Android density bucket, filled by Gson from the keys mdpi through
 * xxhdpi. A static helper picks the URL for the current screen. A bucket can also be built from a
 * persisted ImageBucket2 record, and can be passed on as a Parcelable or through Java
 * serialization.
 */
package de.dorrito.mall.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.greendao.ImageBucket2;

import java.io.Serializable;

public final class ImageBucket implements Parcelable, Serializable {
    private static final long serialVersionUID = -8864528903829751201L;

    @SerializedName("mdpi")
    private String mMdpi;
    @SerializedName("hdpi")
    private String mHdpi;
    @SerializedName("xhdpi")
    private String mXhdpi;
    @SerializedName("xxhdpi")
    private String mXxhdpi;

    /**
     * Private, so other code gets instances from Gson, a Parcel, deserialization or the factory
     * method at the end of the class.
     */
    private ImageBucket(String mdpi, String hdpi, String xhdpi, String xxhdpi) {
        super();
        this.mMdpi = mdpi;
        this.mHdpi = hdpi;
        this.mXhdpi = xhdpi;
        this.mXxhdpi = xxhdpi;
    }

    /**
     * Static so that callers can pass a bucket that may be null, in which case the result is null.
     * The context is always dereferenced, so it must not be null.
     */
    public static String getImageUrl(Context context, ImageBucket imageBucket) {
        java.lang.String result = null;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int imageUrlByDensity = displayMetrics.densityDpi;
        if (imageBucket != null) {
            // Matches exact densityDpi constants only. Any value not listed, such as 420 or 640,
            // falls to the default and gets the xxhdpi URL.
            switch (imageUrlByDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    result = imageBucket.getHdpi();
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    result = imageBucket.getMdpi();
                    break;
                case DisplayMetrics.DENSITY_TV:
                    result = imageBucket.getHdpi();
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    result = imageBucket.getHdpi();
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    result = imageBucket.getXhdpi();
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    result = imageBucket.getXxhdpi();
                    break;
                default:
                    result = imageBucket.getXxhdpi();
            }
        }
        return result;
    }

    public String getMdpi() {
        return mMdpi;
    }

    public String getHdpi() {
        return mHdpi;
    }

    public String getXhdpi() {
        return mXhdpi;
    }

    public String getXxhdpi() {
        return mXxhdpi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order mdpi, hdpi, xhdpi, xxhdpi must match the read order in the Parcel constructor.
        dest.writeString(this.mMdpi);
        dest.writeString(this.mHdpi);
        dest.writeString(this.mXhdpi);
        dest.writeString(this.mXxhdpi);
    }

    protected ImageBucket(Parcel in) {
        this.mMdpi = in.readString();
        this.mHdpi = in.readString();
        this.mXhdpi = in.readString();
        this.mXxhdpi = in.readString();
    }

    public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel source) {
            return new ImageBucket(source);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };

    public static ImageBucket generateImageBucketFromPersistedImageBucket(
            ImageBucket2 persistedImageBucket) {
        // Copies four values from the persisted record into the four density slots through the
        // private constructor.
        return new ImageBucket(persistedImageBucket.getName(), persistedImageBucket.getPath(),
                persistedImageBucket.getThumbnailPath(), persistedImageBucket.getCoverUrl());
    }
}
