/*
 * Unwraps a coupon from a JSON object's detail key; null if the key is absent.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class CouponContainer {

  @SerializedName(value = "detail")
  private Coupon mCoupon;


  public Coupon getCoupon() {
    return mCoupon;
  }
}
