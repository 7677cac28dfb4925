/*
 * Base for the announcement types: it holds the image URL and writes it first to a Parcel, and
 * each subclass adds its own fields after it. Subclasses therefore call super.writeToParcel before
 * writing and super(in) before reading, so both sides handle the image first. getType tells which
 * subclass an instance is.
 */
package de.dorrito.mall.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

public abstract class Announcement extends ViewItem {

    /**
     * The strings returned by the getType implementations of the subclasses.
     */
    public static final String TYPE_AREA = "area";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_EXTERNAL_LINK = "externalLink";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_OFFER_CLICK_AND_COLLECT = "offerClickAndCollect";
    public static final String TYPE_OFFER_COUPON = "offerCoupon";
    public static final String TYPE_OFFER_SHIPPABLE = "offerShippable";
    public static final String TYPE_WEB_VIEW = "webView";

    @SerializedName(value = "image")
    protected String mImage;

    protected Announcement(String image) {
        mImage = image;
    }

    public String getImage() {
        return mImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImage);
    }

    protected Announcement(Parcel in) {
        mImage = in.readString();
    }

    public abstract String getType();

}
