package de.dorrito.mall.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base for items that compare by id and can tell whether they have expired. Subclasses supply the
 * expiry time, image, title and product data type; isOld fetches the expiry time from
 * getExpiryDate once and keeps it in expiryDate. Equality and hash both use only mId.
 */
public abstract class BaseItem implements OfferType.IOfferType {

    private static final String TAG = "BaseItem";

    protected boolean mFavorite = false;

    /**
     * -1 means not yet computed; if setExpiryDate sets a value first, isOld never calls
     * getExpiryDate.
     */
    protected long expiryDate = -1;

    @SerializedName(value = "id")
    protected int mId = -1;

    public abstract long getExpiryDate();

    public void setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return mId;
    }

    public abstract String getImage();

    public abstract String getTitle();

    @Override
    public abstract ProductDataType getProductDataType();

    /**
     * Compares the stored expiry time in milliseconds against the current clock; if getExpiryDate
     * itself returns -1, it is called again on each check.
     */
    public boolean isOld() {
        if(expiryDate == -1) // expiryDate is not initialized
            expiryDate = getExpiryDate();
        return System.currentTimeMillis() > expiryDate;
    }

    /**
     * Reformats a dd.MM.yyyy string as dd.MM.yy, keeping the last two year digits; a string that
     * fails to parse is logged and yields null.
     */
    protected String toShorDate(String dateString){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            Date date = dateFormat.parse(dateString);
            SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());
            return shortDateFormat.format(date);
        } catch (ParseException e){
            Log.e(TAG, "could not parse date " + dateString);
        }
        return null;
    }

    /**
     * True only for a non-null, non-empty string; a string of spaces counts as valid.
     */
    protected boolean isValid(String appString){
        return (appString != null && appString.length() != 0);
    }

    /**
     * We have a unique mId in each item.
     * So, we can use it to recognize different items.
     */
    @Override
    public int hashCode() {
        // Gives 31 + mId, so an item with id 5 hashes to 36, consistent with equals comparing ids
        // only.
        final int prime = 31;
        int result = 1;
        result = prime * result + mId;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        // Any two BaseItem instances, even of different subclasses, are equal when their ids
        // match; items still at the default id -1 are equal to each other.
        if(!(obj instanceof BaseItem))
            return false;
        BaseItem that = (BaseItem)obj;
        return (this.mId == that.mId);
    }

}
