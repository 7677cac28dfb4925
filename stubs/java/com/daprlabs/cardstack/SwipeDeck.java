// Stand-in for Swipe-Deck (com.daprlabs.aaron:cardstack, not served by Maven Central): only the members this app calls.
package com.daprlabs.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards made by an Adapter, the first position on top. The top card follows a horizontal drag; let go past
 * a third of the deck's width it flies out to that side and the callback hears which position went left or right.
 * Otherwise it springs back. When the last card has gone the callback hears cardsDepleted.
 */
public class SwipeDeck extends FrameLayout {

    /** Reports swipes and touches of the top card. Positions are adapter positions. */
    public interface SwipeEventCallback {
        void cardSwipedLeft(int position);

        void cardSwipedRight(int position);

        void cardsDepleted();

        void cardActionDown();

        void cardActionUp();
    }

    private static final int SHOWN_CARDS = 3;
    private static final int RETURN_DURATION = 200;
    private static final int FLY_DURATION = 300;

    private final int touchSlop;
    private final float cardOffset;

    private Adapter adapter;
    private SwipeEventCallback eventCallback;
    private int topPosition;
    private View topCard;
    private boolean swiping;
    private boolean dragging;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillDeck();
        }

        @Override
        public void onInvalidated() {
            fillDeck();
        }
    };

    public SwipeDeck(Context context) {
        this(context, null);
    }

    public SwipeDeck(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDeck(Context context, AttributeSet attrs, int defStyleAttr) {
        // The deck's XML attributes, such as max_visible and card_spacing, are not read in this
        // stub, which always shows three cards spaced 8 dp apart; Swipe-Deck takes both from the
        // layout.
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cardOffset = 8 * context.getResources().getDisplayMetrics().density;
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        topPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillDeck();
    }

    public void setEventCallback(SwipeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void swipeTopCardLeft(int duration) {
        flyOut(false, duration);
    }

    public void swipeTopCardRight(int duration) {
        flyOut(true, duration);
    }

    private void fillDeck() {
        removeAllViews();
        topCard = null;
        swiping = false;
        if (adapter == null) {
            return;
        }
        int last = Math.min(topPosition + SHOWN_CARDS, adapter.getCount()) - 1;
        // The deepest card goes in first, so the top card is drawn last.
        for (int position = last; position >= topPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - topPosition;
            addView(card);
            card.setTranslationY(depth * cardOffset);
            card.setScaleX(1f - depth * 0.04f);
            card.setScaleY(1f - depth * 0.04f);
            topCard = card;
        }
    }

    private void flyOut(final boolean right, int duration) {
        if (topCard == null || swiping) {
            return;
        }
        swiping = true;
        final int position = topPosition;
        float distance = getWidth() + topCard.getWidth();
        topCard.animate()
                .translationX(right ? distance : -distance)
                .rotation(right ? 30f : -30f)
                .setDuration(duration)
                .setListener(null)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        topPosition = position + 1;
                        fillDeck();
                        if (eventCallback != null) {
                            if (right) {
                                eventCallback.cardSwipedRight(position);
                            } else {
                                eventCallback.cardSwipedLeft(position);
                            }
                            if (topCard == null) {
                                eventCallback.cardsDepleted();
                            }
                        }
                    }
                })
                .start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (eventCallback != null && topCard != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                eventCallback.cardActionDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                eventCallback.cardActionUp();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topCard == null || swiping) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topCard == null || swiping) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    topCard.setTranslationX(dx);
                    topCard.setTranslationY(event.getY() - downY);
                    topCard.setRotation(20f * dx / Math.max(1, getWidth()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (wasDragging && event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    flyOut(dx > 0, FLY_DURATION);
                } else {
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(RETURN_DURATION).start();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
