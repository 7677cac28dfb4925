/*
 * Keeps a thumb and a text bubble in step with a RecyclerView in both directions. When the user
 * scrolls the list, the scroll listener moves the thumb to the list's offset. When the user drags
 * the thumb, onTouchEvent moves it and jumps the list to the matching item. The dragging flag is
 * the shared state that decides which direction wins, so the two never fight over the handle.
 * setRecyclerView must be called before touches can start a drag.
 */
package de.dorrito.mall.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.dorrito.mall.R;

/**
 * Scroll handle along the right edge of a list. Dragging the handle scrolls the list to the same
 * share of its length; while dragging, a bubble next to the handle shows the section text set by
 * the owner through setText.
 */
public class FastScroller extends FrameLayout {

    private final View handle;
    private final TextView bubble;
    private RecyclerView recyclerView;
    private boolean dragging;

    /**
     * Skipped while dragging, since the touch already placed the handle. Example: range 2000 and
     * extent 1000 give a scrollable range of 1000, so an offset of 500 puts the handle at share
     * 0.5. A list that fits on screen has a range of 0 and keeps the handle at the top.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                setHandlePosition(range > 0 ? (float) rv.computeVerticalScrollOffset() / range : 0f);
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        // The bubble is added before the handle, so the handle is drawn above it. Both sit at the
        // top end, and the bubble's 24dp right margin keeps it left of the 8dp-wide handle.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        bubble = new TextView(context);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth((int) (56 * density));
        bubble.setMinHeight((int) (56 * density));
        bubble.setTextColor(ContextCompat.getColor(context, R.color.fastscroller_bubble_text));
        bubble.setBackgroundColor(ContextCompat.getColor(context, R.color.fastscroller_bubble));
        bubble.setVisibility(INVISIBLE);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        bubbleParams.rightMargin = (int) (24 * density);
        addView(bubble, bubbleParams);

        handle = new View(context);
        handle.setBackgroundColor(ContextCompat.getColor(context, R.color.fastscroller_handle));
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density), Gravity.TOP | Gravity.END));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Unhooks the previous list so that only one list moves the handle. The argument must not
        // be null, because the listener is added to it unconditionally.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setText(String text) {
        bubble.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // The accepted strip starts one handle width left of the handle's x. For example, a
            // handle at x 392 that is 8 wide takes touches from x 384. A down event with no list
            // attached is declined.
            case MotionEvent.ACTION_DOWN:
                // Only a touch at the handle's column starts a drag; the rest of the area stays
                // transparent for the list below.
                if (event.getX() < handle.getX() - handle.getWidth() || recyclerView == null) {
                    return false;
                }
                dragging = true;
                bubble.setVisibility(VISIBLE);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamps to 0..1 so that a finger dragged above or below the view pins the
                    // handle to an end. For example, y -20 gives 0, and y 1200 on a 1000-high view
                    // gives 1.
                    float share = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                    setHandlePosition(share);
                    scrollListTo(share);
                }
                // Moves that did not start with a drag on the handle are not consumed, so they
                // reach the list.
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return dragging;
        }
    }

    private void scrollListTo(float share) {
        // Maps the share to an item index. For example, 0.5 with 11 items gives round(5.0) = 5,
        // and 1.0 gives the last item. An empty or missing adapter leaves the list where it is.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = Math.round(share * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
    }

    private void setHandlePosition(float share) {
        // Multiplies by the free track height, so share 1 puts the handle's bottom on the view's
        // bottom. For example, height 1000 and handle 48 at share 0.5 give y 476. The bubble's
        // bottom lines up with the handle's bottom (476 + 48 - 56 = 468 for a 56-high bubble),
        // clamped to stay inside the view.
        float handleY = share * (getHeight() - handle.getHeight());
        handle.setY(handleY);
        bubble.setY(Math.max(0f, Math.min(getHeight() - bubble.getHeight(), handleY + handle.getHeight() - bubble.getHeight())));
    }
}
