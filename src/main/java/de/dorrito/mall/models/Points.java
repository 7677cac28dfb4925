/*
 * Points is a user's point balances and level progress as seven ints. It is filled by Gson or by
 * the package-private constructor. writeToParcel and Points(Parcel) must use the same field order.
 * equals and hashCode compare all seven fields, so instances compare by value.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

/**
 * Point balance and level progress of a user.
 */
public class Points extends ViewItem {

    @SerializedName("centerPoints")
    private int mCenterPoints;

    @SerializedName("currentLevelPoints")
    private int mCurrentLevelPoints;

    @SerializedName("pointsUntilNextVoucher")
    private int mPointsUntilNextVoucher;

    @SerializedName("level")
    private int mLevel;

    @SerializedName("pointsUntilNextLevel")
    private int mPointsUntilNextLevel;

    @SerializedName("currentUserLevelPoints")
    private int mCurrentUserLevelPoints;

    @SerializedName("voucherPoints")
    private int mVoucherPoints;

    /**
     * Package-private, so only code in this package can build instances directly. All other
     * instances come from Gson or a Parcel.
     */
    Points(int centerPoints, int currentLevelPoints, int pointsUntilNextVoucher, int level,
           int pointsUntilNextLevel, int currentUserLevelPoints, int voucherPoints) {
        mCenterPoints = centerPoints;
        mCurrentLevelPoints = currentLevelPoints;
        mPointsUntilNextVoucher = pointsUntilNextVoucher;
        mLevel = level;
        mPointsUntilNextLevel = pointsUntilNextLevel;
        mCurrentUserLevelPoints = currentUserLevelPoints;
        mVoucherPoints = voucherPoints;
    }

    public int getCenterPoints() {
        return mCenterPoints;
    }

    public int getCurrentLevelPoints() {
        return mCurrentLevelPoints;
    }

    public int getPointsUntilNextVoucher() {
        return mPointsUntilNextVoucher;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getPointsUntilNextLevel() {
        return mPointsUntilNextLevel;
    }

    public int getCurrentUserLevelPoints() {
        return mCurrentUserLevelPoints;
    }

    public int getVoucherPoints() {
        return mVoucherPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven ints in a fixed order that Points(Parcel) reads back one by one.
        // Reordering either side alone would silently mix up the values.
        dest.writeInt(this.mCenterPoints);
        dest.writeInt(this.mCurrentLevelPoints);
        dest.writeInt(this.mPointsUntilNextVoucher);
        dest.writeInt(this.mLevel);
        dest.writeInt(this.mPointsUntilNextLevel);
        dest.writeInt(this.mCurrentUserLevelPoints);
        dest.writeInt(this.mVoucherPoints);
    }

    protected Points(Parcel in) {
        // The read order must match writeToParcel exactly, because the Parcel holds no field
        // names.
        this.mCenterPoints = in.readInt();
        this.mCurrentLevelPoints = in.readInt();
        this.mPointsUntilNextVoucher = in.readInt();
        this.mLevel = in.readInt();
        this.mPointsUntilNextLevel = in.readInt();
        this.mCurrentUserLevelPoints = in.readInt();
        this.mVoucherPoints = in.readInt();
    }

    public static final Parcelable.Creator<Points> CREATOR = new Parcelable.Creator<Points>() {
        public Points createFromParcel(Parcel source) {
            return new Points(source);
        }

        public Points[] newArray(int size) {
            return new Points[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain Points.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Points points = (Points) o;

        if (mCenterPoints != points.mCenterPoints) {
            return false;
        }
        if (mCurrentLevelPoints != points.mCurrentLevelPoints) {
            return false;
        }
        if (mPointsUntilNextVoucher != points.mPointsUntilNextVoucher) {
            return false;
        }
        if (mLevel != points.mLevel) {
            return false;
        }
        if (mPointsUntilNextLevel != points.mPointsUntilNextLevel) {
            return false;
        }
        if (mVoucherPoints != points.mVoucherPoints) {
            return false;
        }
        // Every one of the seven fields is compared, so equality is full value equality, matching
        // the fields used in hashCode.
        return mCurrentUserLevelPoints == points.mCurrentUserLevelPoints;

    }

    @Override
    public int hashCode() {
        // Folds the seven fields with the multiplier 31. For example, centerPoints 1 with all
        // other fields 0 gives 31^6 = 887503681. Larger values wrap around on int overflow, but
        // the result is still deterministic.
        int result = mCenterPoints;
        result = 31 * result + mCurrentLevelPoints;
        result = 31 * result + mPointsUntilNextVoucher;
        result = 31 * result + mLevel;
        result = 31 * result + mPointsUntilNextLevel;
        result = 31 * result + mCurrentUserLevelPoints;
        result = 31 * result + mVoucherPoints;
        return result;
    }
}
