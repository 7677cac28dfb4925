package de.dorrito.mall.animation;

import android.support.v7.widget.RecyclerView;

public class BaseItemAnimator extends jp.wasabeef.recyclerview.animators.SlideInLeftAnimator {

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
		// No change animation: both holders are finished at once, so the old row leaves the list.
		dispatchChangeFinished(oldHolder, true);
		if (newHolder != null && newHolder != oldHolder) {
			dispatchChangeFinished(newHolder, false);
		}
		return false;
	}
}
