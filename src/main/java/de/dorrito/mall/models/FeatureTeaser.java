package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import de.dorrito.mall.viewmodels.ViewItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The central models to feature one of the main functions of the app.
 */
public class FeatureTeaser extends ViewItem  {

    public static final int EASY_TO_PARK = 0x00;
    public static final int CLICK_AND_COLLECT = 0x01;
    public static final int CARFINDER = 0x02;
    public static final int NAVIGATION = 0x03;
    public static final int CENTER_VOUCHERS = 0x04;

    /**
     * With SOURCE retention the check is done only by lint at build time. At runtime any int is
     * accepted, including one read from a parcel.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EASY_TO_PARK, CLICK_AND_COLLECT, CARFINDER, NAVIGATION, CENTER_VOUCHERS})
    public @interface FeatureTeaserType {
    }

    private int mImageResId;
    private int mTitleResId;
    private int mDescriptionResId;
    private int mFeatureTeaserType;

    public static final Creator<FeatureTeaser> CREATOR = new Creator<FeatureTeaser>() {
        @Override
        public FeatureTeaser createFromParcel(Parcel in) {
            return new FeatureTeaser(in);
        }

        @Override
        public FeatureTeaser[] newArray(int size) {
            return new FeatureTeaser[size];
        }
    };

    /**
     * Constructor
     *
     * @param imageResId         the image drawable resource
     * @param titleResId         the string resource for the title
     * @param descriptionResId   the string resource for the description
     * @param featureTeaserType the feature type {@link FeatureTeaserType}
     */
    public FeatureTeaser(int imageResId, int titleResId, int descriptionResId, @FeatureTeaserType int featureTeaserType) {
        // Stores raw resource ids, not resolved strings or drawables. The ids are only meaningful
        // to the resources of the running app.
        mImageResId = imageResId;
        mTitleResId = titleResId;
        mDescriptionResId = descriptionResId;
        mFeatureTeaserType = featureTeaserType;
    }

    /**
     * Get feature resource id
     *
     * @return resource id of the featured function
     */
    public int getImageResId() {
        return mImageResId;
    }

    /**
     * Resource of the featuring function
     *
     * @return resource id of the particular string name
     */
    public int getTitleResId() {
        return mTitleResId;
    }

    /**
     * The resource identifier of the featuring function description
     *
     * @return resource id of the particular string description
     */
    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    /**
     * The feature type {@link FeatureTeaserType}
     * @return value interpreted as feature
     */
    public int getFeatureTeaserType() {
        return mFeatureTeaserType;
    }

    /**
     * Writes image, title, description, then type. The Parcel constructor must read them back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mImageResId);
        dest.writeInt(mTitleResId);
        dest.writeInt(mDescriptionResId);
        dest.writeInt(mFeatureTeaserType);
    }

    /**
     * Reads the four ints in writeToParcel order. The type is not checked against
     * FeatureTeaserType here.
     */
    protected FeatureTeaser(Parcel in) {
        mImageResId = in.readInt();
        mTitleResId = in.readInt();
        mDescriptionResId = in.readInt();
        mFeatureTeaserType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
