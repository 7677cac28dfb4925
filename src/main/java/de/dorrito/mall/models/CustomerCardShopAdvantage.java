/*
 * Model for one shop's customer card advantage, filled by Gson through the serialized names and
 * shown as a teaser. The shop id serves as the teaser id and the logo as its image, while the
 * title is null and liking and bookmarking are turned off. Parcelling writes and reads logo, text
 * and shop id in one fixed order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

/**
 * Teaser item for one shop's customer card advantage. The logo, the text and the shop id go into a
 * parcel.
 */
public class CustomerCardShopAdvantage extends ViewItem implements Teasable {

    /**
     * Marks an advantage with no shop; the public constructor sets it, so getId returns -1 until a
     * shop id is deserialized or read from a parcel.
     */
    public static final int NO_SHOP_ID = -1;

    @SerializedName("shopId")
    private int mShopId;

    @SerializedName("logo")
    private String mLogoUrl;

    @SerializedName("text")
    private String mAdvantageText;

    public static final Creator<CustomerCardShopAdvantage> CREATOR = new Creator<CustomerCardShopAdvantage>() {
        @Override
        public CustomerCardShopAdvantage createFromParcel(Parcel source) {
            return new CustomerCardShopAdvantage(source);
        }

        @Override
        public CustomerCardShopAdvantage[] newArray(int size) {
            return new CustomerCardShopAdvantage[size];
        }
    };

    /**
     * the advantage text
     */
    public String getAdvantageText() {
        return mAdvantageText;
    }

    public CustomerCardShopAdvantage() {
        mShopId = NO_SHOP_ID;
    }

    /**
     * Reads in the same order writeToParcel writes: logo first, then text, then shop id.
     */
    private CustomerCardShopAdvantage(Parcel in) {
        mLogoUrl = in.readString();
        mAdvantageText = in.readString();
        mShopId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLogoUrl);
        dest.writeString(mAdvantageText);
        dest.writeInt(mShopId);
    }

    @Override
    public int getId() {
        return mShopId;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getTeaserType() {
        return 11;
    }

    @Override
    public String getImageUrl() {
        return mLogoUrl;
    }

    @Override
    public boolean isLikable() {
        return false;
    }

    @Override
    public boolean isBookmarkable() {
        return false;
    }

    @Override
    public boolean isBookmarked() {
        return false;
    }

    /**
     * Does nothing, so isBookmarked stays false whatever is passed.
     */
    @Override
    public void setBookmarked(boolean isBookmarked) {}

    /**
     * Matches on teaser type alone, so any other teasable reporting the same type counts as the
     * same kind; a null argument throws.
     */
    @Override
    public boolean isSameType(Teasable newItem) {
        return getTeaserType() == newItem.getTeaserType();
    }
}
