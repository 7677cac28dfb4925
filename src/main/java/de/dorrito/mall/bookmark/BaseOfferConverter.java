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
    OfferItem toBookmarkItem(@NonNull Offer offer) {
        return toBookmarkItem(offer, null, BigDecimal.ZERO);
    }

    OfferItem toBookmarkItem(@NonNull Offer offer, @Nullable Price price, @NonNull BigDecimal utilization) {
        OfferItem item = new OfferItem();
        item.setOfferId(offer.getId());
        item.setTeaser(offer.getTeaser());
        if (offer.getTitle() != null) {
            item.setTitle(offer.getTitle());
        }

        if (offer.getDescription() != null) {
            item.setDescription(offer.getDescription());
        }

        item.setCampaignId(offer.getCampaignId());

        item.setImageUrl(offer.getImageUrl());

        item.setCenterId(offer.getCenterId() == 0 ? FeatureFlags.getMaxItems() : offer.getCenterId());
        item.setShopId(offer.getShopId());
        item.setShop(offer.getShop());

        item.setCampaignId(offer.getCampaignId());
        item.setExpiryDate(offer.getExpiryDate());
        item.setLiveDate(offer.getLiveDate());
        item.setUpdateDate(offer.getUpdateDate());
        item.setStartDate(offer.getStartDate());
        item.setEndDate(offer.getEndDate());
        item.setCreateDate(offer.getCreateDate() != null ? offer.getCreateDate() : new Date());
        item.setOptionId(offer.getOptionId());
        item.setStateId(offer.getStateId());
        item.setLikes(offer.getLikes());
        item.setGenderId(offer.getGenderId());
        item.setShippable(offer.isShippable());
        if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
            if (price == null) {
                item.setPrice(offer.getPrices().get(0).getPrice().doubleValue());
            } else {
                item.setPrice(price.getPrice().doubleValue());
            }
        }
        item.setUtilization(utilization.doubleValue());
        item.setAvailability(offer.getAvailability());
        item.setType(offer.getType() == null ? "offer" : offer.getType());

        return item;
    }
}
