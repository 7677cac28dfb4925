package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.ImageTeaserAdapterDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.OfferWeekTeaserAdapter;
import de.dorrito.mall.adapters.delegates.TeaserDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ProductAdapter extends e_2<List<ViewItem>> implements TeaserDelegate.TeasableClickListener {

    /**
     * Passes itself to both offer delegates as click listener, so selections from either end up in
     * onItemSelected.
     */
    public ProductAdapter(Context context, TeaserListener teaserListener, List<ViewItem> items) {
        a.a(new ImageTeaserAdapterDelegate(context, 31));
        a.a(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
        a.a(new TitleDelegate(context, 1));
        a.a(new OfferWeekTeaserAdapter(context, this, teaserListener, 4));
        a(items);
    }

    @Override
    public void onItemSelected(int position) {
        notifyItemChanged(position);
    }

    /**
     * Replaces in place, so the position must already exist and the list size stays the same.
     */
    public void setItem(int position, ViewItem item) {
        b.set(position, item);
        notifyItemChanged(position);
    }
}
