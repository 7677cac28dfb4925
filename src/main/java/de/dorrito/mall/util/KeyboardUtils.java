package de.dorrito.mall.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Utility class, which provide show/hide keyboard methods.
 */
public final class KeyboardUtils {

    /**
     * Hide the keyboard.
     *
     * @param activity The {@link Activity} which in on the view tree.
     */
    public static void hideKeyboard(final Activity activity) {
        if (activity != null) {
            final InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // Use the decor view to grab the window token.
            View view = activity.getWindow().getDecorView();

            // The decor view's token covers the whole window, so no focused view is needed. Hiding
            // runs only while the input method accepts text.
            if (view != null && imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Show the keyboard.
     *
     * @param view The TextView, which single tap get the keyboard.
     */
    public static void showKeyboard(final View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)
                    view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling hides the keyboard if it is already shown; SHOW_FORCED keeps it up until it
            // is hidden explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
