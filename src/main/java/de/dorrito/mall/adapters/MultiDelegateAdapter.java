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

/**
 * Mixes offer detail, title, offer teaser and full-width teaser rows. The adapter is also the
 * click listener of its own offer teaser delegate.
 */
public class MultiDelegateAdapter extends com.hannesdorfmann.adapterdelegates.e_2<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public MultiDelegateAdapter(Context context, List<ViewItem> items, CartActionListener actionListener, TeaserListener teaserListener, boolean showCartIcon, boolean cardsEnabled) {
		this.a = new com.hannesdorfmann.adapterdelegates.d_2<>();
		this.a.a(new OfferDetailTeaserDelegate(context, actionListener, teaserListener, 10, cardsEnabled));
		this.a.a(new TitleDelegate(context, 1));
		this.a.a(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
		this.a.a(new FullWidthTeaserDelegate(context, teaserListener, 11, showCartIcon));
		a(items);
	}

	@Override
	public void onItemSelected(int position) {
		// Only the selected row is redrawn, so its selection state changes without rebinding the
		// other rows.
		notifyItemChanged(position);
	}

}
