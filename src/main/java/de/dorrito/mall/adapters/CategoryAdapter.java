/*
 * Lists ViewItems with one CenterFloorAdapterDelegate built with the caller's
 * FloorSelectionListener, so floor choices go straight to that listener and the adapter keeps no
 * selection.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.CenterFloorAdapterDelegate;
import de.dorrito.mall.activities.FloorSelectionListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CategoryAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public CategoryAdapter(Context context, List<ViewItem> items, FloorSelectionListener listener) {
        delegatesManager = new AdapterDelegatesManager<>();
        // As the only delegate, it must accept every item in the list.
        delegatesManager.addDelegate(new CenterFloorAdapterDelegate(context, 17, listener));
        setItems(items);
    }
}
