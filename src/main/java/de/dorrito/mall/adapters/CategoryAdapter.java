package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.CenterFloorAdapterDelegate;
import de.dorrito.mall.activities.FloorSelectionListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CategoryAdapter extends e_2<List<ViewItem>> {

    /**
     * Only CenterFloorAdapterDelegate is registered, and the listener is handed to it alone.
     */
    public CategoryAdapter(Context context, List<ViewItem> items, FloorSelectionListener listener) {
        a = new d_2<>();
        a.a(new CenterFloorAdapterDelegate(context, 17, listener));
        a(items);
    }
}
