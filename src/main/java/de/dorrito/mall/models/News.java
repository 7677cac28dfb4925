/*
 * News teaser built on AbstractNewsEvent that adds one date, read by Gson from the key "date".
 * Instances come from JSON, from a persisted NewsEventItem through fromNewsEventItem, or from a
 * Parcel. They can also be made as a placeholder that carries only a type.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.greendao.NewsEventItem;

import java.util.Date;

public class News extends AbstractNewsEvent {
    @SerializedName("date")
    private Date mDate;

    /**
     * Creates a News object with the given values.
     */
    private News(int type, int priority, String title, String body, String link, Date updatedAt,
            String imageUrl, String category, Date date, boolean isNew) {
        super(type, priority, title, body, link, updatedAt, imageUrl, category, isNew);
        mDate = date;
    }

    protected News(Parcel in) {
        super(in);
        long date = in.readLong();
        mDate = date == -1 ? null : new Date(date);
    }

    /**
     * The category is fixed to "news", the date is taken from the item's start date, and the
     * result is always marked new.
     */
    public static News fromNewsEventItem(NewsEventItem newsEventItem) {
        return new News(newsEventItem.getNewsEventId(), newsEventItem.getCenterId(), newsEventItem.getTitle(),
                newsEventItem.getBody(), newsEventItem.getLink(), newsEventItem.getDateCreation(),
                newsEventItem.getImageUrl(), "news", newsEventItem.getStartDate(), true );
    }

    /**
     * Placeholder with empty strings, priority 0, an update time of now, not marked new, and no
     * date.
     */
    public News(int type) {
        super(type, 0, "", "", "", new Date(), "", "", false);
    }

    @Override
    public int getTeaserType() {
        // isSameType matches on this type 3, and the check in MostViewedOffer does not accept it.
        return 3;
    }

    public Date getDate() {
        return mDate;
    }
    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public String getDescription() {
        // The description is the inherited content.
        return getContent();
    }

    @Override
    public String getType() {
        return "news";
    }

    @Override
    public boolean isSameType(Teasable newItem) {
        return getTeaserType() == newItem.getTeaserType();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null. This
        // value must stay after the superclass fields, because reading runs super(in) first.
        dest.writeLong(mDate != null ? mDate.getTime() : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
