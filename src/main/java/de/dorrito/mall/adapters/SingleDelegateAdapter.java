package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

/**
 * Registers only offer teasers. The adapter is the delegate's click listener and redraws the
 * selected row.
 */
public class SingleDelegateAdapter extends com.hannesdorfmann.adapterdelegates.e_2<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public SingleDelegateAdapter(Context context, List<ViewItem> items, TeaserListener listener) {
		this.a = new com.hannesdorfmann.adapterdelegates.d_2<>();
		this.a.a(new OfferTeaserDelegate(context, listener, this, false, 0));
		a(items);
	}

	@Override
	public void onItemSelected(int position) {
		notifyItemChanged(position);
	}

}
