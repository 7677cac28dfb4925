/*
 * Product list adapter that registers image teasers, offer teasers, titles and offer-of-the-week
 * teasers on the inherited delegatesManager. The adapter is the TeasableClickListener for both
 * offer delegates, so their selections rebind only the chosen row. setItem swaps a row in place.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.ImageTeaserAdapterDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.OfferWeekTeaserAdapter;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ProductAdapter extends ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

    public ProductAdapter(Context context, TeaserListener teaserListener, List<ViewItem> items) {
        // No new manager is created; these delegates are added to the one ListDelegationAdapter
        // already holds.
        delegatesManager.addDelegate(new ImageTeaserAdapterDelegate(context, 31));
        delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new OfferWeekTeaserAdapter(context, this, teaserListener, 4));
        setItems(items);
    }

    @Override
    public void onItemSelected(int position) {
        notifyItemChanged(position);
    }

    public void setItem(int position, ViewItem item) {
        // set keeps the list size, so one change notice is enough; position must be an existing
        // index.
        items.set(position, item);
        notifyItemChanged(position);
    }
}
