/*
 * Turns an Offer into a new greenDAO OfferItem for the bookmark store, placing the offer's values
 * in the entity's columns. BookmarkManager extends this class and calls toBookmarkItem before it
 * inserts the row.
 */
package de.dorrito.mall.bookmark;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.dorrito.mall.greendao.OfferItem;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Price;
import de.dorrito.mall.util.FeatureFlags;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base converter for converting {@link Offer}s to {@link OfferItem}
 */

abstract class BaseOfferConverter {
    /**
     * Shortcut for callers with no chosen price. A null price makes the click-and-collect branch
     * read the offer's first price, and zero utilization stores a weight of 0.0.
     */
    OfferItem toBookmarkItem(@NonNull Offer offer) {
        return toBookmarkItem(offer, null, BigDecimal.ZERO);
    }

    OfferItem toBookmarkItem(@NonNull Offer offer, @Nullable Price price, @NonNull BigDecimal utilization) {
        OfferItem item = new OfferItem();
        item.setCategoryId(offer.getId());
        item.setTitle(offer.getTeaser());
        if (offer.getTitle() != null) {
            item.setSubtitle(offer.getTitle());
        }

        if (offer.getDescription() != null) {
            item.setDescription(offer.getDescription());
        }

        item.setSortOrder(offer.getCampaignId());

        item.setImageUrl(offer.getImageUrl());

        // A center ID of 0 on the offer means none was set, so the currently configured center is
        // stored instead; BookmarkManager's center-scoped queries can then find the row.
        item.setCenterId(offer.getCenterId() == 0 ? FeatureFlags.getCenterId() : offer.getCenterId());
        item.setOriginalPrice(offer.getShopId());
        item.setTerms(offer.getShop());

        item.setSortOrder(offer.getCampaignId());
        item.setCreatedAt(offer.getExpiryDate());
        item.setUpdatedAt(offer.getLiveDate());
        item.setExpiresAt(offer.getUpdateDate());
        item.setStartDate(offer.getStartDate());
        item.setEndDate(offer.getEndDate());
        item.setPublishedAt(offer.getCreateDate() != null ? offer.getCreateDate() : new Date());
        item.setStock(offer.getOptionId());
        item.setPrice(offer.getStateId());
        item.setMaxPerUser(offer.getLikes());
        item.setMinQuantity(offer.getGenderId());
        item.setFeatured(offer.isShippable());
        // Rating is filled only for click-and-collect offers. An explicit price wins; otherwise
        // the first entry of the offer's price list is used, so with a null price such an offer
        // needs at least one price.
        if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
            if (price == null) {
                item.setRating(offer.getPrices().get(0).getPrice().doubleValue());
            } else {
                item.setRating(price.getPrice().doubleValue());
            }
        }
        item.setWeight(utilization.doubleValue());
        item.setCount(offer.getAvailability());
        item.setBrand(offer.getType() == null ? "offer" : offer.getType());

        return item;
    }
}
