/*
 * PointsOverview combines a user, their Points, current and redeemed vouchers, and the next
 * voucher for one overview view item. It is filled by Gson or by the package-private constructor.
 * It is parceled field by field in a fixed order, and equals and hashCode compare every field with
 * null treated as a value.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

/**
 * Overview of a user's points and vouchers.
 */
public class PointsOverview extends ViewItem {

    @SerializedName("user")
    private User mUser;

    @SerializedName("points")
    private Points mPoints;

    @SerializedName("voucher")
    private List<Voucher> mVoucher;

    @SerializedName("redeemedVoucher")
    private List<Voucher> mRedeemedVoucher;

    @SerializedName("nextVoucher")
    private Voucher mNextVoucher;

    /**
     * Stores the given references as they are, with no null checks.
     */
    PointsOverview(User user, Points points, List<Voucher> voucher, List<Voucher> redeemedVoucher, Voucher nextVoucher) {
        mUser = user;
        mPoints = points;
        mVoucher = voucher;
        mRedeemedVoucher = redeemedVoucher;
        mNextVoucher = nextVoucher;
    }

    public User getUser() {
        return mUser;
    }

    public Points getPoints() {
        return mPoints;
    }

    public List<Voucher> getVoucher() {
        return mVoucher;
    }

    public List<Voucher> getRedeemedVoucher() {
        return mRedeemedVoucher;
    }

    public Voucher getNextVoucher() {
        return mNextVoucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is user, points, voucher list, redeemed list and next voucher. The Parcel
        // constructor reads in the same order, so both must change together.
        dest.writeParcelable(this.mUser, flags);
        dest.writeParcelable(this.mPoints, flags);
        dest.writeTypedList(mVoucher);
        dest.writeTypedList(mRedeemedVoucher);
        dest.writeParcelable(this.mNextVoucher, flags);
    }

    protected PointsOverview(Parcel in) {
        // readParcelable needs a class loader to find each type's CREATOR, so each field passes
        // its own class's loader.
        this.mUser = in.readParcelable(User.class.getClassLoader());
        this.mPoints = in.readParcelable(Points.class.getClassLoader());
        // createTypedArrayList gives null when a null list was written, so a null voucher list
        // stays null after the round trip.
        this.mVoucher = in.createTypedArrayList(Voucher.CREATOR);
        this.mRedeemedVoucher = in.createTypedArrayList(Voucher.CREATOR);
        this.mNextVoucher = in.readParcelable(Voucher.class.getClassLoader());
    }

    public static final Parcelable.Creator<PointsOverview> CREATOR = new Parcelable.Creator<PointsOverview>() {
        public PointsOverview createFromParcel(Parcel source) {
            return new PointsOverview(source);
        }

        public PointsOverview[] newArray(int size) {
            return new PointsOverview[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PointsOverview that = (PointsOverview) o;

        // Each field is compared null-safely: two nulls count as equal, while null against
        // non-null does not.
        if (mUser != null ? !mUser.equals(that.mUser) : that.mUser != null) {
            return false;
        }
        if (mPoints != null ? !mPoints.equals(that.mPoints) : that.mPoints != null) {
            return false;
        }
        if (mVoucher != null ? !mVoucher.equals(that.mVoucher) : that.mVoucher != null) {
            return false;
        }
        if (mRedeemedVoucher != null ? !mRedeemedVoucher.equals(that.mRedeemedVoucher) : that.mRedeemedVoucher != null) {
            return false;
        }
        // The voucher lists compare by List.equals, which checks order and element equality, so
        // the same vouchers in a different order are not equal.
        return mNextVoucher != null ? mNextVoucher.equals(that.mNextVoucher) : that.mNextVoucher == null;

    }

    @Override
    public int hashCode() {
        // A null field adds 0 before the 31 fold, matching equals, where two nulls are equal.
        int result = mUser != null ? mUser.hashCode() : 0;
        result = 31 * result + (mPoints != null ? mPoints.hashCode() : 0);
        result = 31 * result + (mVoucher != null ? mVoucher.hashCode() : 0);
        result = 31 * result + (mRedeemedVoucher != null ? mRedeemedVoucher.hashCode() : 0);
        result = 31 * result + (mNextVoucher != null ? mNextVoucher.hashCode() : 0);
        return result;
    }
}
