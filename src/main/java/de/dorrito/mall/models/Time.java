package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.a.c_2;

import org.a.a.f_2;
import org.a.a.h;
import org.a.a.r;

/**
 * Opening time entry. The start and end instants arrive as Unix seconds.
 */
public class Time implements Parcelable {

    /**
     * Converts those seconds to milliseconds. For example, 1,500,000,000 s becomes
     * 1,500,000,000,000 ms.
     */
    public static final int MILLIS_PER_SECOND = 1000;

    @c_2(a = "info")
    private String mInfo;

    public String getInfo() {
        return mInfo;
    }

    @c_2(a = "open")
    private boolean mOpen;

    public boolean isOpen() {
        return mOpen;
    }

    @c_2(a = "date_start")
    private long mDateStartUnixTimestamp;

    @c_2(a = "date_end")
    private long mDateEndUnixTimestamp;

    private h mDateStart;
    private h mDateEnd;

    /**
     * Built on the first call and then cached. The operand is a long, so the multiplication stays
     * in long range. A timestamp of 0 gives the epoch.
     */
    public h getDateStart() {
        if (mDateStart == null) {
            mDateStart = h.a(f_2.b(mDateStartUnixTimestamp * MILLIS_PER_SECOND), r.a());
        }
        return mDateStart;
    }

    public h getDateEnd() {
        if (mDateEnd == null) {
            mDateEnd = h.a(f_2.b(mDateEndUnixTimestamp * MILLIS_PER_SECOND), r.a());
        }
        return mDateEnd;
    }

    public Time() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInfo);
        dest.writeByte(this.mOpen ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mDateStartUnixTimestamp);
        dest.writeLong(this.mDateEndUnixTimestamp);
        // The cached values can still be null here if the getters were never called. The Parcel
        // constructor reads them in the same order.
        dest.writeSerializable(this.mDateStart);
        dest.writeSerializable(this.mDateEnd);
    }

    protected Time(Parcel in) {
        this.mInfo = in.readString();
        this.mOpen = in.readByte() != 0;
        this.mDateStartUnixTimestamp = in.readLong();
        this.mDateEndUnixTimestamp = in.readLong();
        this.mDateStart = (h) in.readSerializable();
        this.mDateEnd = (h) in.readSerializable();
    }

    public static final Creator<Time> CREATOR = new Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel source) {
            return new Time(source);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };
}
