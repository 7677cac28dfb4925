package de.dorrito.mall.adapters;

import android.content.Context;
import android.view.View;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.ButtonDelegate;
import de.dorrito.mall.adapters2.EasyToParkDashboardDelegate;
import de.dorrito.mall.adapters2.ImageCenteredAdapterDelegate;
import de.dorrito.mall.adapters2.TextDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.adapters2.TransactionDelegate;
import de.dorrito.mall.fragments.ButtonClickListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class GalleryAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public GalleryAdapter(Context context, List<ViewItem> items, ButtonClickListener listener, View.OnClickListener clickListener) {
        delegatesManager = new AdapterDelegatesManager<>();
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new TextDelegate(24));
        delegatesManager.addDelegate(new ImageCenteredAdapterDelegate(context, 21));
        delegatesManager.addDelegate(new TransactionDelegate(context, 22));
        delegatesManager.addDelegate(new ButtonDelegate(context, listener, 3));
        delegatesManager.addDelegate(new EasyToParkDashboardDelegate(23, clickListener));
        setItems(items);
    }

    /**
     * Replaces the list rather than appending to it, and redraws everything.
     */
    @Override
    public void setItems(List<ViewItem> items) {
        setItemsList(items, false);
    }

    private void setItemsList(List<ViewItem> items, boolean isInitial) {
        // Keeps the caller's list itself, so later changes to it by the caller show up here.
        this.items = items;

        // Only ever called with false in this class, so the whole list is redrawn.
        if (isInitial) {
            notifyItemRangeInserted(0, items.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * showToast true inserts the items at pos and false removes them wherever they stand; an
     * empty list does nothing and sends no notification.
     */
    public void updateItems(int pos, List<ViewItem> items, boolean showToast) {
        if (items.size() > 0) {
            if (showToast) {
                // Items already present are skipped and not counted, so the inserted ones stay together at pos.
                int inserted = 0;
                for (int index = 0; index < items.size(); index++) {
                    ViewItem item = items.get(index);
                    // copy the items onto the original list
                    if (!this.items.contains(item)) {
                        this.items.add(pos + inserted++, item);
                    }
                }
                notifyItemRangeInserted(pos, inserted);
            } else {
                for (ViewItem item : items) {
                    // remove drops only the first equal element, and tells of it where it stood.
                    int index = this.items.indexOf(item);
                    if (index > -1) {
                        this.items.remove(index);
                        notifyItemRemoved(index);
                    }
                }
            }
        }
    }
}
