package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.ConfirmationDelegate;
import de.dorrito.mall.adapters2.ShoppingCartFooterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ReceiptAdapter extends e_2<List<ViewItem>> {

    /**
     * Built like WishlistAdapter, but with ConfirmationDelegate instead of
     * ConfirmationAdapterDelegate and without offer rows.
     */
    public ReceiptAdapter(Context context, List<ViewItem> items, TextChangeListener textChangeListener,
                          ButtonClickListener buttonClickListener) {
        a = new d_2<>();
        a.a(new ConfirmationDelegate(context, 35));
        a.a(new TitleDelegate(context, 1));
        a.a(new ShoppingCartFooterDelegate(textChangeListener, 34));
        a.a(new ButtonDelegate(context, buttonClickListener, 3));
        a(items);
    }
}
