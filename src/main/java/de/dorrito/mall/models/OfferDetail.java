/*
 * OfferDetail is the form of an offer used for the detail view. Each constructor passes every
 * field straight on to the full Offer constructor, and Offer(Parcel) handles the Parcel round
 * trip. The copy methods rebuild an instance through the constructor that takes shoppingItemId,
 * changing only the rating and, for one of them, the coupon state. The teaser type is worked out
 * from the prices and the shippable flag, while isSameType looks only at the other teaser's type.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * OfferDetail holds all information from an offer needed for the offer's detail view. It inherits
 * from the class {@link Offer}
 */
public class OfferDetail extends Offer implements DetailTeasable {

    /**
     * CREATOR sends every unparcel through the protected Parcel constructor, which leaves all
     * field reading to Offer(Parcel).
     */
    public static final Parcelable.Creator<OfferDetail> CREATOR = new Parcelable.Creator<OfferDetail>() {
        @Override
        public OfferDetail createFromParcel(Parcel source) {
            return new OfferDetail(source);
        }

        @Override
        public OfferDetail[] newArray(int size) {
            return new OfferDetail[size];
        }
    };

    /**
     * Builds a detail with shoppingItemId fixed to 0L. The super call places offerType right after
     * shippable, unlike this parameter list, so the two orders must be kept apart when fields are
     * added.
     */
    private OfferDetail(int id, String title, String teaser, String description, int stateId, int shopId, String shop,
                        int genderId, int campaignId, int optionId, String url, String urlTitle, String imageUrl,
                        Date startDate, Date endDate, Date liveDate, Date expiryDate, Date updateDate, Date createDate,
                        int centerId, int likes, List<Price> prices, List<GiftCardWrap> giftCardWraps,
                        boolean shippable, BigDecimal shippingCosts, int rating, boolean isBookmarked, boolean isGreetingEnabled,
                        int selectedGiftCardId, String offerType, int availability, boolean isCouponRedeemed) {
        super(id, title, teaser, description, stateId, shopId, shop, genderId, campaignId, optionId, url, urlTitle,
                imageUrl, startDate, endDate, liveDate, expiryDate, updateDate, createDate, centerId, likes, prices,
                giftCardWraps, shippable, offerType, shippingCosts, rating, isBookmarked, 0L, isGreetingEnabled,
                selectedGiftCardId, availability, isCouponRedeemed);
    }

    /**
     * Takes the same fields as the constructor above plus shoppingItemId and passes them through
     * unchanged. Both copy methods use this one, so a copy keeps the shoppingItemId of its source.
     */
    private OfferDetail(int id, String title, String teaser, String description, int stateId, int shopId, String shop,
                        int genderId, int campaignId, int optionId, String url, String urlTitle, String imageUrl,
                        Date startDate, Date endDate, Date liveDate, Date expiryDate, Date updateDate, Date createDate,
                        int centerId, int likes, List<Price> prices, List<GiftCardWrap> giftCardWraps,
                        boolean shippable, String type,
                        BigDecimal shippingCosts, int rating, boolean isBookmarked, long shoppingItemId, boolean isGreetingEnabled,
                        int selectedGiftCardId, int availability, boolean isCouponRedeemed) {
        super(id, title, teaser, description, stateId, shopId, shop, genderId, campaignId, optionId, url, urlTitle,
                imageUrl, startDate, endDate, liveDate, expiryDate, updateDate, createDate, centerId, likes, prices,
                giftCardWraps, shippable, type, shippingCosts, rating, isBookmarked, shoppingItemId, isGreetingEnabled,
                selectedGiftCardId, availability, isCouponRedeemed);
    }

    /**
     * Copies every field with a new rating. It goes through the full constructor, so the copy
     * keeps the current shoppingItemId.
     */
    @Override
    public OfferDetail newInstanceWithRating(int rating) {
        // Every argument except rating comes from this instance's getters, in the exact order of
        // the constructor parameters. Swapping two neighbours of the same type, such as startDate
        // and endDate, would still compile but would scramble the copy.
        return new OfferDetail(this.getId(), this.getTitle(), this.getTeaser(), this.getDescription(), this.getStateId(),
                this.getShopId(), this.getShop(), this.getGenderId(), this.getCampaignId(), this.getOptionId(),
                this.getUrl(), this.getUrlTitle(), this.getImageUrl(), this.getStartDate(), this.getEndDate(),
                this.getLiveDate(), this.getExpiryDate(), this.getUpdateDate(), this.getCreateDate(), this.getCenterId(),
                this.getLikes(), this.getPrices(), this.getGiftCardWraps(), this.isShippable(), getType(),
                this.getShippingCosts(), rating, this.isBookmarked(), this.getShoppingItemId(), this.isGreetingEnabled(),
                this.getSelectedGiftCardId(), this.getAvailability(), this.isCouponRedeemed()
        );
    }

    /**
     * Copies with a new rating and redeemed flag. It keeps the current shoppingItemId, like
     * newInstanceWithRating.
     */
    @Override
    public OfferDetail newInstanceWithRatingAndCouponState(int rating, boolean isRedeemed) {
        // Works like newInstanceWithRating, except that isRedeemed takes the place of
        // isCouponRedeemed().
        return new OfferDetail(this.getId(), this.getTitle(), this.getTeaser(), this.getDescription(), this.getStateId(),
                this.getShopId(), this.getShop(), this.getGenderId(), this.getCampaignId(), this.getOptionId(),
                this.getUrl(), this.getUrlTitle(), this.getImageUrl(), this.getStartDate(), this.getEndDate(),
                this.getLiveDate(), this.getExpiryDate(), this.getUpdateDate(), this.getCreateDate(), this.getCenterId(),
                this.getLikes(), this.getPrices(), this.getGiftCardWraps(), this.isShippable(), getType(),
                this.getShippingCosts(), rating, this.isBookmarked(), this.getShoppingItemId(), this.isGreetingEnabled(),
                this.getSelectedGiftCardId(), getAvailability(), isRedeemed
        );
    }

    /**
     * Adds no fields of its own, so the Parcel layout is fully set by Offer's writer and reader.
     */
    protected OfferDetail(Parcel in) {
        super(in);
    }

    // teaser types 5, 2, 0 and 1 count as compatible
    @Override
    public boolean isSameType(Teasable teaser) {
        // Only the other teaser's type is checked, never this object's. A teaser of type 2 counts
        // as compatible, but one of type 10 or 14, which getTeaserType here returns for priced
        // offers, does not.
        if ((teaser.getTeaserType() == 5) || (teaser.getTeaserType() == 2)
                || (teaser.getTeaserType() == 0) || (teaser.getTeaserType() == 1)) {
            return true;
        }
        return false;
    }

    @Override
    public int getTeaserType() {
        // Prices that are non-null and non-empty give 14 when shippable and 10 when not. A null or
        // empty price list gives 2 whatever the shippable flag is.
        if (getPrices() != null && getPrices().size() > 0) {
            if (isShippable()) {
                return 14;
            } else {
                return 10;
            }
        }
        return 2;
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
