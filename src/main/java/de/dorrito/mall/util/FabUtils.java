package de.dorrito.mall.util;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

/**
 * Utility class, which for help at initialize FAB button.
 */
public final class FabUtils {

    /**
     * Hide the FAB button and change the AnchorId to NONE.
     *
     * @param fab the FAB button, which will be hidden.
     */
    public static void hideFab(final FloatingActionButton fab) {
        // fab must sit in a CoordinatorLayout, or this cast throws ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)fab.getLayoutParams();
        // Clears the anchor before hiding; INVISIBLE keeps the button's space in the layout.
        layoutParams.setAnchorId(View.NO_ID);
        fab.setLayoutParams(layoutParams);
        fab.setVisibility(View.INVISIBLE);
    }
}
