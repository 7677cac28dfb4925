/*
 * Shows a customer-card shop advantage as a teaser by reusing TeasableAdapterDelegate's view
 * holder and bind, then filling the subtitle with the advantage text. It inflates its own layout
 * through a second inflater and gives the created holder the same TeaserListener the base
 * receives.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.CustomerCardShopAdvantage;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CustomerCardShopAdvantageDelegate extends TeasableAdapterDelegate {

    private TeaserListener listener;
    /**
     * This inflater belongs to this subclass and is used only for the advantage teaser layout.
     */
    private LayoutInflater inflater2;

    public CustomerCardShopAdvantageDelegate(int viewType, Context context, TeaserListener listener) {
        super(viewType, context, listener);
        this.listener = listener;
        inflater2 = LayoutInflater.from(context);
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        return items.get(position) instanceof CustomerCardShopAdvantage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = inflater2.inflate(R.layout.customer_card_shop_advantage_teaser, parent, false);
        return new TeasableAdapterDelegate.TeasableViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The base bind runs first, so any subtitle text it may set is replaced by the advantage
        // text.
        super.onBindViewHolder(items, position, holder);
        final CustomerCardShopAdvantage advantage = (CustomerCardShopAdvantage) items.get(position);
        TeasableAdapterDelegate.TeasableViewHolder viewHolder = (TeasableAdapterDelegate.TeasableViewHolder) holder;
        viewHolder.subtitle.setText(advantage.getAdvantageText());
    }
}
