/*
 * Voucher record that Gson fills from snake_case JSON keys, shown in teaser lists through ViewItem
 * and Teasable, and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel mirror each other field by field, so both must change together. Bookmarks and
 * likes are switched off. equals and hashCode use the same subset of fields, so some fields never
 * affect equality.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.util.Date;

public class Voucher extends ViewItem implements Teasable {

    @SerializedName("id")
    private int mId;

    @SerializedName("user_id")
    private int mUserId;

    @SerializedName("voucher_id")
    private int mVoucherId;

    @SerializedName("image")
    private String mImageUrl;

    @SerializedName("create_date")
    private Date mCreateDate;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("invalidation_date")
    private Date mInvalidationDate;

    @SerializedName("expiry_date")
    private Date mExpiryDate;

    @SerializedName("active")
    private int mActive;

    @SerializedName("availability")
    private int mAvailability;

    @SerializedName("points")
    private int mPoints;

    @SerializedName("center_id")
    private int mCenterId;

    @SerializedName("level")
    private int mLevel;

    @SerializedName("type")
    private String mType;

    /**
     * Sets only identity, text and dates; image URL, active, availability, points, center id,
     * level and type keep their defaults of 0 or null.
     */
    Voucher(int id, int userId, int voucherId, Date createDate, String description, String title, Date invalidationDate,
                   Date expiryDate) {
        mId = id;
        mUserId = userId;
        mVoucherId = voucherId;
        mCreateDate = createDate;
        mDescription = description;
        mTitle = title;
        mInvalidationDate = invalidationDate;
        mExpiryDate = expiryDate;
    }

    @Override
    public int getId() {
        return mId;
    }

    /**
     * Every voucher returns the same constant, so isSameType treats any two vouchers as the same
     * type.
     */
    @Override
    public int getTeaserType() {
        // teaser type id for vouchers
        return 9;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Bookmarking and liking are off for vouchers; setBookmarked ignores its argument, so
     * isBookmarked stays false.
     */
    @Override
    public boolean isBookmarkable() {
        return false;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        // not implemented
    }

    @Override
    public boolean isLikable() {
        return false;
    }

    /**
     * other must not be null, since its getTeaserType is called directly.
     */
    @Override
    public boolean isSameType(Teasable other) {
        return getTeaserType() == other.getTeaserType();
    }

    public Date getInvalidationDate() {
        return mInvalidationDate;
    }

    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public Date getCreateDate() {
        return mCreateDate;
    }

    public int getVoucherId() {
        return mVoucherId;
    }

    public int getActive() {
        return mActive;
    }

    public int getAvailability() {
        return mAvailability;
    }

    public int getPoints() {
        return mPoints;
    }

    public String getType() {
        return mType;
    }

    public int getCenterId() {
        return mCenterId;
    }

    public int getLevel() {
        return mLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order defines the parcel layout and must match the read order in the Parcel
     * constructor exactly; dates go through writeSerializable, which also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mUserId);
        dest.writeInt(mVoucherId);
        dest.writeSerializable(mCreateDate);
        dest.writeString(mDescription);
        dest.writeString(mTitle);
        dest.writeSerializable(mInvalidationDate);
        dest.writeSerializable(mExpiryDate);
        dest.writeInt(mActive);
        dest.writeInt(mAvailability);
        dest.writeInt(mPoints);
        dest.writeInt(mCenterId);
        dest.writeInt(mLevel);
        dest.writeString(mType);
        dest.writeString(mImageUrl);
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; a mismatch would shift every
     * later value into the wrong field.
     */
    protected Voucher(Parcel in) {
        mId = in.readInt();
        mUserId = in.readInt();
        mVoucherId = in.readInt();
        mCreateDate = (Date) in.readSerializable();
        mDescription = in.readString();
        mTitle = in.readString();
        mInvalidationDate = (Date) in.readSerializable();
        mExpiryDate = (Date) in.readSerializable();
        mActive = in.readInt();
        mAvailability = in.readInt();
        mPoints = in.readInt();
        mCenterId = in.readInt();
        mLevel = in.readInt();
        mType = in.readString();
        mImageUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild vouchers and arrays of
     * vouchers from a parcel.
     */
    public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    /**
     * Compares id, user id, voucher id, image URL, title, description and the three dates; active,
     * availability, points, center id, level and type are ignored, so vouchers differing only
     * there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass is never equal to a plain Voucher.
        if (o == null || getClass() != o.getClass()) return false;

        Voucher voucher = (Voucher) o;

        if (mId != voucher.mId) return false;
        if (mUserId != voucher.mUserId) return false;
        if (mVoucherId != voucher.mVoucherId) return false;
        // Each object field check is null-safe: two nulls count as equal, while null against a
        // value counts as a difference.
        if (mImageUrl != null ? !mImageUrl.equals(voucher.mImageUrl) : voucher.mImageUrl != null) return false;
        if (mCreateDate != null ? !mCreateDate.equals(voucher.mCreateDate) : voucher.mCreateDate != null) return false;
        if (mDescription != null ? !mDescription.equals(voucher.mDescription) : voucher.mDescription != null)
            return false;
        if (mTitle != null ? !mTitle.equals(voucher.mTitle) : voucher.mTitle != null) return false;
        if (mExpiryDate != null ? !mExpiryDate.equals(voucher.mExpiryDate) : voucher.mExpiryDate != null) return false;
        // The double negation returns true only when the invalidation dates match, both being null
        // included.
        return !(mInvalidationDate != null ? !mInvalidationDate.equals(voucher.mInvalidationDate) : voucher.mInvalidationDate != null);

    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal vouchers hash alike; for example id 1,
        // user id 2, voucher id 3 gives 1, then 31*1+2=33, then 31*33+3=1026 before the object
        // fields, and int overflow simply wraps around.
        int result = mId;
        result = 31 * result + mUserId;
        result = 31 * result + mVoucherId;
        result = 31 * result + (mImageUrl != null ? mImageUrl.hashCode() : 0);
        result = 31 * result + (mCreateDate != null ? mCreateDate.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mInvalidationDate != null ? mInvalidationDate.hashCode() : 0);
        result = 31 * result + (mExpiryDate != null ? mExpiryDate.hashCode() : 0);
        return result;
    }
}
