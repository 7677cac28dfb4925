package de.dorrito.mall.animation;

import android.support.v7.widget.RecyclerView;

public class BaseItemAnimator extends jp.wasabeef.recyclerview.animators.SlideInLeftAnimator {

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
		// Always returns false, ignoring both holders and all four coordinates.
		return false;
	}
}
