/*
 * Models an app user as it is exchanged with the backend through Gson, and lets it travel between
 * components both as a Parcelable and as a Serializable. The integer consent and notification
 * flags are exposed as booleans that are true only for values above zero, and getName joins the
 * first and last name. Parcelling writes nineteen values that the Parcel constructor reads in
 * exactly the same order, while equals and hashCode compare sixteen of them and leave out the
 * three notification flags.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Models the user of the application.
 */
public class User implements Parcelable, Serializable {

    /**
     * Pins the version checked by Java serialization, so a stored instance can still be read after
     * changes that keep the stream compatible.
     */
    private static final long serialVersionUID = 8924277378269754770L;
    /**
     * Constant for iOS.
     */
    public static final int I_OS = 1;

    /**
     * Constant for Android.
     */
    public static final int ANDROID = 2;

    /**
     * Source-only annotation; nothing checks at runtime that a value marked with it is one of the
     * device constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushDeviceType {
    }

    public static final int FEMALE = 1;
    public static final int MALE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
    }

    @SerializedName(value = "id")
    private int mId;

    @SerializedName(value = "center_id")
    private int mCenterId;

    @SerializedName(value = "device_id")
    private String mDeviceId;

    @SerializedName(value = "create_date")
    private String mCreateDate;

    /**
     * Both constructors shown overwrite this initial value and the one for mGenderId, so these
     * initializers only matter for instances created some other way.
     */
    @SerializedName(value = "push_device_type")
    @PushDeviceType
    private int mPushDeviceType = I_OS;

    @SerializedName(value = "update_date")
    private String mUpdateDate;

    @SerializedName(value = "questionresult")
    private String mQuestionResult;

    @SerializedName(value = "age_group_id")
    private int mAgeGroupId;

    @SerializedName(value = "facebook_id")
    private String mFacebookId;

    @SerializedName(value = "first_name")
    private String mFirstName;

    @SerializedName(value = "last_name")
    private String mLastName;

    @SerializedName(value = "birthday")
    private Date mBirthday;

    @SerializedName(value = "postal_code")
    private String mPostalCode;

    @SerializedName(value = "gender_id")
    @Gender
    private int mGenderId = FEMALE;

    /**
     * Stored as an integer; isPrivacyAccepted and isTermsOfUseAccepted treat any value above zero
     * as accepted.
     */
    @SerializedName(value = "privacy")
    private int mPrivacy;

    @SerializedName(value = "terms_of_use")
    private int mTermsOfUse;

    /**
     * The three push fields have no constructor parameter, so the package-private constructor
     * leaves them at 0, which their accessors report as disabled.
     */
    @SerializedName(value = "push_shop")
    private int mShopNotifications;

    @SerializedName(value = "push_event")
    private int mEventNotifications;

    @SerializedName(value = "push_offer")
    private int mHighlightNotifications;

    /**
     * Package-private, so only code in this package builds users directly; the given values are
     * stored as passed, without range checks.
     */
    User(int id,
         int centerId,
         String deviceId,
         String createDate,
         @PushDeviceType int pushDeviceType,
         String updateDate,
         String questionResult,
         int ageGroupId,
         String facebookId,
         String firstName,
         String lastName,
         Date birthday,
         String postalCode,
         @Gender int genderId,
         int privacy,
         int termsOfUse) {
        mId = id;
        mCenterId = centerId;
        mDeviceId = deviceId;
        mCreateDate = createDate;
        mPushDeviceType = pushDeviceType;
        mUpdateDate = updateDate;
        mQuestionResult = questionResult;
        mAgeGroupId = ageGroupId;
        mFacebookId = facebookId;
        mFirstName = firstName;
        mLastName = lastName;
        mBirthday = birthday;
        mPostalCode = postalCode;
        mGenderId = genderId;
        mPrivacy = privacy;
        mTermsOfUse = termsOfUse;
    }

    protected User(Parcel in) {
        // Reads the same nineteen values in the same order as writeToParcel; reordering either
        // side shifts every field that follows.
        this.mId = in.readInt();
        this.mCenterId = in.readInt();
        this.mDeviceId = in.readString();
        this.mCreateDate = in.readString();
        this.mPushDeviceType = in.readInt();
        this.mUpdateDate = in.readString();
        this.mQuestionResult = in.readString();
        this.mAgeGroupId = in.readInt();
        this.mFacebookId = in.readString();
        this.mFirstName = in.readString();
        this.mLastName = in.readString();
        // The writer sends -1 for a null birthday, so -1 turns back into null and any other value
        // into a Date that many milliseconds after the epoch.
        long birthday = in.readLong();
        this.mBirthday = birthday == -1 ? null : new Date(birthday);
        this.mPostalCode = in.readString();
        this.mGenderId = in.readInt();
        this.mPrivacy = in.readInt();
        this.mTermsOfUse = in.readInt();
        this.mShopNotifications = in.readInt();
        this.mEventNotifications = in.readInt();
        this.mHighlightNotifications = in.readInt();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return mId;
    }

    /**
     * Of the fields, only the id and the center id have setters here.
     */
    public void setId(int id) {
        mId = id;
    }

    public int getCenterId() {
        return mCenterId;
    }

    public void setCenterId(int centerId) {
        mCenterId = centerId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    @PushDeviceType
    public int getPushDeviceType() {
        return mPushDeviceType;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public String getQuestionResult() {
        return mQuestionResult;
    }

    public int getAgeGroupId() {
        return mAgeGroupId;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    @Gender
    public int getGenderId() {
        return mGenderId;
    }

    /**
     * For example privacy 1 gives true, while 0 or any negative value gives false.
     */
    public boolean isPrivacyAccepted() {
        return mPrivacy > 0;
    }

    public boolean isTermsOfUseAccepted() {
        return mTermsOfUse > 0;
    }

    public boolean isShopNotificationsEnabled() {
        return mShopNotifications > 0;
    }

    public boolean isEventNotificationsEnabled() {
        return mEventNotifications > 0;
    }

    public boolean isHighlightNotificationsEnabled() {
        return mHighlightNotifications > 0;
    }

    /**
     * Skips empty or null parts and adds the space only when both are present: first name X and
     * last name Y give "X Y", only last name Y gives "Y", and neither gives an empty string.
     */
    public String getName() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mFirstName)) {
            sb.append(mFirstName);
        }
        if (!TextUtils.isEmpty(mLastName)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(mLastName);
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (mId != user.mId) return false;
        if (mCenterId != user.mCenterId) return false;
        if (mPushDeviceType != user.mPushDeviceType) return false;
        if (mAgeGroupId != user.mAgeGroupId) return false;
        if (mGenderId != user.mGenderId) return false;
        if (mPrivacy != user.mPrivacy) return false;
        if (mTermsOfUse != user.mTermsOfUse) return false;
        // Each string or date check treats two nulls as equal and a null against a non-null as
        // different.
        if (mDeviceId != null ? !mDeviceId.equals(user.mDeviceId) : user.mDeviceId != null)
            return false;
        if (mCreateDate != null ? !mCreateDate.equals(user.mCreateDate) : user.mCreateDate != null)
            return false;
        if (mUpdateDate != null ? !mUpdateDate.equals(user.mUpdateDate) : user.mUpdateDate != null)
            return false;
        if (mQuestionResult != null ? !mQuestionResult.equals(user.mQuestionResult) : user.mQuestionResult != null)
            return false;
        if (mFacebookId != null ? !mFacebookId.equals(user.mFacebookId) : user.mFacebookId != null)
            return false;
        if (mFirstName != null ? !mFirstName.equals(user.mFirstName) : user.mFirstName != null)
            return false;
        if (mLastName != null ? !mLastName.equals(user.mLastName) : user.mLastName != null)
            return false;
        if (mBirthday != null ? !mBirthday.equals(user.mBirthday) : user.mBirthday != null)
            return false;
        // The negation makes the method return true only when the postal codes also match, with
        // two nulls counting as a match.
        return !(mPostalCode != null ? !mPostalCode.equals(user.mPostalCode) : user.mPostalCode != null);

    }

    @Override
    public int hashCode() {
        // Uses the same sixteen fields as equals, combined with multiplier 31 and 0 for a null
        // string or date, so equal users give equal hashes.
        int result = mId;
        result = 31 * result + mCenterId;
        result = 31 * result + (mDeviceId != null ? mDeviceId.hashCode() : 0);
        result = 31 * result + (mCreateDate != null ? mCreateDate.hashCode() : 0);
        result = 31 * result + mPushDeviceType;
        result = 31 * result + (mUpdateDate != null ? mUpdateDate.hashCode() : 0);
        result = 31 * result + (mQuestionResult != null ? mQuestionResult.hashCode() : 0);
        result = 31 * result + mAgeGroupId;
        result = 31 * result + (mFacebookId != null ? mFacebookId.hashCode() : 0);
        result = 31 * result + (mFirstName != null ? mFirstName.hashCode() : 0);
        result = 31 * result + (mLastName != null ? mLastName.hashCode() : 0);
        result = 31 * result + (mBirthday != null ? mBirthday.hashCode() : 0);
        result = 31 * result + (mPostalCode != null ? mPostalCode.hashCode() : 0);
        result = 31 * result + mGenderId;
        result = 31 * result + mPrivacy;
        result = 31 * result + mTermsOfUse;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mCenterId);
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mCreateDate);
        dest.writeInt(this.mPushDeviceType);
        dest.writeString(this.mUpdateDate);
        dest.writeString(this.mQuestionResult);
        dest.writeInt(this.mAgeGroupId);
        dest.writeString(this.mFacebookId);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mLastName);
        // A Date cannot go through writeLong directly, so its epoch milliseconds are written, with
        // -1 standing for null.
        dest.writeLong(mBirthday != null ? mBirthday.getTime() : -1);
        dest.writeString(this.mPostalCode);
        dest.writeInt(this.mGenderId);
        dest.writeInt(this.mPrivacy);
        dest.writeInt(this.mTermsOfUse);
        dest.writeInt(this.mShopNotifications);
        dest.writeInt(this.mEventNotifications);
        dest.writeInt(this.mHighlightNotifications);
    }
}
