/*
 * Turns offers and prices into display text and applies per-user rating and coupon state to
 * offers. All price text comes from one private formatter that prints two fixed decimals and
 * inserts them into a singular or plural label. Rating state is applied by asking Offer for a new
 * instance, either only on change for one offer or from UserSession for a whole list.
 */
package de.dorrito.mall.util;

import android.content.Context;

import de.dorrito.mall.R;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Price;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class OfferUtils {
    public static String getOfferTypeLabel(Context context, OfferType offerType) {
        String textLabel = null;
        // Types without a case here, such as CLICK_AND_COLLECT, leave the label null; a null
        // offerType makes the switch throw a NullPointerException.
        switch (offerType) {
            case TIP:
                textLabel = context.getString(R.string.offertype_tip);
                break;
            case APP_EXCLUSIVE:
                textLabel = context.getString(R.string.offertype_app_exclusive);
                break;
            case PERCENT:
                textLabel = context.getString(R.string.offertype_percent);
                break;
            case SALE:
                textLabel = context.getString(R.string.offertype_sale);
                break;
            case RARE:
                textLabel = context.getString(R.string.offertype_rare);
                break;
            case CARD:
                textLabel = context.getString(R.string.offertype_customer_card);
                break;
            case LIMITED:
                textLabel = context.getString(R.string.offertype_limited);
                break;
        }
        return textLabel;
    }

    public static Offer withRatingAndCouponState(final Offer offer, final int offerRating,
                                                 final boolean couponRedeemed) {
        // A new instance is made only when the rating or the coupon flag differs; otherwise the
        // same object comes back.
        if (offerRating != offer.getOfferRating() || couponRedeemed != offer.isCouponRedeemed()) {
            return offer.newInstanceWithRatingAndCouponState(offerRating, couponRedeemed);
        } else {
            return offer;
        }
    }

    public static String getClickAndCollectLabel(Context context, Offer offer) {
        String price = "";
        // Other offer types get an empty string. The first price is shown, and the plural label is
        // chosen when the offer has more than one price; an empty price list makes get(0) throw.
        if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
            price = formatPriceText(context,
                    offer.getPrices().get(0).getPrice(), offer.getPrices().size() == 1);
        }
        return price;

    }

    public static String getPriceLabel(Context context, Price price) {
        String priceText = formatPriceText(context, price.getPrice(), true);
        return priceText;
    }

    public static String formatPrice(Context context, BigDecimal priceAsDecimal) {
        return formatPriceText(context, priceAsDecimal, true);
    }

    private static String formatPriceText(Context context, BigDecimal price, boolean single) {
        // The number part uses comma decimals and dot grouping whatever the device locale; with
        // two fixed fraction digits 12.5 prints as 12,50.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.GERMAN);
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        DecimalFormat priceFormatter = new DecimalFormat();
        priceFormatter.setDecimalFormatSymbols(symbols);
        priceFormatter.setParseBigDecimal(true);
        priceFormatter.setMaximumFractionDigits(2);
        priceFormatter.setMinimumFractionDigits(2);
        String priceText = priceFormatter.format(price);
        // single selects teaser_price_label, otherwise teaser_prices_label; the formatted number
        // is the template's only argument, formatted under the configuration locale.
        priceText = String.format(context.getResources().getConfiguration().locale,
                context.getString(!single ? R.string.teaser_prices_label : R.string.teaser_price_label), priceText);
        return priceText;
    }


    public static List<Offer> withUserRatings(List<Offer> offers, UserSession session, boolean addUnratedOnly) {
        ArrayList<Offer> newOffers = new ArrayList<>();
        if (offers != null && !offers.isEmpty()) {
            for (Offer offer : offers) {
                // Every offer is rebuilt with its session like state, even when nothing changed,
                // unlike withRatingAndCouponState.
                int rating = session.getLikeState(offer.getId());
                // The coupon counts as redeemed only for offers of type offerCoupon whose id the
                // session reports through hasCategory.
                Offer newOffer = offer.newInstanceWithRatingAndCouponState(
                        rating,
                        "offerCoupon".equals(offer.getType()) && session.hasCategory(offer.getId()));
                // With addUnratedOnly only offers whose rating is 0 are kept; a null or empty
                // input gives an empty list.
                if (addUnratedOnly) {
                    if (rating == 0) {
                        newOffers.add(newOffer);
                    }
                } else {
                    newOffers.add(newOffer);
                }
            }
        }
        return newOffers;
    }
}
