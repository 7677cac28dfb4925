package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.d_2;
import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.GiftCardWrapDelegate;
import de.dorrito.mall.models.GiftCardWrap;

import java.util.List;

public class GiftCardAdapter extends e_2<List<GiftCardWrap>> implements ItemStateListener {

    private final GiftCardWrapDelegate delegate;

    public GiftCardAdapter(Context context, List<GiftCardWrap> items) {
        a = new d_2<>();
        delegate = new GiftCardWrapDelegate(context, this, 38);
        a.a(delegate);
        a(items);
    }

    /**
     * Ignores both arguments and redraws every card.
     */
    @Override
    public void onItemStateChanged(int originalPos, boolean isOn) {
        notifyDataSetChanged();
    }

    /**
     * The selection lives in the delegate; the adapter keeps no copy, so getSelected reads it back
     * from there.
     */
    public void setSelected(int selected) {
        delegate.setSelectedPosition(selected);
        notifyDataSetChanged();
    }

    public int getSelected() {
        return delegate.getSelectedPosition();
    }
}
