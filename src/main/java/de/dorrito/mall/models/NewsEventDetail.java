/*
 * Holds one news or event entry that Gson fills from JSON through the annotated fields, with the
 * type enum read through NewsEventTypeAdapter. Every date is kept as the raw string; the short
 * forms are built on first read with the inherited isValid and toShorDate helpers and then cached
 * in the matching *Short field. The type decides the ProductDataType, which isEvent and isNews
 * check, and getDateToShow uses isEvent to pick a date range or a single date. getExpiryDate
 * parses a dd.MM.yyyy string into milliseconds and stores it in the inherited expiryDate field.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.adapters3.NewsEventTypeAdapter;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NewsEventDetail extends BaseItem {

    private String mCreationDate;

    @SerializedName("headline")
    private String mHeadline;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("content")
    private String mContent;

    @SerializedName("date_from")
    private String mDateFrom;
    /**
     * Cache for the short form of mDateFrom: null means not built yet, and once set it is returned
     * as is on every later call.
     */
    private String mDateFromShort = null;


    @SerializedName("date_to")
    private String mDateTo;
    private String mDateToShort = null;


    @SerializedName("date")
    private String mDate;
    private String mDateShort = null;


    @SerializedName("image")
    private String mImage;


    @SerializedName("type")
    private NewsEventType mType;


    public String getHeadline() {
        return mHeadline;
    }


    public String getDescription() {
        return mDescription;
    }


    public String getDateFrom() {
        return mDateFrom;
    }


    public String getDateTo() {
        return mDateTo;
    }


    public String getDate() {
        return mDate;
    }


    public NewsEventType getType() {
        return mType;
    }


    public void setType(NewsEventType type) {
        mType = type;
    }


    public String getContent() {
        return mContent;
    }


    /**
     * Events show a range of the two short dates joined by " - ", and everything else shows only
     * the short form of mDate.
     */
    public String getDateToShow() {
        if (isEvent()) {
            return getDateFromShort() + " - " + getDateToShort();
        }
        return getDateShort();
    }


    /**
     * Unlike getDateToShow, this joins the raw date strings without shortening them.
     */
    public String getEventDate() {
        return getDateFrom() + " - " + getDateTo();
    }


    public boolean isEvent() {
        return getProductDataType().equals(ProductDataType.EVENT);
    }


    public boolean isNews() {
        return getProductDataType().equals(ProductDataType.NEWS);
    }


    @Override
    public void setId(int id) {
        this.mId = id;
    }


    public void setHeadline(String headline) {
        this.mHeadline = headline;
    }


    public void setDescription(String description) {
        this.mDescription = description;
    }


    public void setDateFrom(String dateFrom) {
        this.mDateFrom = dateFrom;
    }


    public void setDateTo(String dateTo) {
        this.mDateTo = dateTo;
    }


    public void setImage(String image) {
        this.mImage = image;
    }


    public void setContent(String content) {
        this.mContent = content;
    }


    public void setDate(String date) {
        this.mDate = date;
    }



    /**
     * Values are not matched by name through Gson's default enum handling but go through
     * NewsEventTypeAdapter.
     */
    @JsonAdapter(NewsEventTypeAdapter.class)
    public enum NewsEventType {
        EVENT,
        NEWS,
        UNKNOWN
    }


    /**
     * isEvent and isNews both go through this mapping, so a change in ProductDataType.fromType
     * changes how an entry is classed.
     */
    @Override
    public ProductDataType getProductDataType() {
        return ProductDataType.fromType(getType());
    }


    /**
     * The short string is built only when mDateFrom passes isValid and nothing is cached yet;
     * otherwise the cached value, possibly null, is returned.
     */
    public String getDateFromShort() {
        if (isValid(mDateFrom) && mDateFromShort == null) {
            mDateFromShort = toShorDate(mDateFrom);
        }

        return mDateFromShort;
    }


    public String getDateToShort() {
        if (isValid(mDateTo) && mDateToShort == null) {
            mDateToShort = toShorDate(mDateTo);
        }

        return mDateToShort;
    }


    public String getDateShort() {
        if (isValid(mDate) && mDateShort == null) {
            mDateShort = toShorDate(mDate);
        }

        return mDateShort;
    }


    /**
     * mDate wins over mDateTo, and a null or empty value falls through to the next candidate. When
     * neither is set, the empty string fails to parse, so the error is logged and the earlier
     * expiryDate is returned unchanged. A parsed value is midnight at the start of that day in the
     * default time zone, and since SimpleDateFormat is lenient by default an out-of-range day such
     * as 32 rolls over into the next month.
     */
    @Override
    public long getExpiryDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        String dateForCalculation = "";
        if (mDate != null && mDate.length() > 0) {
            dateForCalculation = mDate;
        } else if (mDateTo != null && mDateTo.length() > 0) {
            dateForCalculation = mDateTo;
        }

        try {
            // The result is stored in the inherited expiryDate field, and the return value is
            // taken from it.
            expiryDate = dateFormat.parse(dateForCalculation).getTime();
        } catch (ParseException e) {
            Timber.e(e, "DONewsEventsItem : Could not convert %s to milliseconds. %s", dateForCalculation, e.getMessage());
        }

        return expiryDate;
    }


    @Override
    public String getTitle() {
        return getHeadline();
    }


    /**
     * News and events have no offer kind, so this is fixed to UNKNOWN.
     */
    @Override
    public OfferType getOfferType() {
        return OfferType.UNKNOWN;
    }


    /**
     * Returns the raw mDate string, not the shortened form.
     */
    @Override
    public String getPublicationDate() {
        return getDate();
    }


    @Override
    public String getImage() {
        return mImage;
    }


    public String getCreateDate() {
        return mCreationDate;
    }


    public void setCreationDate(String creationDate) {
        this.mCreationDate = creationDate;
    }
}
