/*
 * Feed adapter that registers offer-teaser, news/event-teaser, title and plain-text delegates and
 * keeps the caller's list. It passes itself to the offer delegate as its TeasableClickListener, so
 * a selection made there comes back through onItemSelected and rebinds that one row.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.NewsEventTeaserDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.TeasableAdapterDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ActivityFeedAdapter extends ListDelegationAdapter<List<ViewItem>> implements TeasableAdapterDelegate.TeasableClickListener {

    public ActivityFeedAdapter(Context context, List<ViewItem> items, TeaserListener teaserListener) {
        // Unlike most adapters here, no new AdapterDelegatesManager is created; the delegates go
        // into the one ListDelegationAdapter already holds.
        delegatesManager.addDelegate(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
        delegatesManager.addDelegate(new NewsEventTeaserDelegate(context, teaserListener, 5));
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new PlainTextDelegate(context, 9));
        setItems(items);
    }

    @Override
    public void onItemSelected(int position) {
        // Only the selected row is rebound; other rows showing the same offer keep their binding,
        // unlike in HomeAdapter.
        notifyItemChanged(position);
    }
}
