/*
 * A RecyclerView that takes over a touch gesture only when the gesture is mostly vertical. A
 * GestureDetector watches every intercepted event and sets a shared flag, and
 * onInterceptTouchEvent combines that flag with RecyclerView's own decision.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class OneDirectionRecyclerView extends RecyclerView {
    private GestureDetector gestureDetector;
    private boolean interceptEnabled = true;

    public OneDirectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor no detector is created; onInterceptTouchEvent checks for null and
        // then relies on the flag alone.
        if (!isInEditMode()) {
            gestureDetector = new GestureDetector(context, new ScrollDirectionListener());
        }
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The vertical movement must exceed the horizontal movement for the gesture to count
            // as vertical. For example, distanceX 5 and distanceY 12 keep interception on, while
            // distanceX 12 and distanceY 5 turn it off for the rest of the gesture.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                interceptEnabled = true;
                return true;
            }
            interceptEnabled = false;
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new gesture starts with interception allowed, so a horizontal verdict from the
        // previous gesture does not carry over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            interceptEnabled = true;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }
}
