package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.NewsEventTeaserDelegate;
import de.dorrito.mall.adapters2.OfferTeaserDelegate;
import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters.delegates.TeaserDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ActivityFeedAdapter extends e_2<List<ViewItem>> implements TeaserDelegate.TeasableClickListener {

    /**
     * Offers, news and events, titles and plain text share one list; this adapter is the offer
     * delegate's click listener.
     */
    public ActivityFeedAdapter(Context context, List<ViewItem> items, TeaserListener teaserListener) {
        a.a(new OfferTeaserDelegate(context, teaserListener, this, false, 0));
        a.a(new NewsEventTeaserDelegate(context, teaserListener, 5));
        a.a(new TitleDelegate(context, 1));
        a.a(new PlainTextDelegate(context, 9));
        a(items);
    }

    /**
     * Redraws only the clicked row.
     */
    @Override
    public void onItemSelected(int position) {
        notifyItemChanged(position);
    }
}
