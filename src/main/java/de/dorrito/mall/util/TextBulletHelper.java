package de.dorrito.mall.util;

import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.widget.TextView;

/**
 * Helper class for adding bullets to texts.
 */
public final class TextBulletHelper {

    /**
     * Adds a bullet to a text view.
     * @param view The view to convert.
     */
    public static void addBulletToText(final TextView view) {
        // A null view is ignored.
        if (view != null) {
            final SpannableString spannableString = new SpannableString(view.getText());
            // The 20-pixel gap sits between bullet and text, and the span is zero-length at index
            // 0.
            BulletSpan bulletSpan = new BulletSpan(20);
            spannableString.setSpan(bulletSpan, 0, 0, 0);
            view.setText(spannableString);
        }
    }
}
