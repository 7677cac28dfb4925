/*
 * Shows customer-card rows and shop-advantage rows from one fresh manager; only the shop-advantage
 * delegate gets the TeaserListener, so teaser clicks come from those rows alone.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.CustomerCardDelegate;
import de.dorrito.mall.adapters2.CustomerCardShopAdvantageDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class NotificationAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public NotificationAdapter(Context context, List<ViewItem> items, TeaserListener teaserListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        // These two delegates take their number before the Context, the reverse of most delegates
        // here.
        delegatesManager.addDelegate(new CustomerCardDelegate(36, context));
        delegatesManager.addDelegate(new CustomerCardShopAdvantageDelegate(37, context, teaserListener));
        setItems(items);
    }
}
