/*
 * A ViewPager whose page swiping can be switched off from outside, so that touch gestures reach
 * the page content instead of the pager.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ContentAwareViewPager extends ViewPager {

    private boolean disallowIntercept;

    public ContentAwareViewPager(Context context) {
        super(context);
    }

    public ContentAwareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is set the pager never claims the gesture, so children receive it; once
        // cleared, ViewPager's own swipe detection decides again.
        return !disallowIntercept && super.onInterceptTouchEvent(ev);

    }

    public void setDisallowInterceptTouch(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }
}
