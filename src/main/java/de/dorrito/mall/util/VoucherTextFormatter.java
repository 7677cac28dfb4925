/*
 * Builds user-facing texts for a voucher's remaining availability and its point cost from Android
 * string and plural resources.
 */
package de.dorrito.mall.util;

import android.content.Context;
import android.content.res.Resources;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Voucher;

import java.text.DateFormat;
import java.util.Date;

import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public final class VoucherTextFormatter {

    public static String formatAvailability(final Voucher voucher, final Context context) {

        final Date expiryDate = voucher.getExpiryDate();
        if (expiryDate != null) {
            final Resources resources = context.getResources();
            // LocalDate.now uses the system default zone, the same zone the expiry instant is
            // converted with, so both sides are compared as calendar days.
            final LocalDate today = LocalDate.now();
            final LocalDate expiration = Instant.ofEpochMilli(expiryDate.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
            long weeks;
            long days;

            // For today or later, whole weeks are checked first, then days, then the today text;
            // e.g. 10 days left gives 1 week, 6 days gives 6 days, 0 gives today.
            if (expiration.isAfter(today) || expiration.equals(today)) {

                weeks = ChronoUnit.WEEKS.between(today, expiration);
                if (weeks > 0) {
                    // The count goes in twice: as an int to pick the plural form and as the format
                    // argument.
                    return resources.getQuantityString(R.plurals.voucher_availability_week, (int) weeks, weeks);
                }

                days = ChronoUnit.DAYS.between(today, expiration);
                if (days > 0) {
                    return resources.getQuantityString(R.plurals.voucher_availability_day, (int) days, days);
                } else if (days == 0) {
                    return context.getString(R.string.voucher_availability_today);
                }

            } else {
                // format timed out voucher
                final DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                // Past dates are shown with the device's locale date format inside the timed-out
                // text.
                return String.format(
                        context.getString(R.string.voucher_timed_out),
                        dateFormat.format(voucher.getExpiryDate())
                );
            }

        }

        // Reached only when the voucher has no expiry date, since every dated case returns above.
        return context.getString(R.string.voucher_availability_count, voucher.getAvailability());
    }

    public static String formatPoints(final Voucher voucher, final Context context) {

        // Only values above 1 use the plural text, so 1, 0 or negative points take the single
        // form.
        if (voucher.getPoints() > 1) {
            return context.getString(R.string.voucher_points,
                    voucher.getPoints());
        }
        return context.getString(R.string.voucher_points_single,
                voucher.getPoints());
    }
}
