/*
 * Binds plain collect-points items into the teaser_collect_points layout. The title and
 * description come from string resource ids, and a points icon is tinted with the accent colour
 * and placed at the end of the title. A divider is shown or hidden per item. The action subclass
 * reuses this delegate's context, its view holder fields and its whole bind before adding the
 * button.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.models.CollectPointsData;
import de.dorrito.mall.models.CollectPointsDataWithAction;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CollectPointsDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    /**
     * Protected so the action subclass can inflate with the same context.
     */
    protected Context context;

    /**
     * The int is handed to AbsAdapterDelegate as this delegate's view type; it is not used for
     * inflation here.
     */
    public CollectPointsDelegate(Context context, int layoutId) {
        super(layoutId);
        this.context = context;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // Action items are left out so that only the subclass delegate handles them.
        return item instanceof CollectPointsData && !(item instanceof CollectPointsDataWithAction);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.teaser_collect_points, parent, false);
        return new CollectPointsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        final CollectPointsData collectPointsData = (CollectPointsData) items.get(position);
        CollectPointsViewHolder collectPointsViewHolder = (CollectPointsViewHolder) holder;
        final TextView titleText = collectPointsViewHolder.titleText;
        titleText.setText(collectPointsData.getTitleResId());
        collectPointsViewHolder.descriptionText.setText(collectPointsData.getDescriptionResId());
        // A result of 0 means no icon, and the else branch then clears any icon a recycled holder
        // still shows from an earlier item.
        final int pointsIconId = ViewUtils.getPointsIcon(collectPointsData.getPoints());
        if (pointsIconId != 0) {
            Drawable icon = ContextCompat.getDrawable(context, pointsIconId);
            // Only the end (right) slot gets the icon; the start, top and bottom slots are set to
            // null.
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,  ViewUtils.tintDrawable(context, icon, ViewUtils.getAccentColor(context)), null);
        } else {
            ViewUtils.clearCompoundIcon(titleText);
        }
        // Both outcomes set a visibility, so a recycled holder never keeps the divider state of
        // its previous item.
        collectPointsViewHolder.dividerView.setVisibility(collectPointsData.isShowDivider() ? View.VISIBLE : View.GONE);
    }

    static class CollectPointsViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView descriptionText;
        View dividerView;

        public CollectPointsViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.collect_points_item_title);
            descriptionText = (TextView) itemView.findViewById(R.id.collect_points_item_text);
            dividerView = itemView.findViewById(R.id.teaser_collect_points_divider);
        }
    }
}
