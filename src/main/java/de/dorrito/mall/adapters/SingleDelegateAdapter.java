package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

/**
 * Shows a list made only of offer teasers through one delegate. The adapter doubles as that
 * delegate's click listener, so a selection change redraws only the affected row.
 */
public class SingleDelegateAdapter extends com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public SingleDelegateAdapter(Context context, List<ViewItem> items, TeaserListener listener) {
		this.delegatesManager = new com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager<>();
		this.delegatesManager.addDelegate(new OfferTeaserDelegate(context, listener, this, false, 0));
		setItems(items);
	}

	@Override
	public void onItemSelected(int position) {
		// Rebinds only the selected position.
		notifyItemChanged(position);
	}

}
