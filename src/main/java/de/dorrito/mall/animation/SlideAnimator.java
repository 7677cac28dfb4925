package de.dorrito.mall.animation;

import android.support.v4.view.r;
import android.support.v7.widget.RecyclerView;

import de.dorrito.mall.adapters2.MostViewedOfferDelegate;

/**
 * Item animator whose distances come from the root view's width, not the list's width.
 */
public class SlideAnimator extends BaseItemAnimator {

	@Override
	protected void v(final RecyclerView.u holder) {
		r.q(holder.itemView)
				.b((float) holder.itemView.getRootView().getWidth())
				.a(g())
				.a(c)
				.a(new jp.wasabeef.recyclerview.a.a_2.c_2(holder))
				.c();
	}

	@Override
	protected void u(final RecyclerView.u holder) {
		// Old position -1 (RecyclerView.NO_POSITION) marks a holder new to the list. Only these
		// most-viewed rows take the custom path.
		if (holder instanceof MostViewedOfferDelegate.MostViewedOfferViewHolder && holder.getOldPosition() == -1) {
			r.q(holder.itemView)
					.b(0.0F)
					.a(f())
					.a(c)
					.a(new jp.wasabeef.recyclerview.a.a_2.b_2(holder))
					.c();
		} else {
			super.u(holder);
		}
	}

	@Override
	protected void c(RecyclerView.u holder) {
		if (holder instanceof MostViewedOfferDelegate.MostViewedOfferViewHolder && holder.getOldPosition() == -1) {
			// The starting offset is the negated root width, mirroring the distance used in v.
			r.a(holder.itemView, (float) -holder.itemView.getRootView().getWidth());
		} else {
			super.c(holder);
		}
	}
}
