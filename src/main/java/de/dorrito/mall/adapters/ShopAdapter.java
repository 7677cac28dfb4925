/*
 * Shop list with one AnnouncementTeaserDelegate, so every item must be an announcement row; clicks
 * go to the given AnnouncementClickListener, and no Context is needed.
 */
package de.dorrito.mall.adapters;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.AnnouncementTeaserDelegate;
import de.dorrito.mall.fragments.AnnouncementClickListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ShopAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public ShopAdapter(List<ViewItem> items, AnnouncementClickListener clickListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new AnnouncementTeaserDelegate(40, clickListener));
        setItems(items);
    }
}
