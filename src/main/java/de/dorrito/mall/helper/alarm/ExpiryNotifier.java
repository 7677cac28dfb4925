package de.dorrito.mall.helper.alarm;

import de.dorrito.mall.models.Voucher;

import java.util.Date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class ExpiryNotifier {

    private AlarmScheduler scheduler;

    public ExpiryNotifier(final AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Schedules an alarm for the next expiry reminder.
     *
     * An alarm is not scheduled if the {@link Voucher} has no expiry date
     * or if {@link #nextReminderTime(Date, LocalDateTime)} finds no reminder time.
     *
     * @param voucher The {@link Voucher} to schedule the alarm for
     * @param centerId The id of the center passed on with the notification
     *
     * @return true if an alarm was scheduled, otherwise false
     */
    public boolean scheduleExpiry(final Voucher voucher, final int centerId) {

        // No expiry date means no alarm and a result of false.
        if (voucher.getExpiryDate() != null) {
            final LocalDateTime now = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault());
            final LocalDateTime reminderTime = nextReminderTime(voucher.getExpiryDate(), now);
            if (reminderTime != null) {
                // reminder time in the system time zone as epoch milliseconds
                final long time = reminderTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                timber.log.Timber.d("scheduleAlarm for voucher %s at %d", voucher.getTitle(), time);
                // This action string must match the one in cancelExpiry, or cancelling will not
                // find the alarm.
                scheduler.scheduleAlarm(voucher, time, "de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_EXPIRE", centerId);
                return true;
            }
        }

        return false;
    }

    public void cancelExpiry(final Voucher voucher, final int centerId) {
        scheduler.cancelAlarm(voucher, "de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_EXPIRE", centerId);
    }

    /**
     * Returns the next reminder time or NULL if none found.
     *
     * The reminder is set at 13:00, at most six days before the expiry date.
     * If it is already 13:00 or later, the reminder moves one day closer to the expiry date.
     *
     * It is NULL if the expiry date is today or has passed,
     * or if it is 13:00 or later and less than a day is left.
     *
     * @param expiryDate The voucher expirationDate.
     * @param now The current date and time
     * @return The next reminder time or NULL
     */
    public LocalDateTime nextReminderTime(final Date expiryDate, final LocalDateTime now) {
        LocalDateTime voucherDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(expiryDate.getTime()), ZoneId.systemDefault());
        LocalDateTime nextReminder = null;

        // no reminder if the voucher expires today or has already expired
        if (!now.toLocalDate().equals(voucherDate.toLocalDate())
                && !voucherDate.isBefore(now)) {

            // Counts days from now to expiry. Example: 10 days left is capped below to a reminder
            // 6 days before expiry at 13:00.
            final long expiringDays = org.threeten.bp.temporal.ChronoUnit.DAYS.between(now, voucherDate);
            long daysSlide = expiringDays;

            // This 13 must stay equal to the reminder hour set below. From that hour on, today's
            // slot has passed.
            if (now.getHour() >= 13) {
                // one more day will pass before reminder can be shown
                if (daysSlide == 0) {
                    // will not be able to show for today
                    return null;
                } else {
                    // Example: with 3 days left at 14:00, the slide becomes 2, so the reminder
                    // falls 2 days before expiry.
                    daysSlide -= 1;
                }
            }

            // max increase is 6 days for a week
            if (daysSlide > 6) {
                daysSlide = 6;
            }

            // at 13:00
            nextReminder = voucherDate.minusDays(daysSlide).withSecond(0).withMinute(0).withHour(13);
        }

        return nextReminder;
    }
}
