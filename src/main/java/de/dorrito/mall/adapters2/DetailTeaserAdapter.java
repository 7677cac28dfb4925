/*
 * Base delegate for detail teasers. On bind it writes the DetailTeasable's title and description
 * into the holder, tags the watchlist control with the item id and labels it by bookmark state.
 * The holder keeps a reference to the bound teasable. Its click handler passes that teasable to
 * the TeaserListener, either for sharing with a center or for bookmarking.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.DetailTeasable;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public abstract class DetailTeaserAdapter extends AbsAdapterDelegate<List<ViewItem>> {

    protected final TeaserListener listener;
    protected final Context context;
    protected final LayoutInflater inflater;

    /**
     * Set from the showWatchlist argument; the binding in this class does not read it.
     */
    protected boolean isWatchListEntry;

    public DetailTeaserAdapter(int viewType, Context context, TeaserListener listener, boolean showWatchlist) {
        super(viewType);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.isWatchListEntry = showWatchlist;
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder vh) {
        DetailTeasable teasable = (DetailTeasable) items.get(position);
        DetailViewHolder holder = (DetailViewHolder) vh;
        // Stored on the holder because the click handler needs the current item. Rebinding a
        // recycled holder replaces it.
        holder.teasable = teasable;

        String title = teasable.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? "" : title);

        String detailText = teasable.getDescription();
        holder.text.setText(TextUtils.isEmpty(detailText) ? "" : detailText);

        // The click path uses the stored teasable, not this tag.
        holder.addToWatchlist.setTag(R.id.tag_id, teasable.getId());

        // The label shows the bookmark state at bind time and changes only when the item is bound
        // again.
        if (teasable.isBookmarked()) {
            holder.addToWatchlist.setText(R.string.on_watchlist);
        } else {
            holder.addToWatchlist.setText(R.string.add_to_watchlist);
        }
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TeaserListener listener;
        TextView share;
        TextView addToWatchlist;
        TextView text;
        TextView title;
        /**
         * Looked up here but given no click listener.
         */
        View bookmarkContainer;
        Teasable teasable;

        public DetailViewHolder(View itemView, TeaserListener listener) {
            super(itemView);
            share = (TextView) itemView.findViewById(R.id.detail_teaser_share);
            bookmarkContainer = itemView.findViewById(R.id.detail_teaser_bookmark_container);
            addToWatchlist = (TextView) itemView.findViewById(R.id.detail_teaser_add_to_watchlist);
            text = (TextView) itemView.findViewById(R.id.detail_teaser_text);
            title = (TextView) itemView.findViewById(R.id.detail_teaser_title);

            share.setOnClickListener(this);
            addToWatchlist.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.detail_teaser_share:
                    // The center id comes from the share view's tag_center_id tag, which must be
                    // set before a share tap; the int cast unboxes it.
                    int centerId = (int) v.getTag(R.id.tag_center_id);
                    listener.shareTeasableWithCenter(centerId, teasable);
                    break;
                case R.id.detail_teaser_add_to_watchlist:
                    listener.onTeasableBookmark(teasable);
                    break;
            }
        }
    }
}
