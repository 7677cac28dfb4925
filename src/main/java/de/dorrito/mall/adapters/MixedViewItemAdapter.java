/*
 * Shows a mixed list of title, offer-teaser and button items through three delegates, each built
 * with its own number (1, 0 and 3). The button delegate reports clicks to the given
 * ButtonClickListener. The adapter itself is passed to the offer-teaser delegate as its click
 * listener.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class MixedViewItemAdapter extends com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public MixedViewItemAdapter(Context context, List<ViewItem> items, TeaserListener teaserLister, ButtonClickListener buttonClickListener) {
		this.delegatesManager = new com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager<>();
		this.delegatesManager.addDelegate(new TitleDelegate(context, 1));
		this.delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserLister, this, false, 0));
		this.delegatesManager.addDelegate(new ButtonDelegate(context, buttonClickListener, 3));
		setItems(items);
	}

	@Override
	public void onItemSelected(int position) {
		// The offer delegate calls this when a teaser's selection changes. Rebinding only that
		// position redraws its new state.
		notifyItemChanged(position);
	}

}
