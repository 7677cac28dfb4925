/*
 * Renders InterestCategory entries as plain text rows and reports a tapped category to an
 * InterestCategoryListener. Each bind puts the category's name on the row and stores the category
 * itself as a keyed tag on the name view. The holder's click handler reads that tag back, so the
 * listener always receives the category currently bound to the row.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.InterestCategoryListener;
import de.dorrito.mall.models.InterestCategory;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class InterestCategoryAdapterDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private final InterestCategoryListener listener;
    private final LayoutInflater inflater;

    public InterestCategoryAdapterDelegate(final Context context, final InterestCategoryListener listener, final int viewType) {
        super(viewType);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(final List<ViewItem> items, final int i) {
        // Takes only positions holding an InterestCategory, which onBindViewHolder's cast depends
        // on.
        return items.get(i) instanceof InterestCategory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        final View view = inflater.inflate(R.layout.category_item, viewGroup, false);
        final InterestCategoryViewHolder viewHolder = new InterestCategoryViewHolder(view, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final List<ViewItem> items, final int i, final RecyclerView.ViewHolder viewHolder) {
        final InterestCategory category = (InterestCategory) items.get(i);
        final InterestCategoryViewHolder holder = (InterestCategoryViewHolder) viewHolder;
        holder.nameView.setText(category.getName());
        // The tag goes on nameView, not itemView, because nameView is the view with the click
        // listener and the view onClick receives. It is keyed with R.id.tag_teaser so other tags
        // are not affected.
        holder.nameView.setTag(R.id.tag_teaser, category);
    }

    static class InterestCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final InterestCategoryListener listener;

        /**
         * The listener is registered once here, and recycled holders reuse it with whatever
         * category the latest bind tagged.
         */
        public InterestCategoryViewHolder(final View itemView, final InterestCategoryListener listener) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text);
            nameView.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(final View v) {
            // The cast matches the tag written in onBindViewHolder. A view never bound yields null
            // for the listener.
            final InterestCategory category = (InterestCategory) v.getTag(R.id.tag_teaser);
            listener.onInterestCategorySelected(category);
        }
    }
}
