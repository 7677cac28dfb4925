package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.ShoppingCartFooterDelegate;
import de.dorrito.mall.adapters.delegates.TeaserDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.fragments.TextChangeListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class TinderAdapter extends e_2<List<ViewItem>> implements TeaserDelegate.TeasableClickListener {

    /**
     * The adapter passes itself to OfferTeaserDelegate as its click listener, so a selection there
     * comes back through onItemSelected below.
     */
    public TinderAdapter(Context context, List<ViewItem> items, TeaserListener listener,
                         TextChangeListener changeListener) {
        a = new d_2<>();
        a.a(new OfferTeaserDelegate(context, listener, this, false, 0));
        a.a(new PlainTextDelegate(context, 9));
        a.a(new ShoppingCartFooterDelegate(changeListener, 34));
        a(items);
    }

    /**
     * Redraws only the selected row; other rows showing the same offer are not refreshed here.
     */
    @Override
    public void onItemSelected(int position) {
        notifyItemChanged(position);
    }
}
