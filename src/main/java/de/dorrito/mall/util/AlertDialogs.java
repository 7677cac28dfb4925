package de.dorrito.mall.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import de.dorrito.mall.R;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.CenterEmergencyAlert;
import de.dorrito.mall.models.Error;

import java.util.Map;

/**
 * Helper for showing alert dialogs (incl. errors) to the user.
 */
public final class AlertDialogs {

    /**
     * A map with all possible error messages.
     */
    private static Map<Integer, Error> errorMap;

    /**
     * Static initialization block.
     */
    static {
        // Runs when the class is first loaded, so the map is filled before any show method looks a
        // code up.
        initErrorMap();
    }

    /**
     * For showing buttons in the error dialog.
     */
    public enum ButtonType {
        POSITIVE,
        NEUTRAL,
        NEGATIVE
    }

    /**
     * For communicating which button in the error dialog was clicked.
     */
    public interface ButtonCallback {
        void onButtonClicked(ButtonType which);
    }

    /**
     * Shows an dialog with the specified error code.
     * @param context The context.
     * @param errorCode The error code.
     */
    public static void showErrorDialog(final Context context,
                                       final int errorCode,
                                       final ButtonCallback callback,
                                       final boolean canDismiss) {
        showCustomErrorDialog(context, errorCode, null, null, callback, canDismiss);
    }

    /**
     * Shows an dialog with the specified header and message.
     *
     * @param context The context.
     * @param errorCode The error code to associate with.
     * @param header The header to show.
     * @param message The message to show.
     * @param callback The button presses.
     * @param cancelable Whether it should be dismissable.
     */
    public static void showCustomErrorDialog(final Context context,
                                             final int errorCode,
                                             final String header,
                                             final String message,
                                             final ButtonCallback callback,
                                             final boolean cancelable) {
        // Codes missing from the map show nothing and never reach the callback, so a new code must
        // also be registered in initErrorMap.
        if (errorMap.containsKey(errorCode)) {
            final Error errorForCode = errorMap.get(errorCode);

            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);

            // A non-empty header wins; otherwise the title resource is used, and 0 means no title
            // is set.
            if (!TextUtils.isEmpty(header)) {
                builder.setTitle(header);
            } else if (errorForCode.getTitleRes() != 0) {
                builder.setTitle(errorForCode.getTitleRes());
            }

            // Same rule for the message: non-empty text first, then the resource if it is not 0.
            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            } else if (errorForCode.getMessageRes() != 0) {
                builder.setMessage(errorForCode.getMessageRes());
            }

            // callback is used only on a click, so it may be null only when the code enables no
            // button; every code registered below enables the positive one.
            if (errorForCode.isPositiveBtnEnabled()) {
                builder.setPositiveButton(errorForCode.getPositiveBtnRes(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.onButtonClicked(ButtonType.POSITIVE);
                            }
                        });
            }

            if (errorForCode.isNeutralBtnEnabled()) {
                builder.setNeutralButton(errorForCode.getNeutralBtnRes(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.onButtonClicked(ButtonType.NEUTRAL);
                            }
                        });
            }

            if (errorForCode.isNegativeBtnEnabled()) {
                builder.setNegativeButton(errorForCode.getNegativeBtnRes(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                callback.onButtonClicked(ButtonType.NEGATIVE);
                            }
                        });
            }

            builder.setCancelable(cancelable);

            builder.show();
        }
    }

    /**
     * Shows the emergency alert dialog, using the alert texts of the config if present.
     *
     * @param config The config to
     * use for.
     * @param context the context.
     * @param callback The callback.
     */
    public static void showEmergencyAlert(final CenterConfig config,
                                          final Context context,
                                          final ButtonCallback callback) {
        CenterEmergencyAlert alert = config.getCenterEmergencyAlert();
        // 9999 must stay registered in initErrorMap, or the emergency alert shows nothing. A
        // missing alert or empty texts fall back to the code's resources, and cancelable is always
        // false here.
        showCustomErrorDialog(context,
                9999,
                alert != null && !TextUtils.isEmpty(alert.getTitle()) ? alert.getTitle() : null,
                alert != null && !TextUtils.isEmpty(alert.getDescription()) ? alert.getDescription() : null,
                callback,
                false);
    }

    /**
     * Initializes the errors that can be handled by the app.
     */
    private static void initErrorMap() {
        errorMap = new android.support.v4.util.ArrayMap<>();

        Error error1003 = new Error(1003,
                R.string.error_1003_title,
                R.string.error_1003_message,
                R.string.general_ok,
                0,
                0,
                true,
                false,
                false);
        // The map is keyed by getErrorCode(), so a repeated code replaces the earlier entry.
        errorMap.put(error1003.getErrorCode(), error1003);

        // Shares the 1003 title but uses the no-internet message.
        Error error9998 = new Error(9998,
                R.string.error_1003_title,
                R.string.error_no_internet,
                R.string.general_ok,
                0,
                0,
                true,
                false,
                false
        );
        errorMap.put(error9998.getErrorCode(), error9998);

        Error error9999 = new Error(9999,
                R.string.emergency_title,
                R.string.emergency_description,
                R.string.general_ok,
                0,
                0,
                true,
                false,
                false
        );
        errorMap.put(error9999.getErrorCode(), error9999);
    }
}
