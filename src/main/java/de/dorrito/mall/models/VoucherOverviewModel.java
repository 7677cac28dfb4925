/*
 * Derives the text and blocked state for one voucher entry from a Voucher plus the user's point
 * balance and level, then carries them and the voucher through a Parcel. The values are computed
 * once in the constructor and never change afterwards.
 */
package de.dorrito.mall.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.R;
import de.dorrito.mall.viewmodels.ViewItem;

public class VoucherOverviewModel extends ViewItem {

    private String mTitle;
    private String mSubline;
    private String mButtonLabel;
    private boolean mBlocked;
    private final Voucher mVoucher;

    public VoucherOverviewModel(Context context, Voucher voucher, int centerPoints, int level) {
        mVoucher = voucher;
        mTitle = voucher.getTitle();
        mSubline = context.getString(R.string.voucher_availability_count, voucher.getAvailability());
        mButtonLabel = context.getString(R.string.voucher_points, voucher.getPoints());
        // Blocked when either points or level fall short; for example, a voucher at 500 points and
        // level 2 is blocked for a user with 600 points at level 1.
        mBlocked = centerPoints < voucher.getPoints() || level < voucher.getLevel();
        // A level shortfall replaces the availability subline with the required-level text, while
        // a points shortfall alone keeps the availability text.
        if (level < voucher.getLevel()) {
            mSubline = context.getString(R.string.voucher_level, voucher.getLevel());
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubline() {
        return mSubline;
    }

    public String getButtonLabel() {
        return mButtonLabel;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public Voucher getVoucher() {
        return mVoucher;
    }

    public int getVoucherId() {
        // Returns -1 when no voucher is held, for example when the parcel carried a null voucher.
        return mVoucher != null ? mVoucher.getId() : -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSubline);
        dest.writeString(mButtonLabel);
        dest.writeByte(mBlocked ? (byte) 1 : (byte) 0);
        // The voucher is nested as a Parcelable and read back with Voucher's class loader, so the
        // write and read order must stay aligned.
        dest.writeParcelable(mVoucher, flags);
    }

    protected VoucherOverviewModel(Parcel in) {
        mTitle = in.readString();
        mSubline = in.readString();
        mButtonLabel = in.readString();
        mBlocked = in.readByte() != 0;
        mVoucher = in.readParcelable(Voucher.class.getClassLoader());
    }

    public static final Parcelable.Creator<VoucherOverviewModel> CREATOR = new Parcelable.Creator<VoucherOverviewModel>() {
        @Override
        public VoucherOverviewModel createFromParcel(Parcel source) {
            return new VoucherOverviewModel(source);
        }

        @Override
        public VoucherOverviewModel[] newArray(int size) {
            return new VoucherOverviewModel[size];
        }
    };
}
