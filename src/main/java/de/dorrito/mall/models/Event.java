/*
 * Shopping center event teaser that adds a start and end date to the shared news and event fields
 * of its superclass. It can be built from a persisted NewsEventItem, from an id alone, or from a
 * parcel. It parcels its dates after the superclass data, using -1 for a missing date. Its expiry,
 * reported through the limited teaser contract, is one day after the end date.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.greendao.NewsEventItem;

import java.util.Calendar;
import java.util.Date;

/**
 * It represents a shopping center event
 */
public class Event extends AbstractNewsEvent implements LimitedTeasable {

    @SerializedName("date_from")
    private Date mDateFrom;

    @SerializedName("date_to")
    private Date mDateTo;

    /**
     * Passes the shared fields to the superclass unchanged; only the two dates are kept here.
     */
    private Event(int id, int sort, String title, String description, String imageUrl, Date updatedAt, String thumbnailUrl, String link, Date dateFrom, Date dateTo, boolean showTimestamps) {
        super(id, sort, title, description, imageUrl, updatedAt, thumbnailUrl, link, showTimestamps);
        mDateFrom = dateFrom;
        mDateTo = dateTo;
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Placeholder event with empty strings, the current time as update time, timestamps hidden and
     * both dates null.
     */
    public Event(int id) {
        super(id, 0, "", "", "", new Date(), "", "", false);
    }


    /**
     * generates an Event from a NewsEventItem
     *
     * @param item the NewsEventItem
     *
     * @return returns the converted Event
     */
    public static Event fromNewsEventItem(NewsEventItem item){
        // getNewsEventId and getCenterId are unboxed here, so a null value throws. The link is
        // always "event" and timestamps are always shown.
        return new Event(
                item.getNewsEventId().intValue(),
                item.getCenterId().intValue(),
                item.getTitle(),
                item.getBody(),
                item.getImageUrl(),
                item.getDateCreation(),
                item.getImageUrl(),
                "event",
                item.getStartDate(),
                item.getEndDate(),
                true
        );
    }

    /**
     * Superclass data is read first, matching writeToParcel; -1 marks a missing date, so a date
     * exactly one millisecond before the epoch would come back null.
     */
    protected Event(Parcel in) {
        super(in);
        long dateTime = in.readLong();
        mDateFrom = (dateTime == -1) ? null : new Date(dateTime);
        dateTime = in.readLong();
        mDateTo = (dateTime == -1) ? null : new Date(dateTime);
    }

    public Date getDateFrom() {
        return mDateFrom;
    }

    public Date getDateTo() {
        return mDateTo;
    }

    public void setDateFrom(Date date) {
        this.mDateFrom = date;
    }

    public void setDateTo(Date date) {
        this.mDateTo = date;
    }

    @Override
    public int getTeaserType() {
        return 4;
    }

    @Override
    public String getDescription() {
        return getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getType() {
        return "event";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mDateFrom != null ? mDateFrom.getTime() : -1);
        dest.writeLong(mDateTo != null ? mDateTo.getTime() : -1);
    }

    /**
     * Equality of teaser type alone decides, so two different events count as the same kind.
     */
    @Override
    public boolean isSameType(Teasable newItem) {
        return getTeaserType() == newItem.getTeaserType();
    }

    /**
     * Adds one calendar day to the end date, so an end of 18:00 on one day expires at 18:00 the
     * next; a null end date makes setTime throw.
     */
    @Override
    public Date getExpiryDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(getDateTo());
        c.add(Calendar.DATE, 1);
        return c.getTime();
    }
}
