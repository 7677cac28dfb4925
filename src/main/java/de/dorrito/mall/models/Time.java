/*
 * Holds one opening-time entry parsed from JSON: an info text, an open flag, and start and end
 * times given as Unix seconds. The two LocalDateTime getters convert those seconds lazily in the
 * device's default zone and cache the result. The parcel carries both the raw seconds and any
 * cached values, so a copy keeps what was already computed.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class Time implements Parcelable {

    public static final int MILLIS_PER_SECOND = 1000;

    @SerializedName(value = "info")
    private String mInfo;

    public String getInfo() {
        return mInfo;
    }

    @SerializedName(value = "open")
    private boolean mOpen;

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * Seconds since the epoch, not milliseconds; the getters scale by MILLIS_PER_SECOND.
     */
    @SerializedName(value = "date_start")
    private long mDateStartUnixTimestamp;

    @SerializedName(value = "date_end")
    private long mDateEndUnixTimestamp;

    /**
     * Not mapped from JSON; null until the first getter call, unless restored from a parcel.
     */
    private LocalDateTime mDateStart;
    private LocalDateTime mDateEnd;

    public LocalDateTime getDateStart() {
        if (mDateStart == null) {
            // For example a date_start of 90 becomes 90000 ms after the epoch, shown in the zone
            // in effect when this first runs; later calls return that cached value even if the
            // zone has changed since.
            mDateStart = LocalDateTime.ofInstant(Instant.ofEpochMilli(mDateStartUnixTimestamp * MILLIS_PER_SECOND), ZoneId.systemDefault());
        }
        return mDateStart;
    }

    public LocalDateTime getDateEnd() {
        if (mDateEnd == null) {
            mDateEnd = LocalDateTime.ofInstant(Instant.ofEpochMilli(mDateEndUnixTimestamp * MILLIS_PER_SECOND), ZoneId.systemDefault());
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
        // writeSerializable accepts null, so an entry whose getters were never called travels with
        // null values and computes them again after unparceling.
        dest.writeSerializable(this.mDateStart);
        dest.writeSerializable(this.mDateEnd);
    }

    protected Time(Parcel in) {
        this.mInfo = in.readString();
        this.mOpen = in.readByte() != 0;
        this.mDateStartUnixTimestamp = in.readLong();
        this.mDateEndUnixTimestamp = in.readLong();
        this.mDateStart = (LocalDateTime) in.readSerializable();
        this.mDateEnd = (LocalDateTime) in.readSerializable();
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
