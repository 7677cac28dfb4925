/*
 * Holds one news or event item, mapped from JSON by Gson through the @SerializedName keys and
 * shown as a ViewItem with a teaser face through getTitle, getDescription and getImageUrl. The
 * same fields also travel through an Android Parcel: writeToParcel and the Parcel constructor must
 * write and read them in the same order and with the same types. The bookmark flag has no JSON key
 * and is set by the constructor, by the parcel or by setBookmarked.
 */
package de.dorrito.mall.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public abstract class AbstractNewsEvent extends ViewItem implements DetailTeasable {

    public static final String TYPE_NEWS = "news";
    public static final String TYPE_EVENT = "event";

    @SerializedName(value = "id")
    protected int mId;
    @SerializedName(value = "center_id")
    protected int mCenterId;
    @SerializedName(value = "headline")
    protected String mHeadline;
    @SerializedName(value = "description")
    protected String mDescription;
    @SerializedName(value = "content")
    protected String mContent;
    @SerializedName(value = "date_creation")
    protected Date mDateCreation;
    @SerializedName(value = "image")
    protected String mImage;
    @SerializedName(value = "type")
    protected String mType;

    private boolean mBookmarked;

    protected AbstractNewsEvent(int id, int centerId, String headline, String description, String content, Date dateCreation, String image, @Type String type, boolean bookmarked) {
        mId = id;
        mCenterId = centerId;
        mHeadline = headline;
        mDescription = description;
        mContent = content;
        mDateCreation = dateCreation;
        mImage = image;
        mType = type;
        mBookmarked = bookmarked;
    }

    public int getCenterId() {
        return mCenterId;
    }

    public String getHeadline() {
        return mHeadline;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public Date getDateCreation() {
        return mDateCreation;
    }

    @Type
    public String getType() {
        return mType;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getImageUrl() {
        return mImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mCenterId);
        dest.writeString(mHeadline);
        dest.writeString(mDescription);
        dest.writeString(mContent);
        // A null date is written as -1 and turned back into null on read, so a Date of exactly 1
        // ms before the epoch would also come back as null.
        dest.writeLong(mDateCreation != null ? mDateCreation.getTime() : -1L);
        dest.writeString(mImage);
        dest.writeString(mType);
        dest.writeByte(mBookmarked ? (byte) 1 : (byte) 0);
    }

    protected AbstractNewsEvent(Parcel in) {
        mId = in.readInt();
        mCenterId = in.readInt();
        mHeadline = in.readString();
        mDescription = in.readString();
        mContent = in.readString();
        long tmpMDateCreation = in.readLong();
        mDateCreation = tmpMDateCreation == -1 ? null : new Date(tmpMDateCreation);
        mImage = in.readString();
        mType = in.readString();
        // The flag was stored as byte 1 or 0; any non-zero byte reads back as true.
        mBookmarked = in.readByte() != 0;
    }

    /**
     * The teaser title is the headline, the same value getHeadline returns.
     */
    @Override
    public String getTitle() {
        return mHeadline;
    }

    @Override
    public boolean isBookmarked() {
        return mBookmarked;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        mBookmarked = bookmarked;
    }

    /**
     * Retained only in source, so the marker on type values is gone at runtime and no check
     * happens when mType is set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isBookmarkable() {
        return true;
    }

    @Override
    public boolean isLikable() {
        return false;
    }
}
