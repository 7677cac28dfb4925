/*
 * Changes how a fling from a RecyclerView is reported to the app bar. onNestedFling sends every
 * nested fling through onRecyclerFling. For an upward fling (negative velocityY) from a
 * RecyclerView, onRecyclerFling replaces the consumed flag using the position of the first visible
 * row. Every other fling keeps the caller's flag. Both paths then go to super.onNestedFling, which
 * acts on that flag.
 */
package de.dorrito.mall.animation;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
	public FlingBehavior() { }

	public FlingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onRecyclerFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout,
			View target, float velocityX, float velocityY, boolean consumed) {
		if (target instanceof RecyclerView && velocityY < 0) {
			final RecyclerView recyclerView = (RecyclerView) target;
			final View firstChild = recyclerView.getChildAt(0);
			final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
			// If the first laid-out row is at adapter position 5, the fling counts as consumed. At
			// position 2 it does not, even if the caller passed true.
			consumed = childAdapterPosition > 3;
		}
		return super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
	}

	@Override
	public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
		return onRecyclerFling(coordinatorLayout, (AppBarLayout) child, target, velocityX, velocityY, consumed);
	}

}
