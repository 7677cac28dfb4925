/*
 * Common contract for items shown as teasers: each reports one of the integer kinds 0 to 14
 * through getTeaserType, along with an id, a title, an image URL and bookmark and like flags.
 */
package de.dorrito.mall.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Teasable {

    int SIMPLE_OFFER = 0;
    int OFFER_OF_THE_WEEK = 1;
    int OFFER_DETAIL = 2;
    int NEWS = 3;
    int EVENT = 4;
    int MOST_VIEWED_OFFER = 5;
    int SHOP = 6;
    int SHOP_DETAIL = 7;
    int CENTER = 8;
    int VOUCHER = 9;
    int CNC_OFFER_DETAIL = 10;
    int SHOP_CARD_ADVANTAGE = 11;
    int OFFER_COUPON = 12;
    int OFFER_COUPON_DETAIL = 13;
    int CENTER_VOUCHER = 14;

    /**
     * Kept only in source, so it can guide tooling, but nothing checks the returned value at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TeaserType {
    }

    @TeaserType
    int getTeaserType();

    int getId();

    String getTitle();

    boolean isBookmarked();

    boolean isBookmarkable();

    void setBookmarked(boolean bookmarked);

    boolean isLikable();

    String getImageUrl();
    boolean isSameType(Teasable other);
}
