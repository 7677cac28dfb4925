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

/**
 * Handles title, offer teaser and button rows. The adapter also acts as the click listener of its
 * offer teaser delegate.
 */
public class MixedViewItemAdapter extends com.hannesdorfmann.adapterdelegates.e_2<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

	public MixedViewItemAdapter(Context context, List<ViewItem> items, TeaserListener teaserLister, ButtonClickListener buttonClickListener) {
		this.a = new com.hannesdorfmann.adapterdelegates.d_2<>();
		this.a.a(new TitleDelegate(context, 1));
		this.a.a(new OfferTeaserDelegate(context, teaserLister, this, false, 0));
		this.a.a(new ButtonDelegate(context, buttonClickListener, 3));
		a(items);
	}

	@Override
	public void onItemSelected(int position) {
		// Only the selected row is redrawn.
		notifyItemChanged(position);
	}

}
