/*
 * Shows offer detail teasers, titles, offer teasers and full-width teasers through four delegates,
 * with cart actions going to CartActionListener and teaser taps going to TeaserListener. The
 * adapter also serves as the offer-teaser delegate's click listener. The showCartIcon and
 * cardsEnabled flags are passed straight through to the full-width and detail delegates.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.FullWidthTeaserDelegate;
import de.dorrito.mall.adapters2.OfferDetailTeaserDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class MultiDelegateAdapter extends com.hannesdorfmann.adapterdelegates.ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public MultiDelegateAdapter(Context context, List<ViewItem> items, CartActionListener actionListener, TeaserListener teaserListener, boolean showCartIcon, boolean cardsEnabled) {
		this.delegatesManager = new com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager<>();
		this.delegatesManager.addDelegate(new OfferDetailTeaserDelegate(context, actionListener, teaserListener, 10, cardsEnabled));
		this.delegatesManager.addDelegate(new TitleDelegate(context, 1));
		this.delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
		this.delegatesManager.addDelegate(new FullWidthTeaserDelegate(context, teaserListener, 11, showCartIcon));
		setItems(items);
	}

	@Override
	public void onItemSelected(int position) {
		// Rebinds just the touched row after the offer delegate reports a selection, so the other
		// rows are not redrawn.
		notifyItemChanged(position);
	}

}
