/*
 * Lists GiftCardWrap items through one GiftCardWrapDelegate that stores the selected position. The
 * adapter passes itself to that delegate as ItemStateListener, and both onItemStateChanged and
 * setSelected rebind the whole list so the old and new selection redraw.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.GiftCardWrapDelegate;
import de.dorrito.mall.models.GiftCardWrap;

import java.util.List;

public class GiftCardAdapter extends ListDelegationAdapter<List<GiftCardWrap>> implements ItemStateListener {

    /**
     * Kept so the selection can be read and written; getSelected returns what this delegate
     * stores.
     */
    private final GiftCardWrapDelegate delegate;

    public GiftCardAdapter(Context context, List<GiftCardWrap> items) {
        delegatesManager = new AdapterDelegatesManager<>();
        delegate = new GiftCardWrapDelegate(context, this, 38);
        delegatesManager.addDelegate(delegate);
        setItems(items);
    }

    @Override
    public void onItemStateChanged(int originalPos, boolean isOn) {
        // Both arguments are ignored; any reported state change redraws every row.
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        delegate.setSelectedPosition(selected);
        notifyDataSetChanged();
    }

    public int getSelected() {
        return delegate.getSelectedPosition();
    }
}
