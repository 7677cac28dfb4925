/*
 * Feeds a list of view items to a delegation-based RecyclerView adapter whose single delegate,
 * NewsEventDetailTeaserDelegate, gets the context, the teaser listener, the value 10 and the cards
 * flag.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.NewsEventDetailTeaserDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class AdsListAdapter extends com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> {

	public AdsListAdapter(Context context, List<ViewItem> items, TeaserListener listener, boolean cardsEnabled) {
		// The manager has to be created here, before any delegate is added or items are set.
		this.delegatesManager = new com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager<>();
		this.delegatesManager.addDelegate(new NewsEventDetailTeaserDelegate(context, listener, 10, cardsEnabled));
		setItems(items);
	}

}
