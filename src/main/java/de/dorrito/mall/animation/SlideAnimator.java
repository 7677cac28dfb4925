/*
 * Slides rows horizontally by the width of the root view. Removed rows move one root width to the
 * right. A newly added MostViewedOfferViewHolder row is shifted one root width to the left in
 * preAnimateAddImpl, and animateAddImpl brings it back to translation 0. Both add methods use the
 * same test, so the row that is shifted is the one animated back. Other added rows keep the
 * inherited slide-in. Change animations end at once through BaseItemAnimator.
 */
package de.dorrito.mall.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import de.dorrito.mall.adapters2.MostViewedOfferDelegate;

public class SlideAnimator extends BaseItemAnimator {

	@Override
	protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
		ViewCompat.animate(holder.itemView)
				.translationX((float) holder.itemView.getRootView().getWidth())
				.setDuration(getRemoveDuration())
				.setInterpolator(mInterpolator)
				.setListener(new jp.wasabeef.recyclerview.animators.BaseItemAnimator.DefaultRemoveVpaListener(holder))
				.start();
	}

	@Override
	protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
		// An old position of -1 means the holder had no earlier place in the list, so only freshly
		// added rows of this type take this path.
		if (holder instanceof MostViewedOfferDelegate.MostViewedOfferViewHolder && holder.getOldPosition() == -1) {
			ViewCompat.animate(holder.itemView)
					.translationX(0.0F)
					.setDuration(getAddDuration())
					.setInterpolator(mInterpolator)
					.setListener(new jp.wasabeef.recyclerview.animators.BaseItemAnimator.DefaultAddVpaListener(holder))
					.start();
		} else {
			super.animateAddImpl(holder);
		}
	}

	@Override
	protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
		if (holder instanceof MostViewedOfferDelegate.MostViewedOfferViewHolder && holder.getOldPosition() == -1) {
			ViewCompat.setTranslationX(holder.itemView, (float) -holder.itemView.getRootView().getWidth());
		} else {
			super.preAnimateAddImpl(holder);
		}
	}
}
