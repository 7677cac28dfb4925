/*
 * Adapter combining offer teasers, plain text and a shopping-cart footer whose text changes go to
 * the TextChangeListener. It serves as the offer delegate's TeasableClickListener and answers a
 * selection by rebinding that single row.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.ShoppingCartFooterDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class TinderAdapter extends ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

    public TinderAdapter(Context context, List<ViewItem> items, TeaserListener listener,
                         TextChangeListener changeListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        // Same OfferTeaserDelegate setup as the feed, home and product adapters, with false and 0.
        delegatesManager.addDelegate(new OfferTeaserDelegate(context, listener, this, false, 0));
        delegatesManager.addDelegate(new PlainTextDelegate(context, 9));
        delegatesManager.addDelegate(new ShoppingCartFooterDelegate(changeListener, 34));
        setItems(items);
    }

    @Override
    public void onItemSelected(int position) {
        // Only the selected row is rebound; other rows holding the same offer are not synced as in
        // HomeAdapter.
        notifyItemChanged(position);
    }
}
