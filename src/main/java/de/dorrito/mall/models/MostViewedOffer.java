/*
 * Offer variant for a ranked list that adds a list position and a first-in-list flag to the
 * inherited offer data. New copies go through the private full constructor, either with a new
 * rating or with a new ranking position. When parcelled, the two extra fields follow the inherited
 * ones. Equality and hashing depend only on the id and the two ranking fields.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public final class MostViewedOffer extends Offer {
    /**
     * Prime factor used to combine the fields in hashCode.
     */
    private static final int HASHCODE_IMPL_MULTIPLICATOR = 31;

    public int getPosition() {
        return mPosition;
    }

    public boolean isFirst() {
        return mFirst;
    }

    // -- positioning in list
    private int mPosition;
    private boolean mFirst;

    @Override
    public boolean isSameType(Teasable newItem) {
        // Another item counts as the same type when its teaser type is 5 (this class), 2, 0 or 1.
        // A News item, type 3, does not count, and neither does type 4.
        return newItem.getTeaserType() == getTeaserType() || newItem.getTeaserType() == 2
                || newItem.getTeaserType() == 0 || newItem.getTeaserType() == 1;
    }

    /**
     * The copy keeps mPosition and the first flag of this instance.
     */
    @Override
    public MostViewedOffer newInstanceWithRating(int rating) {
        return new MostViewedOffer(this.getId(), this.getTitle(), this.getTeaser(), this.getDescription(),
                this.getStateId(), this.getShopId(), this.getShop(), this.getGenderId(), this.getCampaignId(),
                this.getOptionId(), this.getUrl(), this.getUrlTitle(), this.getImageUrl(), this.getStartDate(),
                this.getEndDate(), this.getLiveDate(), this.getExpiryDate(), this.getUpdateDate(),
                this.getCreateDate(), this.getCenterId(), this.getLikes(), this.getPrices(), this.isShippable(),
                this.getShippingCosts(), rating, mPosition, mFirst, this.isBookmarked(), this.isGreetingEnabled(),
                this.getSelectedGiftCardId(), this.getType(), this.getAvailability(), this.isCouponRedeemed());
    }

    @Override
    public int getTeaserType() {
        // Other MostViewedOffer items are matched against this value 5 in isSameType.
        return 5;
    }

    public MostViewedOffer newInstanceWithRankingPosition(final int position, final boolean first) {
        // Keeps the current rating from getOfferRating and replaces only position and first.
        // Unless both values are unchanged, the copy is not equal to this instance.
        return new MostViewedOffer(this.getId(), this.getTitle(), this.getTeaser(), this.getDescription(),
                this.getStateId(), this.getShopId(), this.getShop(), this.getGenderId(), this.getCampaignId(),
                this.getOptionId(), this.getUrl(), this.getUrlTitle(), this.getImageUrl(), this.getStartDate(),
                this.getEndDate(), this.getLiveDate(), this.getExpiryDate(), this.getUpdateDate(),
                this.getCreateDate(), this.getCenterId(), this.getLikes(), this.getPrices(), this.isShippable(),
                this.getShippingCosts(), this.getOfferRating(), position, first, this.isBookmarked(),
                this.isGreetingEnabled(), this.getSelectedGiftCardId(), this.getType(),
                this.getAvailability(), this.isCouponRedeemed());
    }

    private MostViewedOffer(int id, String title, String teaser, String description, int stateId, int shopId,
                            String shop, int genderId, int categoryId, int subcategoryId, String permalink,
                            String ticketCode, String imageUrl, Date startDate, Date endDate, Date vuStartDate,
                            Date vuEndDate, Date updatedAt, Date createdAt, int centerId, int likesCount,
                            List<Price> prices, boolean isShippable, BigDecimal shippingCosts, int offerRating,
                            int position, boolean first, boolean isBookmarked,
                            boolean canBeGiftWrapped, int selectedGiftCardId, String type, int
                                    availability, boolean isCouponRedeemed) {
        // Passes the fixed values null and 0L for two superclass parameters, so copies get those
        // values rather than the source offer's.
        super(id, title, teaser, description, stateId, shopId, shop, genderId, categoryId, subcategoryId, permalink,
                ticketCode, imageUrl, startDate, endDate, vuStartDate, vuEndDate, updatedAt, createdAt, centerId,
                likesCount, prices, null, isShippable, type, shippingCosts, offerRating, isBookmarked, 0L,
                canBeGiftWrapped, selectedGiftCardId, availability, isCouponRedeemed);

        mPosition = position;
        mFirst = first;
    }

    public MostViewedOffer(int id) {
        super(id);
    }

    /**
     * Equality and hashCode both use the offer id, mPosition and mFirst, so the two stay consistent
     * with each other.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MostViewedOffer)) {
            return false;
        }

        final MostViewedOffer other = (MostViewedOffer) o;

        // Other offer fields, such as the rating, are ignored, so a copy from
        // newInstanceWithRating equals its source.
        return !(getId() != other.getId() || mPosition != other.mPosition || mFirst != other.mFirst);
    }

    @Override
    public int hashCode() {
        // Example: position 2, first true and id 7 give 2, then 31*2+1 = 63, then 31*63+7 = 1960.
        int result = mPosition;
        result = HASHCODE_IMPL_MULTIPLICATOR * result + (mFirst ? 1 : 0);
        result = HASHCODE_IMPL_MULTIPLICATOR * result + getId();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields go first, then the position and the first-flag byte. The Parcel
        // constructor reads them back in that order after super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mPosition);
        dest.writeByte((byte) (mFirst ? 1 : 0));
    }

    private MostViewedOffer(Parcel in) {
        super(in);
        this.mPosition = in.readInt();
        this.mFirst = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MostViewedOffer> CREATOR
            = new Parcelable.Creator<MostViewedOffer>() {
        @Override
        public MostViewedOffer createFromParcel(Parcel source) {
            return new MostViewedOffer(source);
        }

        @Override
        public MostViewedOffer[] newArray(int size) {
            return new MostViewedOffer[size];
        }
    };
}
