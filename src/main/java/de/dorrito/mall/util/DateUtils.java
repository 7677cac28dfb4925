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
    public static final org.a.a.b.b_2 timeFormat = org.a.a.b.b_2.a("HH:mm");

    /**
     * Compares two dates and tells whether they are on the same day.
     * @param one The first date.
     * @param two The second date.
     * @return True if they are.
     */
    public static boolean isSameDay(final Date one, final Date two) {
        // Both dates go through the identical call chain and only the results are compared with
        // equals; a null date is not checked first.
        return org.a.a.c_2.a(one).a(org.a.a.r.a()).e()
                .equals(org.a.a.c_2.a(two).a(org.a.a.r.a()).e());
    }

    /**
     * Compares two times and tells whether one is before the other.
     *
     * @param one The one time to check.
     * @param two The time to compare with.
     *
     * @return True if one is before two, false otherwise.
     */
    public static boolean isBeforeDateTime(final org.a.a.h one, final org.a.a.f_2 two) {
        // Only two is converted with org.a.a.r.a(); one is used as given.
        final org.a.a.g_2 now = org.a.a.h.a(two, org.a.a.r.a()).e();
        final org.a.a.g_2 time = one.e();

        return time.d(now);
    }
}
