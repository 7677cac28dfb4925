/*
 * Builds short URL path fragments from names, campaign ids and offers, returning null when the
 * context or key input is missing. Names pass through slugify first.
 */
package de.dorrito.mall.util;

import android.content.Context;
import android.text.TextUtils;

import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class UrlBuilder {

    public static String slugify(final String name) {

        if (TextUtils.isEmpty(name)) {
            return name;
        }

        // Drops each character that is neither a word character nor whitespace, then turns each
        // whitespace character into one hyphen; e.g. "Red Shoe!" becomes "Red-Shoe". Java's \w is
        // ASCII-only here, so "Müller" becomes "Mller".
        String slug = name.replaceAll("[^\\w\\s]", "");
        slug = slug.replaceAll("[\\s]", "-");
        return slug;
    }

    public static String buildDatedUrl(final Context context, final String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }

        // Locale.US keeps the date digits ASCII, and the date is today in the device's default
        // time zone, so "My Shop" gives "My-Shop/" followed by eight digits.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        final String format = dateFormat.format(Calendar.getInstance().getTime());

        return String.format(
                context.getResources().getConfiguration().locale,
                "%1$s/%2$s", slugify(name), format
        );
    }

    public static String buildCampaignUrl(final Context context, final int id) {
        // An id of 0 counts as no campaign and yields null.
        if (context == null || id == 0) {
            return null;
        }

        return String.format(
                context.getResources().getConfiguration().locale,
                "campaignid=%1$s", id
        );
    }


    public static String buildOfferUrl(final Context context, final Offer offer) {

        if (context == null || offer == null) {
            return null;
        }

        // Click-and-collect offers use productid, all others offerid; e.g. a click-and-collect
        // offer titled "Red Shoe" with id 42 gives "Red-Shoe/productid=42".
        final boolean isCaC = OfferType.CLICK_AND_COLLECT == offer.getOfferType();
        final String pattern;

        if (isCaC) {
            pattern = "%1$s/productid=%2$s";
        } else {
            pattern = "%1$s/offerid=%2$s";
        }

        return String.format(
                context.getResources().getConfiguration().locale,
                pattern, slugify(offer.getTitle()), offer.getId()
        );
    }
}
