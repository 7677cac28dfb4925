/*
 * OfferRating pairs an offer id with one rating action. The RatingType annotation limits the
 * action to LIKE, DISLIKE or RESET when the source is checked.
 */
package de.dorrito.mall.models;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds info about user rating for the specified offer {@link Offer}
 */
public class OfferRating {

    /**
     * SOURCE retention means only lint and the compiler's annotation checks use this. At runtime
     * the constructor accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            LIKE,
            DISLIKE,
            RESET,
    })
    public @interface RatingType {
    }

    public static final int LIKE = 0;
    public static final int DISLIKE = 1;
    public static final int RESET = 2;

    private int mOfferId;
    private int mRatingType;

    /**
     * The stored values cannot change after construction because there are no setters.
     */
    public OfferRating(int offerId, @RatingType int ratingType){
        mOfferId = offerId;
        mRatingType = ratingType;
    }

    public int getOfferId() {
        return mOfferId;
    }

    @RatingType
    public int getRatingType() {
        return mRatingType;
    }
}
