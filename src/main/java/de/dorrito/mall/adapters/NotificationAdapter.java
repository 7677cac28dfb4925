package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.CustomerCardDelegate;
import de.dorrito.mall.adapters2.CustomerCardShopAdvantageDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class NotificationAdapter extends e_2<List<ViewItem>> {

    /**
     * Unlike most delegates in this package, these two take their number before the context.
     */
    public NotificationAdapter(Context context, List<ViewItem> items, TeaserListener teaserListener) {
        a = new d_2<>();
        a.a(new CustomerCardDelegate(36, context));
        a.a(new CustomerCardShopAdvantageDelegate(37, context, teaserListener));
        a(items);
    }
}
