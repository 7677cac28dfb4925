/*
 * Turns an offer's details into a teaser that also carries a coupon state. The public constructor
 * copies each field from an OfferDetail through a private constructor that calls Offer's, then
 * sets the state; newInstanceWithRating builds a copy the same way and carries the state over by
 * hand. The teaser type is 13, and isSameType accepts types 13, 12 and 0. Parceling appends the
 * state after whatever Offer writes.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CouponDetail extends Offer implements DetailTeasable {

  /**
   * Values for the CouponState int; 0 is also the field's default, so a state that was never set
   * reads as AVAILABLE.
   */
  public static final int AVAILABLE = 0;
  public static final int NOT_AVAILABLE = 1;
  public static final int ALREADY_REDEEMED = 2;
  public static final int COUPON_EXPIRED = 3;

  /**
   * A lint-only check: nothing at runtime stops another int, for example one read from a parcel,
   * from reaching the field.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({AVAILABLE, NOT_AVAILABLE, ALREADY_REDEEMED, COUPON_EXPIRED})
  public @interface CouponState {
  }

  private int mCouponState;

  /**
   * Takes its arguments in a different order from Offer's constructor, with type moved after
   * shipping costs, and does not set the coupon state, so every caller has to assign it.
   */
  private CouponDetail(int id, String title,
                       String teaser, String description, int stateId, int shopId, String shop, int genderId, int campaignId, int optionId,
                       String url, String urlTitle, String img, Date startDate, Date endDate, Date liveDate, Date expiryDate, Date updateDate,
                       Date createDate, int center, int likes, List<Price> pricies, List<GiftCardWrap> giftCardWraps, boolean shippable, BigDecimal shippingCosts, int interactions, boolean bookmark,
                       boolean greetingEnabled, int selectedGiftcard, String type, int availability, boolean couponRedeemed) {
    super(id, title, teaser, description, stateId, shopId, shop, genderId, campaignId, optionId, url, urlTitle, img, startDate, endDate, liveDate, expiryDate, updateDate,
        createDate, center, likes, pricies, giftCardWraps, shippable, type, shippingCosts, interactions, bookmark, 0L, greetingEnabled, selectedGiftcard, availability, couponRedeemed);
  }

  //region constructors
  public CouponDetail(OfferDetail offerDetail, int interactions, @CouponState int couponState) {
    // The caller supplies interactions and the state instead of taking them from the offer
    // details; a null offerDetail throws NullPointerException.
    this(offerDetail.getId(),
        offerDetail.getTitle(),
        offerDetail.getTeaser(),
        offerDetail.getDescription(),
        offerDetail.getStateId(),
        offerDetail.getShopId(),
        offerDetail.getShop(),
        offerDetail.getGenderId(),
        offerDetail.getCampaignId(),
        offerDetail.getOptionId(),
        offerDetail.getUrl(),
        offerDetail.getUrlTitle(),
        offerDetail.getImageUrl(),
        offerDetail.getStartDate(),
        offerDetail.getEndDate(),
        offerDetail.getLiveDate(),
        offerDetail.getExpiryDate(),
        offerDetail.getUpdateDate(),
        offerDetail.getCreateDate(),
        offerDetail.getCenterId(),
        offerDetail.getLikes(),
        offerDetail.getPrices(),
        offerDetail.getGiftCardWraps(),
        offerDetail.isShippable(),
        offerDetail.getShippingCosts(),
        interactions,
        offerDetail.isBookmarked(),
        offerDetail.isGreetingEnabled(),
        offerDetail.getSelectedGiftCardId(),
        offerDetail.getType(),
        offerDetail.getAvailability(),
        offerDetail.isCouponRedeemed()
    );
    mCouponState = couponState;
  }

  //endregion

  @Override
  public CouponDetail newInstanceWithRating(int rating) {
    // The rating goes into the interactions slot. The copy keeps this instance's state.
    CouponDetail copy = new CouponDetail(getId(), getTitle(), getTeaser(), getDescription(), getStateId(), getShopId(),
        getShop(), getGenderId(), getCampaignId(), getOptionId(), getUrl(), getUrlTitle(), getImageUrl(),
        getStartDate(), getEndDate(), getLiveDate(), getExpiryDate(), getUpdateDate(), getCreateDate(),
        getCenterId(), getLikes(), getPrices(), getGiftCardWraps(), isShippable(), getShippingCosts(), rating,
        isBookmarked(), isGreetingEnabled(), getSelectedGiftCardId(), getType(), getAvailability(), isCouponRedeemed());
    // Needed because the private constructor leaves the state at 0, which would turn the copy of
    // an ALREADY_REDEEMED coupon into AVAILABLE.
    copy.mCouponState = mCouponState;
    return copy;
  }

  public
  @CouponState
  int getCouponState() {
    return mCouponState;
  }

  @Override
  public int getTeaserType() {
    // The fixed teaser type of each coupon detail; isSameType below includes it among the accepted
    // types.
    return 13;
  }

  @Override
  public boolean isSameType(Teasable teasable) {
    // Matches its own type 13 and also 12 and 0, so a teaser of any of those three types counts as
    // the same kind; a null teasable throws NullPointerException.
    return teasable.getTeaserType() == 13
        || teasable.getTeaserType() == 12
        || teasable.getTeaserType() == 0;
  }

  //region parcelable methods
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Last value in the parcel; changes to Offer's own parcel layout keep working as long as its
    // write and read change together.
    dest.writeInt(mCouponState);
  }

  // The coupon state follows the offer's fields in the parcel.
  protected CouponDetail(Parcel in) {
    super(in);
    mCouponState = in.readInt();
  }

  public static final Parcelable.Creator<CouponDetail> CREATOR = new Parcelable.Creator<CouponDetail>() {
    @Override
    public CouponDetail createFromParcel(Parcel source) {
      return new CouponDetail(source);
    }

    @Override
    public CouponDetail[] newArray(int size) {
      return new CouponDetail[size];
    }
  };
  //endregion
}
