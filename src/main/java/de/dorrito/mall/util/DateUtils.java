package de.dorrito.mall.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to work with dates.
 */
public final class DateUtils {

    /**
     * The formatter to use for dates.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.US);

    /**
     * The formatter to use for date & time.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * The formatter to use for time.
     */
    public static final org.threeten.bp.format.DateTimeFormatter timeFormat = org.threeten.bp.format.DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Compares two dates and tells whether they are on the same day.
     * @param one The first date.
     * @param two The second date.
     * @return True if they are.
     */
    public static boolean isSameDay(final Date one, final Date two) {
        // Both dates go through the identical call chain and only the results are compared with
        // equals; a null date is not checked first.
        return org.threeten.bp.DateTimeUtils.toInstant(one).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate()
                .equals(org.threeten.bp.DateTimeUtils.toInstant(two).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate());
    }

    /**
     * Compares two times and tells whether one is before the other.
     *
     * @param one The one time to check.
     * @param two The time to compare with.
     *
     * @return True if one is before two, false otherwise.
     */
    public static boolean isSameDay(final org.threeten.bp.LocalDateTime one, final org.threeten.bp.Instant two) {
        // Only two is converted with org.threeten.bp.ZoneId.systemDefault(); one is used as given.
        final org.threeten.bp.LocalDate now = org.threeten.bp.LocalDateTime.ofInstant(two, org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
        final org.threeten.bp.LocalDate time = one.toLocalDate();

        return time.isEqual(now);
    }
}
