/*
 * Offer detail list built from an offer-detail teaser, titles and full-width teasers in a fresh
 * manager. The two flags are fixed when the adapter is built: isOfferPrinted reaches only the
 * detail delegate and isOnline only the full-width delegate, so changing either requires a new
 * adapter.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.FullWidthTeaserDelegate;
import de.dorrito.mall.adapters2.OfferDetailTeaserAdapter;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.activities.RefreshListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class SortableAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public SortableAdapter(Context context, List<ViewItem> items, CartActionListener listener,
                           TeaserListener teaserListener, RefreshListener refreshListener,
                           boolean isOnline, boolean isOfferPrinted) {
        delegatesManager = new AdapterDelegatesManager<>();
        // The detail delegate receives three listeners: cart actions, teaser clicks and refresh
        // requests.
        delegatesManager.addDelegate(new OfferDetailTeaserAdapter(context, listener, teaserListener, refreshListener,
                32, isOfferPrinted));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        // The same TeaserListener is shared with the detail delegate, so clicks from both row
        // kinds reach one handler.
        delegatesManager.addDelegate(new FullWidthTeaserDelegate(context, teaserListener, 11, isOnline));
        setItems(items);
    }
}
