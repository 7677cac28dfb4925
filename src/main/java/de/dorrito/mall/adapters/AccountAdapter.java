package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.CollectPointsActionDelegate;
import de.dorrito.mall.adapters2.CollectPointsDelegate;
import de.dorrito.mall.adapters2.LevelDataAdapterDelegate;
import de.dorrito.mall.adapters2.TeaserTitleDelegate;
import de.dorrito.mall.fragments.LoadStateListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class AccountAdapter extends e_2<List<ViewItem>> {

    /**
     * loadStateListener reaches only CollectPointsActionDelegate; the other three delegates get
     * just the context.
     */
    public AccountAdapter(Context context, List<ViewItem> items, LoadStateListener loadStateListener) {
        a = new d_2<>();
        a.a(new TeaserTitleDelegate(context, 45));
        a.a(new CollectPointsDelegate(context, 26));
        a.a(new CollectPointsActionDelegate(context, loadStateListener, 27));
        a.a(new LevelDataAdapterDelegate(context, 46));
        a(items);
    }
}
