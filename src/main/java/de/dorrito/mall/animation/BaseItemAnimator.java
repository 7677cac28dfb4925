package de.dorrito.mall.animation;

import android.support.v7.widget.RecyclerView;

public class BaseItemAnimator extends jp.wasabeef.recyclerview.a.c_2 {

	@Override
	public boolean a(RecyclerView.u oldHolder, RecyclerView.u newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
		// Always returns false, ignoring both holders and all four coordinates.
		return false;
	}
}
