package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.NewsEventTeaserDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class SimpleListAdapter extends com.hannesdorfmann.adapterdelegates.e_2<List<ViewItem>> {

	/**
	 * Only one delegate is registered, and it is set up before the items are handed over.
	 */
	public SimpleListAdapter(Context context, List<ViewItem> items, TeaserListener listener) {
		this.a = new com.hannesdorfmann.adapterdelegates.d_2<>();
		this.a.a(new NewsEventTeaserDelegate(context, listener, 5));
		a(items);
	}

}
