/*
 * Gift card wrap option with id, title, price and image URL, filled from JSON, built from a
 * persisted item, or rebuilt from a parcel. equals and hashCode compare all four fields, so two
 * wraps with the same values count as equal in sets and lists. Parcelling writes and reads the
 * fields in one fixed order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.greendao.GiftCardWrapItem;

/**
 * Model class for gift card wrap item.
 */
public class GiftCardWrap implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("price")
    private float mPrice;

    @SerializedName("image")
    private String mImageUrl;

    public static final Creator<GiftCardWrap> CREATOR = new Creator<GiftCardWrap>() {
        @Override
        public GiftCardWrap createFromParcel(Parcel source) {
            return new GiftCardWrap(source);
        }

        @Override
        public GiftCardWrap[] newArray(int size) {
            return new GiftCardWrap[size];
        }
    };

    public GiftCardWrap(int id, String title, float price, String imageUrl) {

        this.mId = id;
        this.mTitle = title;
        this.mPrice = price;
        this.mImageUrl = imageUrl;
    }

    /**
     * Getter id
     *
     * @return id
     */
    public int getId() {
        return mId;
    }

    /**
     * Getter title
     *
     * @return title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Getter imageUrl
     *
     * @return imageUrl
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Getter price
     *
     * @return price
     */
    public float getPrice() {
        return mPrice;
    }

    /**
     * Converts persisted item to gift card wrap model
     *
     * @param wrapItem The gift card wrap item
     * @return the converted gift card wrap item
     */
    public static GiftCardWrap generateGiftCardWrapFromPersistedItem(GiftCardWrapItem wrapItem) {
        // Takes the id from getQuantity, the price from getValue and the image URL from
        // getDescription; calling intValue and floatValue on them throws when either is null.
        return new GiftCardWrap(
          wrapItem.getQuantity().intValue(),
          wrapItem.getTitle(),
          wrapItem.getValue().floatValue(),
          wrapItem.getDescription()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftCardWrap that = (GiftCardWrap) o;

        if (mId != that.mId) return false;
        // Float.compare treats NaN as equal to itself and tells 0.0f from -0.0f, unlike ==.
        if (Float.compare(that.mPrice, mPrice) != 0) return false;
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) return false;
        return mImageUrl != null ? mImageUrl.equals(that.mImageUrl) : that.mImageUrl == null;

    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares, each step multiplying the running
        // result by 31 before adding the next hash.
        int result = mId;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        // Because -0.0f == +0.0f, both zeros hash to 0; equals still tells them apart, which is
        // allowed since only equal objects need equal hashes.
        result = 31 * result + (mPrice != +0.0f ? Float.floatToIntBits(mPrice) : 0);
        result = 31 * result + (mImageUrl != null ? mImageUrl.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeFloat(this.mPrice);
        dest.writeString(this.mImageUrl);
    }

    /**
     * Reads id, title, price and image URL in the order writeToParcel writes them.
     */
    protected GiftCardWrap(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mPrice = in.readFloat();
        this.mImageUrl = in.readString();
    }
}
