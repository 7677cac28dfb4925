/*
 * Immutable record of whether an offer, given by id, was redeemed; both fields are final and set
 * once.
 */
package de.dorrito.mall.models;

public class CouponChange {

  private final int mOfferId;
  private final boolean mRedeemed;

  public CouponChange(int offerId, boolean redeemed) {
    mOfferId = offerId;
    mRedeemed = redeemed;
  }

  public int getOfferId() {
    return mOfferId;
  }

  public boolean isRedeemed() {
    return mRedeemed;
  }

}
