package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.NewsEventTeaserDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

/**
 * Shows news and event teasers through a single delegate, which receives the context, the teaser
 * listener and the value 5. Taps on a teaser go to the TeaserListener.
 */
public class SimpleListAdapter extends com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> {

	public SimpleListAdapter(Context context, List<ViewItem> items, TeaserListener listener) {
		this.delegatesManager = new com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager<>();
		this.delegatesManager.addDelegate(new NewsEventTeaserDelegate(context, listener, 5));
		setItems(items);
	}

}
