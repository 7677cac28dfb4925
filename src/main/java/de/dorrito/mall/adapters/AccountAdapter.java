/*
 * Shows a list of ViewItems through four delegates, each given the shared Context, with the
 * LoadStateListener going only to the collect-points action delegate. The adapter keeps no state
 * of its own beyond the list handed to setItems.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.CollectPointsActionDelegate;
import de.dorrito.mall.adapters2.CollectPointsDelegate;
import de.dorrito.mall.adapters2.LevelDataAdapterDelegate;
import de.dorrito.mall.adapters2.TeaserTitleDelegate;
import de.dorrito.mall.fragments.LoadStateListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class AccountAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public AccountAdapter(Context context, List<ViewItem> items, LoadStateListener loadStateListener) {
        // Replaces the manager inherited from ListDelegationAdapter, so only the four delegates
        // registered below can render rows of this list.
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new TeaserTitleDelegate(context, 45));
        delegatesManager.addDelegate(new CollectPointsDelegate(context, 26));
        delegatesManager.addDelegate(new CollectPointsActionDelegate(context, loadStateListener, 27));
        delegatesManager.addDelegate(new LevelDataAdapterDelegate(context, 46));
        setItems(items);
    }
}
