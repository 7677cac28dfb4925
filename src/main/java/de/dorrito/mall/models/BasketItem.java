/*
 * Holds one basket line as read from JSON by Gson. The option label, title, coupon flag, images,
 * product id and currency come from fixed keys, and every value is set once in the constructor and
 * only read back through getters.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketItem {
    @SerializedName("option_label")
    private String mOptionLabel;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("coupon")
    private boolean mCoupon;

    @SerializedName("image")
    private List<Image> mImages;

    @SerializedName("inventorum_product_id")
    private String mInventorumProductId;

    @SerializedName("currency")
    private String mCurrency;

    private double mPrice;

    public BasketItem(String optionLabel, String title, boolean coupon, List<Image> images, String inventorumProductId, String currency, double price) {
        mOptionLabel = optionLabel;
        mTitle = title;
        mCoupon = coupon;
        mImages = images;
        mInventorumProductId = inventorumProductId;
        mCurrency = currency;
        mPrice = price;
    }

    public String getOptionLabel() {
        return mOptionLabel;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCoupon() {
        return mCoupon;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public String getInventorumProductId() {
        return mInventorumProductId;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public double getPrice() {
        return mPrice;
    }
}
