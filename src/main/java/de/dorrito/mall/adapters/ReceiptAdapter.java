/*
 * Receipt adapter with confirmation, title, shopping-cart footer and button delegates in a fresh
 * manager. It holds no state: footer text changes go to the TextChangeListener and button presses
 * to the ButtonClickListener, both supplied by the caller.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.ConfirmationDelegate;
import de.dorrito.mall.adapters2.ShoppingCartFooterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ReceiptAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public ReceiptAdapter(Context context, List<ViewItem> items, TextChangeListener textChangeListener,
                          ButtonClickListener buttonClickListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        // Uses ConfirmationDelegate, whereas WishlistAdapter uses ConfirmationAdapterDelegate with
        // the same number 35.
        delegatesManager.addDelegate(new ConfirmationDelegate(context, 35));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new ShoppingCartFooterDelegate(textChangeListener, 34));
        delegatesManager.addDelegate(new ButtonDelegate(context, buttonClickListener, 3));
        setItems(items);
    }
}
