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
		this.a.a(new FullWidthTeaserDelegate(context, teaserListener, 11, showButton));
		this.a.a(new TitleDelegate(context, 1));
	}

	/**
	 * Items are added at the end and only the new range is notified. For example, 6 existing and 4
	 * new items notify positions 6 to 9.
	 */
	public void appendItems(List<ViewItem> items) {
		int currentSize = b.size();
		b.addAll(items);
		notifyItemRangeInserted(currentSize, items.size());
	}

	public void appendItemsAndRefresh(List<ViewItem> items) {
		b.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Only positions 1 onward are notified, so row 0 is not redrawn. With one row or none, nothing
	 * is notified.
	 */
	public void resetItems(List<ViewItem> items) {
		clearItems();
		b.addAll(items);
		if(b.size() > 1) {
			notifyItemRangeChanged(1, b.size() - 1);
		}
	}
	
	public void removeCategoryChooser() {
		// Row 0 is removed only when it is the category chooser. The list must not be empty here.
		if(b.get(0) instanceof SpinnerCategoryChooserModel) {
			b.remove(0);
			notifyItemRemoved(0);
		}
	}
	
	public void insertCategoryChooser(SpinnerCategoryChooserModel categoryChooserModel) {
		// Nothing is inserted into a null or empty list, and position 0 never gets a second
		// chooser.
		if(b != null && b.size() > 0) {
			if(!(b.get(0) instanceof SpinnerCategoryChooserModel)){
				b.add(0, categoryChooserModel);
				notifyItemInserted(0);
			}
		}
	}

}
