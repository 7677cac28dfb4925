/*
 * Helpers for themed snackbars, drawable tinting and a points badge shown beside a TextView. The
 * snackbar factories all pass through styleSnackbar, which sets the text appearance and a
 * background from a color resource. setCompoundPointsIcon and clearCompoundIcon work as a pair:
 * the first widens the left padding by the icon width, the second subtracts the width of whatever
 * right-hand drawable is present.
 */
package de.dorrito.mall.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.widget.TextView;

import de.dorrito.mall.R;

public final class ViewUtils {

    @ColorRes
    public static int getPrimaryColor(@NonNull Context context) {
        return resolveThemeAttr(context, R.attr.colorPrimary);
    }

    @ColorRes
    public static int getAccentColor(@NonNull Context context) {
        return resolveThemeAttr(context, R.attr.colorAccent);
    }

    @ColorRes
    private static int resolveThemeAttr(@NonNull Context context, @AttrRes int attrRes) {
        TypedValue outValue = new TypedValue();
        // resolveRefs is true so references are followed to the final resource; the method returns
        // that resource id, not a color value, which styleSnackbar turns into a color through
        // ContextCompat.
        context.getTheme().resolveAttribute(attrRes, outValue, true);
        return outValue.resourceId;
    }

    public static Snackbar makeSnackbar(@NonNull final Activity activity, final String message, boolean infinite) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                message, infinite ? Snackbar.LENGTH_INDEFINITE : 5000);
        styleSnackbar(activity, snackbar, getAccentColor(activity));
        snackbar.setActionTextColor(android.support.v4.content.ContextCompat.getColor(activity, android.R.color.white));
        return snackbar;
    }


    public static Snackbar makeLevelReachedSnackbar(@NonNull final Activity activity) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                R.string.next_level_reached, 5000);
        // Same styling with a fixed topaz background; no action text color is set, unlike
        // makeSnackbar.
        styleSnackbar(activity, snackbar, R.color.topaz);
        return snackbar;
    }

    public static Snackbar makeVoucherSnackbar(@NonNull Activity activity) {
        return makeSnackbar(activity, activity.getString(R.string.new_voucher_received), false);
    }


    public static Drawable tintDrawable(@NonNull Context context, @NonNull Drawable drawable, @ColorRes int color) {
        // Wrapping allows tinting on older platforms, and mutate keeps the tint from reaching
        // other drawables loaded from the same resource.
        drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        drawable.mutate();
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(context, color));
        return drawable;
    }

    private static void styleSnackbar(@NonNull Activity activity, @NonNull Snackbar snackbar, @ColorRes int colorId) {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView text = (TextView) layout.findViewById(R.id.snackbar_text);
        // setTextAppearance(int) exists only from API 23; older versions need the Context
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            text.setTextAppearance(R.style.Text_Snackbar);
        } else {
            //noinspection deprecation
            text.setTextAppearance(activity, R.style.Text_Snackbar);
        }
        text.setLineSpacing(0, 1.2f);
        layout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, colorId));
        text.setMaxLines(5);
    }

    public static int getPointsIcon(int points) {
        // Only 1 and multiples of 5 up to 50 have icons; any other value, such as 7, returns 0.
        int icon = 0;
        switch (points) {
            case 1:
                icon = R.drawable.ic_points_1;
                break;
            case 5:
                icon = R.drawable.ic_points_5;
                break;
            case 10:
                icon = R.drawable.ic_points_10;
                break;
            case 15:
                icon = R.drawable.ic_points_15;
                break;
            case 20:
                icon = R.drawable.ic_points_20;
                break;
            case 25:
                icon = R.drawable.ic_points_25;
                break;
            case 30:
                icon = R.drawable.ic_points_30;
                break;
            case 35:
                icon = R.drawable.ic_points_35;
                break;
            case 40:
                icon = R.drawable.ic_points_40;
                break;
            case 45:
                icon = R.drawable.ic_points_45;
                break;
            case 50:
                icon = R.drawable.ic_points_50;
                break;
        }
        return icon;
    }

    public static void setCompoundPointsIcon(@NonNull Context context, @NonNull TextView tx, int points) {
        if (points > 0) {
            // Clearing first removes the padding added for a previous icon, so repeated calls
            // don't keep growing the left padding.
            clearCompoundIcon(tx);
            int icon = getPointsIcon(points);
            Drawable drawable = icon != 0
                    ? android.support.v4.content.ContextCompat.getDrawable(context, icon) : null;
            if (drawable != null) {
                drawable = tintDrawable(context, drawable, android.R.color.white);
                // Left padding 16 and icon width 24 give 40; clearCompoundIcon later subtracts the
                // same 24, back to 16.
                tx.setPadding(tx.getPaddingLeft() + drawable.getIntrinsicWidth(),
                        tx.getPaddingTop(),
                        tx.getPaddingRight(),
                        tx.getPaddingBottom());
                // Slot order is left, top, right, bottom, so the icon goes to the right slot that
                // clearCompoundIcon reads.
                tx.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                // The earlier clear already removed the icon, so this call subtracts nothing.
                clearCompoundIcon(tx);
            }
        } else {
            clearCompoundIcon(tx);
        }
    }

    public static void clearCompoundIcon(@NonNull TextView tx) {
        int offset = 0;
        // Index 2 is the right drawable; a right drawable set elsewhere also has its width
        // subtracted, so the padding stays balanced only if this slot is filled through
        // setCompoundPointsIcon.
        Drawable drawable = tx.getCompoundDrawables()[2];
        if (drawable != null) {
            offset = drawable.getIntrinsicWidth();
        }
        tx.setPadding(tx.getPaddingLeft() - offset,
                tx.getPaddingTop(),
                tx.getPaddingRight(),
                tx.getPaddingBottom());
        tx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

}
