package de.dorrito.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dorrito.mall.helper.alarm.ExpiryNotifier;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class PointsRulesTest {

    private static Date at(LocalDateTime time) {
        return new Date(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** The reminder falls at 13:00, at most six days before the expiry, never on or after it. */
    @Test
    public void expiryReminderFallsBeforeTheExpiryAtOnePm() {
        ExpiryNotifier notifier = new ExpiryNotifier(null);
        LocalDateTime morning = LocalDateTime.of(2027, 3, 1, 10, 0);
        LocalDateTime expiry = LocalDateTime.of(2027, 3, 11, 18, 0);
        assertEquals(LocalDateTime.of(2027, 3, 5, 13, 0), notifier.nextReminderTime(at(expiry), morning));
        // three days left in the morning: today at 13:00; past 13:00 the day's slot is gone
        assertEquals(LocalDateTime.of(2027, 3, 1, 13, 0), notifier.nextReminderTime(at(morning.plusDays(3)), morning));
        assertEquals(LocalDateTime.of(2027, 3, 3, 13, 0), notifier.nextReminderTime(at(morning.plusDays(3)), morning.withHour(14)));
        assertNull(notifier.nextReminderTime(at(morning.withHour(20)), morning));
        assertNull(notifier.nextReminderTime(at(morning.minusDays(1)), morning));
    }
}
