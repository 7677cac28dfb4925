/*
 * Holds home-screen data: a first and last name, a logo URL, four integer counters and a list of
 * opening times, from which it works out whether something is open. The first Time entry is read
 * as today's and the second as tomorrow's. The open and closed checks compare those entries with
 * the current clock. Instances are passed between components as a Parcelable, written and read
 * field by field in one fixed order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.dorrito.mall.util.DateUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class HomeInfo extends ViewItem {
    /**
     * Index 0 is read as today and index 1 as tomorrow. When the list is null or empty, every open
     * and closed check below returns false.
     */
    private List<Time> mTimes;

    private String mFirstName;
    private String mLastName;
    private String mLogoUrl;

    private int mVoucherPoints;
    private int mCenterPoints;
    private int mLevel;
    private int mRemembered;

    public List<Time> getTimes() {
        return mTimes;
    }

    public void setTimes(List<Time> pTimes) {
        mTimes = pTimes;
    }

    /**
     * Uses the same null-or-empty test that guards the open checks, so false here means each of
     * those checks also returns false.
     */
    public boolean hasOpeningTimes() {
        return mTimes != null && mTimes.size() > 0;
    }

    /**
     * False when mTimes is null or empty. Otherwise the first entry must be marked open, and its
     * start and end are each compared with the current moment built from Instant.now() and ZoneId.systemDefault().
     */
    public boolean isOpenNow() {
        boolean isOpenNow = false;
        if (mTimes != null && mTimes.size() > 0) {
            final Time todayTime = mTimes.get(0);
            final LocalDateTime now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
            // Both comparisons are strict, so at the exact start or end moment the result is
            // false.
            final boolean openNow = mTimes.get(0).isOpen() && todayTime.getDateStart().isBefore(now) && todayTime.getDateEnd().isAfter(now);
            isOpenNow = openNow;
        }
        return isOpenNow;
    }

    public boolean isOpenToday() {
        boolean isOpenToday = false;
        if (mTimes != null && mTimes.size() > 0) {
            final Time todayTime = mTimes.get(0);
            final Instant today = Instant.now();
            // DateUtils.isSameDay decides whether the first entry falls on today's date. An entry
            // for today that is not marked open still gives false.
            final boolean openToday = DateUtils.isSameDay(todayTime.getDateStart(), today) && mTimes.get(0).isOpen();
            isOpenToday = openToday;
        }
        return isOpenToday;
    }

    public boolean isAlreadyClosed() {
        boolean isAlreadyClosed = false;
        if (mTimes != null && mTimes.size() > 0) {
            final Time todayTime = mTimes.get(0);
            final LocalDateTime now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
            // Builds on isOpenToday, so a day not marked open never counts as already closed. The
            // result is true only once the first entry's end lies strictly before now, for example
            // end 20:00 and now 20:05.
            final boolean alreadyClosed = isOpenToday() && todayTime.getDateEnd().isBefore(now);
            isAlreadyClosed = alreadyClosed;
        }
        return isAlreadyClosed;
    }

    public boolean isOpenTomorrow() {
        // At least two entries are needed because tomorrow is read from index 1.
        if (mTimes == null || mTimes.size() <= 1) {
            return false;
        }
        // Tomorrow is the current instant plus exactly 24 hours. DateUtils.isSameDay then matches
        // it against the second entry's start.
        final Instant tomorrow = Instant.now().plus(Duration.ofDays(1L));
        return DateUtils.isSameDay(mTimes.get(1).getDateStart(), tomorrow) && mTimes.get(1).isOpen();
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Each non-empty name part is added after one space. Both parts null or empty give "", and
     * first "Anna" with last "Berg" gives " Anna Berg".
     */
    public String getFullName() {
        String fullname = "";
        if (!TextUtils.isEmpty(mFirstName)) {
            fullname = fullname.concat(" ").concat(mFirstName);
        }
        if (!TextUtils.isEmpty(mLastName)) {
            fullname = fullname.concat(" ").concat(mLastName);
        }
        return fullname;
    }

    public int getVoucherPoints() {
        return mVoucherPoints;
    }

    public void setVoucherPoints(int voucherPoints) {
        mVoucherPoints = voucherPoints;
    }

    public int getCenterPoints() {
        return mCenterPoints;
    }

    public void setCenterPoints(int centerPoints) {
        mCenterPoints = centerPoints;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getRemembered() {
        return mRemembered;
    }

    public void setRemembered(int remembered) {
        mRemembered = remembered;
    }

    public HomeInfo() {
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. A new
        // field has to go at the same position in both.
        dest.writeTypedList(this.mTimes);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mLastName);
        dest.writeInt(this.mVoucherPoints);
        dest.writeInt(this.mCenterPoints);
        dest.writeInt(this.mLevel);
        dest.writeInt(this.mRemembered);
        dest.writeString(this.mLogoUrl);
    }

    protected HomeInfo(Parcel in) {
        // Reads in the order writeToParcel wrote. Time.CREATOR rebuilds each list entry.
        this.mTimes = in.createTypedArrayList(Time.CREATOR);
        this.mFirstName = in.readString();
        this.mLastName = in.readString();
        this.mVoucherPoints = in.readInt();
        this.mCenterPoints = in.readInt();
        this.mLevel = in.readInt();
        this.mRemembered = in.readInt();
        this.mLogoUrl = in.readString();
    }

    public static final Parcelable.Creator<HomeInfo> CREATOR = new Parcelable.Creator<HomeInfo>() {
        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        @Override
        public HomeInfo[] newArray(int size) {
            return new HomeInfo[size];
        }
    };
}
