/*
 * Gson-filled holder exposing only the numeric "id" of a redeemed coupon.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public final class RedeemedCouponData {
    @SerializedName("id")
    private int mCouponId;

    public int getCouponId() {
        return mCouponId;
    }
}
