/*
 * Describes a mall center read from JSON or rebuilt from a persisted Center2, and shows it as a
 * ViewItem and Teasable that can never be liked or bookmarked. generateCenterFromPersistedCenter
 * maps the stored record onto the private constructor. The Parcel pair writes and reads all eleven
 * fields in one order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.greendao.Center2;
import de.dorrito.mall.viewmodels.ViewItem;

public class Center extends ViewItem implements Teasable {

    public static final int STATE_EMERGENCY = 90;

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("city")
    private String mCity;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    @SerializedName("feed_url")
    private String mConfigUrl;

    @SerializedName("images")
    private ImageBucket mImages;

    @SerializedName("email")
    private String mCenterEmail;

    @SerializedName("shortName")
    private String mShortName;

    /**
     * Set only by Gson from "state_id" or by the Parcel constructor.
     */
    @SerializedName("state_id")
    private int mStateId;

    /**
     * Arguments are positional: rank becomes the id, name the title, address the city, phone the
     * country, opening hours the config URL, image URL the center email and description the short
     * name. The image bucket is converted first.
     */
    public static Center generateCenterFromPersistedCenter(final Center2 center) {
        final ImageBucket imageBucket = ImageBucket.generateImageBucketFromPersistedImageBucket(center.getImageBucket());

        return new Center(center.getRank().intValue(), center.getName(), center.getAddress(), center.getPhone(),
                center.getLatitude().doubleValue(), center.getLongitude().doubleValue(), center.getOpeningHours(),
                imageBucket, center.getImageUrl(), center.getDescription());
    }

    /**
     * There is no state id parameter, so a center built here keeps mStateId at 0 and getStateId
     * returns 0 rather than STATE_EMERGENCY.
     */
    private Center(final int id, final String title, final String city, final String country,
            final double latitude, final double longitude, final String configUrl, final ImageBucket imageUrl, final String centerEmail, final String shortName) {
        mId = id;
        mTitle = title;
        mCity = city;
        mCountry = country;
        mLatitude = latitude;
        mLongitude = longitude;
        mConfigUrl = configUrl;
        mImages = imageUrl;
        mCenterEmail = centerEmail;
        mShortName = shortName;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getConfigUrl() {
        return mConfigUrl;
    }

    public ImageBucket getImages() {
        return mImages;
    }

    public String getCenterEmail() {
        return mCenterEmail;
    }

    public String getShortName() {
        return mShortName;
    }

    /**
     * Always returns the xxhdpi entry of the image bucket, whatever the screen density.
     */
    @Override
    public String getImageUrl() {
        return getImages().getXxhdpi();
    }

    public int getStateId() {
        return mStateId;
    }

    @Override
    public boolean isLikable() {
        return false;
    }

    /**
     * Left empty because centers are not bookmarkable; the flag is never stored, and isBookmarked
     * stays false.
     */
    @Override
    public void setBookmarked(boolean bookmarked) {

    }

    @Override
    public boolean isBookmarked() {
        return false;
    }

    @Override
    public boolean isBookmarkable() {
        return false;
    }

    /**
     * Compares only teaser type codes, so any teasable whose getTeaserType returns the same code
     * as a center counts as the same type.
     */
    @Override
    public boolean isSameType(Teasable teasable) {
        return getTeaserType() == teasable.getTeaserType();
    }

    @Override
    public int getTeaserType() {
        return 8;
    }

    /**
     * Leaves out the email, the short name and the state id.
     */
    @Override
    public String toString() {
        return "Center [mId=" + mId + ", mTitle=" + mTitle + ", mCity=" + mCity
                + ", mCountry=" + mCountry + ", mLatitude=" + mLatitude
                + ", mLongitude=" + mLongitude + ", mConfigUrl=" + mConfigUrl
                + ", mImages=" + mImages + "]";
    }

    /**
     * Required by Parcelable; rebuilds through the protected Parcel constructor, which is separate
     * from the private field constructor.
     */
    public static final Parcelable.Creator<Center> CREATOR = new Parcelable.Creator<Center>() {
        public Center createFromParcel(Parcel source) {
            return new Center(source);
        }

        public Center[] newArray(int size) {
            return new Center[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. mStateId is written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mCity);
        dest.writeString(this.mCountry);
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeString(this.mConfigUrl);
        // Passes 0 to the nested ImageBucket rather than the incoming flags.
        dest.writeParcelable(this.mImages, 0);
        dest.writeString(this.mCenterEmail);
        dest.writeString(this.mShortName);
        dest.writeInt(this.mStateId);
    }

    /**
     * Reads in the same order writeToParcel writes, with mStateId last, so a parcelled center
     * keeps its state id, unlike the persisted path, which leaves it at 0.
     */
    protected Center(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mCity = in.readString();
        this.mCountry = in.readString();
        this.mLatitude = in.readDouble();
        this.mLongitude = in.readDouble();
        this.mConfigUrl = in.readString();
        // ImageBucket's class loader is needed so that readParcelable can find its CREATOR.
        this.mImages = in.readParcelable(ImageBucket.class.getClassLoader());
        this.mCenterEmail = in.readString();
        this.mShortName = in.readString();
        this.mStateId = in.readInt();
    }
}
