/*
 * Schedules and cancels one-shot wall-clock alarms that wake the device and broadcast a voucher's
 * id, title, formatted expiry date and a center id to the receiver class given at construction.
 * Both public methods get their PendingIntent from the same private builder. An alarm is therefore
 * identified by receiver class, action and a request code made from voucher id and expiry date, so
 * cancelling works only with the same voucher data, action and receiver used when scheduling.
 */
package de.dorrito.mall.helper.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.DateUtils;

public class AlarmScheduler {

    private final Context context;

    /**
     * Component the broadcast Intent targets when the alarm fires.
     */
    private final Class<?> receiverClass;

    public AlarmScheduler(final Context context, final Class<?> cls) {
        this.context = context;
        this.receiverClass = cls;
    }

    /**
     * TargetApi only silences the lint check for the API 23 call; the SDK_INT checks below keep
     * older devices on methods they actually have.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void scheduleAlarm(final Voucher voucher, final long time, final String action, final int centerId) {

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(voucher, action, centerId);

        // The newest available call is picked per platform level, and all three use RTC_WAKEUP, so
        // time is epoch milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // in doze-mode this is not accurate
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // non-repeating, within a five minute window
            manager.setWindow(AlarmManager.RTC_WAKEUP, time, 300000L, pendingIntent);

        } else {

            // pre-kitkat phones are a diffrent species
            manager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        }
    }

    public void cancelAlarm(final Voucher voucher, final String action, final int centerId) {

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = buildPendingIntent(voucher, action, centerId);
        manager.cancel(pendingIntent);
    }

    /**
     * The voucher must have a non-null expiry date, since it is both formatted into the extras and
     * hashed into the request code.
     */
    private PendingIntent buildPendingIntent(final Voucher voucher, final String action, final int centerId) {

        Intent intent = new Intent(context, receiverClass);

        intent.putExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_ID", voucher.getId());
        intent.putExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_TITLE", voucher.getTitle());
        intent.putExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_DATE", DateUtils.dateFormat.format(voucher.getExpiryDate()));
        intent.putExtra("de.dorrito.mall.receiver.NOTIFICATION_CENTER_ID", centerId);

        intent.setAction(action);
        // The request code is the voucher id plus the expiry date's hash, wrapping on int
        // overflow, so after an expiry date change the old alarm is normally reached only with the
        // old date.
        return PendingIntent.getBroadcast(context, voucher.getId() + voucher.getExpiryDate().hashCode(), intent, 0);
    }
}
