/*
 * Reacts to two broadcasts. After boot it restarts the geofencing service with the stored center
 * config, but only if the geofence preference is on. For a voucher-expiry broadcast it reads the
 * voucher and center extras, looks the center up on an IO thread, and posts a notification on the
 * main thread. That notification names the center when one is found and uses fallback text when
 * the lookup fails. Any other action is ignored.
 */
package de.dorrito.mall.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.ProductDataType;
import de.dorrito.mall.service.GeofencingActivationService;
import de.dorrito.mall.util.PushNotifications;
import de.dorrito.mall.util.Prefs;

import timber.log.Timber;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Returning here keeps the String switch below from receiving null, which would throw a
        // NullPointerException.
        if(action == null) {
            return;
        }

        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                if (Prefs.getInstance().isGeofence()) {
                    CenterConfig centerConfig = App.getAppComponent().getCenterConfigRepository().getConfig();

                    Intent service = new Intent(context, GeofencingActivationService.class);
                    service.putExtra("de.dorrito.mall.prod.EXTRA_CENTER_CONFIG", centerConfig);
                    service.putExtra("de.dorrito.mall.prod.EXTRA_ENABLE_GEOFENCING", true);

                    context.startService(service);
                }
                break;
            case "de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_EXPIRE":
                // A missing voucher id falls back to -1 and a missing center id to 0; the voucher
                // id later becomes the notification id.
                int voucherId = intent.getIntExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_ID", -1);
                final String voucherTitle = intent.getStringExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_TITLE");
                final String voucherDate = intent.getStringExtra("de.dorrito.mall.receiver.NOTIFICATION_VOUCHER_DATE");
                final int centerId = intent.getIntExtra("de.dorrito.mall.receiver.NOTIFICATION_CENTER_ID", 0);
                Timber.d("centerId = %d", centerId);

                // The lookup runs on the IO scheduler and results arrive on the main thread, where
                // the notification is built.
                App.getAppComponent().getRepositoryFactory().observeCenter(centerId).subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e);

                            showVoucherExpireNotification(null, context, voucherTitle, voucherDate, centerId, voucherId);
                        }

                        @Override
                        public void onNext(Object o) {

                            // The raw Subscriber receives Object, so each emission is cast to
                            // Center; every emission posts a notification under the same id,
                            // replacing the previous one.
                            onCenterFound((Center) o);
                        }

                        public void onCenterFound(Center center) {
                            Timber.d("Center found %s", center != null ? center.getTitle() : "null");

                            showVoucherExpireNotification(center, context, voucherTitle, voucherDate, centerId, voucherId);
                        }
                    });
                break;
            default:
                break;
        }
    }

    private void showVoucherExpireNotification(Center center, Context context, String voucherTitle, String voucherDate, int centerId, int voucherId) {
        String msg;
        // With a center the message includes its title; otherwise the fallback string uses only
        // the voucher title and date.
        if(center != null) {
            msg = context.getString(R.string.voucher_expire_warning, voucherTitle, voucherDate, center.getTitle());
        } else {
            msg = context.getString(R.string.voucher_expire_warning_fallback, voucherTitle, voucherDate);
        }
        Timber.d(msg);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching pending intent and
        // replaces its extras with this deep link's.
        Notification notification = PushNotifications.buildNotification(context, msg, PendingIntent.getActivity(context,
            0,
            PushNotifications.buildProductDeepLink(context, centerId, ProductDataType.VOUCHER),
            PendingIntent.FLAG_UPDATE_CURRENT)
        );

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the voucher id as the notification id means a later notification for the same
        // voucher replaces the earlier one.
        notificationManager.notify(voucherId, notification);
    }
}
