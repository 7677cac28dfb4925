/*
 * Wishlist adapter with a confirmation row, titles, offer teasers, a shopping-cart footer and
 * buttons in a fresh manager. Footer text changes reach the TextChangeListener, button presses the
 * ButtonClickListener, and offer clicks the TeaserListener. Offer selections come back here
 * through onItemSelected.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.ConfirmationAdapterDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.ShoppingCartFooterDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class WishlistAdapter extends ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

    public WishlistAdapter(Context context, List<ViewItem> items, TextChangeListener textChangeListener,
                           ButtonClickListener buttonClickListener, TeaserListener teaserListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        // Uses ConfirmationAdapterDelegate, while ReceiptAdapter uses ConfirmationDelegate with
        // the same number.
        delegatesManager.addDelegate(new ConfirmationAdapterDelegate(context, 35));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        // This is the only adapter here that passes true to OfferTeaserDelegate; the others pass
        // false.
        delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, true, 0));
        delegatesManager.addDelegate(new ShoppingCartFooterDelegate(textChangeListener, 34));
        delegatesManager.addDelegate(new ButtonDelegate(context, buttonClickListener, 3));
        setItems(items);
    }

    @Override
    public void onItemSelected(int position) {
        // Rebinds only the selected row; other rows with the same offer are left as they are.
        notifyItemChanged(position);
    }
}
