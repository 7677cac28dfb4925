/*
 * OfferOfTheWeek is a final Offer subtype that always reports teaser type 1. Its full constructor
 * fills in null gift card wraps and shoppingItemId 0L for the Offer constructor.
 * newInstanceWithRating builds its copy through that same constructor. Parceling goes through
 * CREATOR and Offer(Parcel).
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Class that extends {@link Offer} candidate for visual extending
 */
public final class OfferOfTheWeek extends Offer {

    /**
     * CREATOR calls the public Parcel constructor, which hands all reading to Offer(Parcel).
     */
    public static final Parcelable.Creator<OfferOfTheWeek> CREATOR = new Parcelable.Creator<OfferOfTheWeek>() {
        @Override
        public OfferOfTheWeek createFromParcel(Parcel source) {
            return new OfferOfTheWeek(source);
        }

        @Override
        public OfferOfTheWeek[] newArray(int size) {
            return new OfferOfTheWeek[size];
        }
    };

    /**
     * There is no parameter for gift card wraps or shoppingItemId, so the super call passes null
     * and 0L for them.
     */
    public OfferOfTheWeek(int id, String title, String teaser, String description, int stateId, int shopId, String shop, int genderId, int campaignId, int optionId, String url, String urlTitle,
                          String imageUrl, Date startDate, Date endDate, Date liveDate, Date expiryDate, Date updateDate, Date createDate, int centerId, int likes, List<Price> prices,
                          boolean shippable, BigDecimal shippingCosts, int rating, boolean isBookmarked, boolean isGreetingEnabled, int selectedGiftCardId, String offerType, int availability,
                          boolean isCouponRedeemed) {
        super(id, title, teaser, description, stateId, shopId, shop, genderId, campaignId, optionId, url, urlTitle, imageUrl, startDate, endDate, liveDate, expiryDate, updateDate, createDate,
                centerId, likes, prices, null, shippable, offerType, shippingCosts, rating, isBookmarked, 0L, isGreetingEnabled, selectedGiftCardId, availability, isCouponRedeemed);
    }

    /**
     * Only sets the offer id through Offer(int); every other field is whatever that constructor
     * leaves.
     */
    public OfferOfTheWeek(int offerId) {
        super(offerId);
    }

    /**
     * method to check if the {@link Teasable} implementation has compatible type
     *
     * @param teaser teaser
     * @return true if teasers are of one type
     */
    @Override
    public boolean isSameType(Teasable teaser) {
        // Accepts teaser types 5, 2, 0 and 1. Type 1 is the value getTeaserType returns here, so
        // two OfferOfTheWeek instances always count as the same type.
        if ((teaser.getTeaserType() == 5) || (teaser.getTeaserType() == 2)
                || (teaser.getTeaserType() == 0) || (teaser.getTeaserType() == 1)) {
            return true;
        }
        return false;
    }

    /**
     * {@link OfferOfTheWeek} content copy to new instance
     *
     * @param rating : rating value
     * @return new {@link OfferOfTheWeek}
     */
    @Override
    public OfferOfTheWeek newInstanceWithRating(int rating) {
        // The copy goes through the full constructor, so it ends up with null gift card wraps and
        // shoppingItemId 0L even when the source had other values. The rating is the only field
        // that is meant to change.
        return new OfferOfTheWeek(this.getId(), this.getTitle(), this.getTeaser(), this.getDescription(), this.getStateId(),
                this.getShopId(), this.getShop(), this.getGenderId(), this.getCampaignId(), this.getOptionId(),
                this.getUrl(), this.getUrlTitle(), this.getImageUrl(), this.getStartDate(), this.getEndDate(),
                this.getLiveDate(), this.getExpiryDate(), this.getUpdateDate(), this.getCreateDate(), this.getCenterId(),
                this.getLikes(), this.getPrices(), this.isShippable(), this.getShippingCosts(), rating, this.isBookmarked(),
                this.isGreetingEnabled(), this.getSelectedGiftCardId(), this.getType(), this.getAvailability(), this.isCouponRedeemed());
    }


    /**
     * @return teaser type as int
     */
    @Override
    public int getTeaserType() {
        // Always 1, with no regard to prices or shippable, unlike OfferDetail.
        return 1;
    }

    /**
     * @param source: parcel
     */
    public OfferOfTheWeek(Parcel source) {
        // Unparcels through Offer(Parcel), so the field order is set there.
        super(source);
    }
}
