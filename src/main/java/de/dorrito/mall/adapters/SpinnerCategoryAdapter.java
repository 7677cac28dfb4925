/*
 * Extends LoadingAdapter, which receives the category chooser and reset listeners, with full-width
 * teaser and title delegates. It adds list operations for paging: appending with a range or full
 * notification, resetting, and adding or removing a category chooser item kept at index 0.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.widget.AdapterView;

import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters2.FullWidthTeaserDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.fragments.ResetListener;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class SpinnerCategoryAdapter extends LoadingAdapter {

	public SpinnerCategoryAdapter(Context context, AdapterView.OnItemSelectedListener categoryChooserListener, List<ViewItem> items, TeaserListener teaserListener, ResetListener resetListener, int maxItemsAfterWhichToShowLoadingView, boolean showButton) {
		super(context, categoryChooserListener, resetListener, items, maxItemsAfterWhichToShowLoadingView);
		this.delegatesManager.addDelegate(new FullWidthTeaserDelegate(context, teaserListener, 11, showButton));
		this.delegatesManager.addDelegate(new TitleDelegate(context, 1));
	}

	/**
	 * The insert range starts at the old size: with 4 items and 3 appended, items 4 to 6 are
	 * announced.
	 */
	public void appendItems(List<ViewItem> items) {
		int currentSize = this.items.size();
		this.items.addAll(items);
		notifyItemRangeInserted(currentSize, items.size());
	}

	public void appendItemsAndRefresh(List<ViewItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The changed range starts at 1 and covers all the new items but one. A list of one item or
	 * none triggers no notification.
	 */
	public void resetItems(List<ViewItem> items) {
		clearItems();
		this.items.addAll(items);
		if(items.size() > 1) {
			notifyItemRangeChanged(1, items.size() - 1);
		}
	}
	
	/**
	 * Expects a non-empty list, because get(0) throws on an empty one. Nothing changes if the head
	 * is not a chooser.
	 */
	public void removeCategoryChooser() {
		if(items.get(0) instanceof SpinnerCategoryChooserModel) {
			items.remove(0);
			notifyItemRemoved(0);
		}
	}
	
	/**
	 * Skips an empty or null list and a list whose head is already a chooser, so at most one
	 * chooser is ever inserted.
	 */
	public void insertCategoryChooser(SpinnerCategoryChooserModel categoryChooserModel) {
		if(items != null && items.size() > 0) {
			if(!(items.get(0) instanceof SpinnerCategoryChooserModel)){
				items.add(0, categoryChooserModel);
				notifyItemInserted(0);
			}
		}
	}

}
