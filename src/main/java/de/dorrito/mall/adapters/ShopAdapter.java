package de.dorrito.mall.adapters;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.AnnouncementTeaserDelegate;
import de.dorrito.mall.fragments.AnnouncementClickListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ShopAdapter extends e_2<List<ViewItem>> {

    /**
     * Only one delegate is registered, so every row in this list is rendered by
     * AnnouncementTeaserDelegate.
     */
    public ShopAdapter(List<ViewItem> items, AnnouncementClickListener clickListener) {
        a = new d_2<>();
        a.a(new AnnouncementTeaserDelegate(40, clickListener));
        a(items);
    }
}
