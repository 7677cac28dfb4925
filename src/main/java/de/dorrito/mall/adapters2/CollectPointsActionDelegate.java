/*
 * Renders collect-points teaser items that carry an action button and passes button taps to a
 * LoadStateListener. Binding first reuses the parent delegate's title, description, icon and
 * divider logic. It then forces the divider visible and fills the button's label, enabled state
 * and an action-type tag. On a tap, the view holder reads that tag back to pick a listener
 * callback, so a holder must be bound before its button can be handled.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.LoadStateListener;
import de.dorrito.mall.models.CollectPointsDataWithAction;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CollectPointsActionDelegate extends CollectPointsDelegate {

    private LoadStateListener listener;

    public CollectPointsActionDelegate(Context context, LoadStateListener listener, int viewType) {
        super(context, viewType);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        // Accepts only the action subtype, while the parent delegate explicitly excludes it, so
        // the two delegates never claim the same item.
        return items.get(position) instanceof CollectPointsDataWithAction;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.teaser_collect_points, parent, false);
        return new CollectPointsActionViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The parent bind sets the divider from isShowDivider, and the line after the cast then
        // forces it visible, so for action items that flag has no lasting effect.
        super.onBindViewHolder(items, position, holder);
        final CollectPointsDataWithAction cpd = (CollectPointsDataWithAction) items.get(position);
        CollectPointsActionViewHolder collectPointsViewHolder = (CollectPointsActionViewHolder) holder;
        collectPointsViewHolder.dividerView.setVisibility(View.VISIBLE);
        collectPointsViewHolder.actionButton.setText(cpd.getButtonLabel());
        collectPointsViewHolder.actionButton.setEnabled(cpd.isActionEnabled());
        // onClick switches on this tag and casts it back to int, so it is rewritten on every bind
        // to follow the item now shown by a recycled holder.
        collectPointsViewHolder.actionButton.setTag(R.id.tag_btn_type, cpd.getCollectPointsActionType());
    }

    static class CollectPointsActionViewHolder extends CollectPointsViewHolder implements View.OnClickListener {

        Button actionButton;
        LoadStateListener listener;

        public CollectPointsActionViewHolder(View itemView, LoadStateListener listener) {
            super(itemView);
            this.listener = listener;
            actionButton = (Button) itemView.findViewById(R.id.teaser_collect_points_action_btn);
            actionButton.setOnClickListener(this);
            // The plain collect-points holder inflates the same layout but never touches this
            // container; only the action variant switches it on.
            itemView.findViewById(R.id.teaser_collect_points_btn_container).setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.teaser_collect_points_action_btn) {
                // the tag holds the action type set while binding
                switch ((int) view.getTag(R.id.tag_btn_type)) {
                    // Action types 0, 1 and 2 each map to one listener callback; any other value
                    // reaches default and the tap does nothing.
                    case 0:
                        listener.onEmpty();
                        break;
                    case 1:
                        listener.onAction();
                        break;
                    case 2:
                        listener.onHide();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
