/*
 * Model for one product, built from backend values through a single constructor and read back
 * mostly unchanged through getters. A few getters derive values: the shop name falls back to the
 * editor, the data type falls back to OFFER, and three short-date getters format their source date
 * once and cache the result in mutable fields. getExpiryDate picks the first usable date and
 * parses it into epoch milliseconds, returning 0 when nothing parses. isValid and toShorDate are
 * not defined here, so they come from the superclass.
 */
package de.dorrito.mall.models;

import android.text.TextUtils;

import de.obvovan.log.CellLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @deprecated #DONOTUSE (for new models)
 */
@Deprecated
public final class ProductItem extends BaseItem {
    private final String teaser;
    private final String teaser2;
    private final String title;
    private final int shop_id;
    private final int center_id;
    private final int option_id;
    private final int campaign_id;
    private final String editor;
    private final int editor_id;
    private final String image;
    private final String start_date;
    private final String expiry_date;
    private final String update_date;
    private final String create_date;
    private final int category_id;
    private final String category;
    private final String shop;    //some backends does not provide the shop, but they provide the editor (which shows also the shop)
    private final String type;
    private final String headline;
    private final String description;
    private final String date_from;
    private final String date_to;
    private final String date;

    //cache for faster formatting
    private String date_from_short = null;
    private String date_to_short = null;
    private String date_short = null;

    /**
     * Argument order matters because most parameters share types: campaignId comes last even
     * though campaign_id sits after option_id. mId is a superclass field.
     */
    public ProductItem(int id, String teaser, String teaser2, String title, int shop_id, int center_id, int option_id, String editor, int editor_id, String image, String start_date, String expiry_date, String update_date, String create_date, int category_id, String category, String shop, String type, String headline, String description, String date_from, String date_to, String date, int campaignId) {
        mId = id;
        this.teaser = teaser;
        this.teaser2 = teaser2;
        this.title = title;
        this.shop_id = shop_id;
        this.center_id = center_id;
        this.option_id = option_id;
        campaign_id = campaignId;
        this.editor = editor;
        this.editor_id = editor_id;
        this.image = image;
        this.start_date = start_date;
        this.expiry_date = expiry_date;
        this.update_date = update_date;
        this.create_date = create_date;
        this.category_id = category_id;
        this.category = category;
        this.shop = shop;
        this.type = type;
        this.headline = headline;
        this.description = description;
        this.date_from = date_from;
        this.date_to = date_to;
        this.date = date;
    }

    public String getTeaser() {
        return teaser;
    }

    public String getTeaser2() {
        return teaser2;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getCenter_id() {
        return center_id;
    }

    /**
     * option_id is kept raw and converted through OfferType.fromValue on every call.
     */
    @Override
    public OfferType getOfferType() {
        return OfferType.fromValue(option_id);
    }

    @Override
    public String getImage() {
        return image;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so shop = "" with editor = "Cafe" returns
     * "Cafe". The result can still be null when both are unset.
     */
    public String getShop() {
        if (!TextUtils.isEmpty(shop)) {
            return shop;
        }
        else {
            return editor;
        }
    }

    public String getType() {
        return type;
    }

    public String getHeadline() {
        return headline;
    }

    public String getDescription() {
        return description;
    }

    public String getDate_from() {
        return date_from;
    }

    public String getDate_to() {
        return date_to;
    }

    public String getDate() {
        return date;
    }

    public String getEditor() {
        return editor;
    }

    public int getOption_id() {
        return option_id;
    }

    @Override
    public ProductDataType getProductDataType() {
        // A missing type yields OFFER; any non-null string is passed to
        // ProductDataType.fromString.
        if (getType() != null) {
            return ProductDataType.fromString(getType());
        }
        return ProductDataType.OFFER;
    }

    public String getDate_from_short() {
        // Formatting runs only when the source is valid and nothing is cached yet. An invalid
        // source returns null on every call and never fills the cache.
        if (isValid(date_from) && date_from_short == null) {
            date_from_short = toShorDate(date_from);
        }
        return date_from_short;
    }

    public String getDate_to_short() {
        if (isValid(date_to) && date_to_short == null) {
            date_to_short = toShorDate(date_to);
        }
        return date_to_short;
    }

    public String getDate_short() {
        if (isValid(date) && date_short == null) {
            date_short = toShorDate(date);
        }
        return date_short;
    }

    @Override
    public long getExpiryDate() {
        // The dd.MM.yyyy pattern applies to date and date_to; only the expiry_date branch swaps in
        // a pattern with time, and all patterns use the device locale.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String expiryString = "";
        long timeInMillis = 0;

        // Priority is date, then expiry_date, then date_to. If none is valid, expiryString stays
        // empty, parse throws, the error is logged and 0 is returned, so callers must treat 0 as
        // unknown.
        if (isValid(date)) {
            expiryString = date;
        } else if (isValid(expiry_date)) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            expiryString = expiry_date;
        } else if (isValid(date_to)) {
            expiryString = date_to;
        }

        try {
            // This local variable shadows the date field inside the try block. For "31.12.2020"
            // the result is local midnight of that day.
            Date date = format.parse(expiryString);
            timeInMillis = date.getTime();
        } catch (ParseException e) {
            CellLog.logError("DOProductitem : Could not convert " + expiryString + " to milliseconds. " + e.getMessage());
        }
        return timeInMillis;
    }

    @Override
    public String getPublicationDate() {
        // Returns the raw start_date string unparsed.
        return getStart_date();
    }

    public int getCampaign_id() {
        return campaign_id;
    }
}
