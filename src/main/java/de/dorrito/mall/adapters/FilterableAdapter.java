/*
 * Adds a filterable center list on top of LoadingAdapter, whose spinner, progress-bar, plain-text
 * and error delegates are registered first. The two constructors differ only in the center
 * delegate: the one taking a checked-change listener builds a CenterSelectionAdapterDelegate, the
 * other a CenterTeaserDelegate. Either is kept in filterDelegate, so refreshItem and
 * setEnabledState reach whichever was chosen.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import de.dorrito.mall.adapters2.CenterSelectionAdapterDelegate;
import de.dorrito.mall.adapters2.CenterTeaserAdapter;
import de.dorrito.mall.adapters2.CenterTeaserDelegate;
import de.dorrito.mall.adapters2.ImageTextAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.fragments.ResetListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class FilterableAdapter extends LoadingAdapter {

    /**
     * Holds the center delegate of either kind through their shared CenterTeaserAdapter type; both
     * constructors set it.
     */
    private CenterTeaserAdapter filterDelegate;

    public FilterableAdapter(Context context, AdapterView.OnItemSelectedListener selectedListener,
                             List<ViewItem> items, CompoundButton.OnCheckedChangeListener changedListener,
                             TeaserListener teaserListener, ResetListener resetListener, int spinnerPos,
                             CenterTeaserAdapter.CenterTeaserConfig config) {
        // The superclass registers its four delegates and sets the items before the three
        // delegates below are added.
        super(context, selectedListener, resetListener, items, spinnerPos);
        filterDelegate = new CenterSelectionAdapterDelegate(context, teaserListener,
                changedListener, config, 15);
        delegatesManager.addDelegate(filterDelegate);
        delegatesManager.addDelegate(new ImageTextAdapterDelegate(context, 16));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
    }

    public FilterableAdapter(Context context, AdapterView.OnItemSelectedListener selectedListener,
                             List<ViewItem> items, TeaserListener teaserListener, ResetListener resetListener, int spinnerPos,
                             CenterTeaserAdapter.CenterTeaserConfig config) {
        super(context, selectedListener, resetListener, items, spinnerPos);
        filterDelegate = new CenterTeaserDelegate(context, teaserListener, config, 15);
        delegatesManager.addDelegate(filterDelegate);
        delegatesManager.addDelegate(new ImageTextAdapterDelegate(context, 16));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
    }

    // appends the given items to the current list
    public void addItems(List<ViewItem> items) {
        int start = this.items.size();
        this.items.addAll(items);
        // Example: with 5 rows and 3 new items, start is 5 and rows 5 to 7 are reported as
        // inserted; an empty list reports a range of length 0.
        notifyItemRangeInserted(start, items.size());
    }

    public void refreshItem(int position) {
        // The position is handed on as the search radius with no notify call, so rows already
        // bound keep their old state until something rebinds them.
        filterDelegate.setSearchRadius(position);
    }

    public void setEnabledState(boolean isEnabled) {
        // Rows bound by the filter delegate may depend on this flag, so the whole list is rebound
        // afterwards.
        filterDelegate.setShowDistance(isEnabled);
        notifyDataSetChanged();
    }
}
