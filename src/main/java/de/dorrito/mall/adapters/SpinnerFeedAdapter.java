/*
 * Builds on LoadingAdapter with delegates for offer teasers and interest categories; the interest
 * delegate gets the value 28. Both append methods call the inherited clearItems before adding the
 * new items. The adapter is its own teaser click listener and redraws a row when its selection
 * changes.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.widget.AdapterView;

import de.dorrito.mall.activities.InterestCategoryListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.InterestCategoryAdapterDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.fragments.ResetListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

public class SpinnerFeedAdapter extends LoadingAdapter implements TeasableAdapterDelegate.TeasableClickListener {

	public SpinnerFeedAdapter(Context context, AdapterView.OnItemSelectedListener categoryChooserListener, InterestCategoryListener interestCategoryListener, TeaserListener teaserListener, ResetListener resetListener, List<ViewItem> items, int maxItemsAfterWhichToShowLoadingView) {
		super(context, categoryChooserListener, resetListener, items, maxItemsAfterWhichToShowLoadingView);
		delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
		delegatesManager.addDelegate(new InterestCategoryAdapterDelegate(context, interestCategoryListener, 28));
	}

	public void appendItems(ArrayList<? extends ViewItem> items) {
		clearItems();
		// The size is read after clearItems, so the insert notification starts at whatever size
		// remains.
		int currentSize = this.items.size();
		this.items.addAll(items);
		notifyItemRangeInserted(currentSize, items.size());
	}

	public void appendItemsAndRefresh(ArrayList<? extends ViewItem> items) {
		clearItems();
		this.items.addAll(items);
		// Notifies a full refresh instead of a range, so every visible row is rebound.
		notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(int position) {
		// Called by the offer delegate after a selection toggle, and rebinds only that row.
		notifyItemChanged(position);
	}

}
