/*
 * Abstract base for delegates that show Teasable items, leaving the view-type check and holder
 * creation to subclasses. onBindViewHolder loads the image through Picasso, sets the title and
 * tags the row with its teaser. It also configures an optional bookmark button. The holder sends
 * bookmark taps to onTeasableBookmark with the teaser stored on it, and sends all other taps to
 * onTeaserClick with the teaser read from the clicked view and the holder's image view.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public abstract class TeasableAdapterDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    protected final LayoutInflater inflater;

    protected final Context context;

    protected TeaserListener listener;

    public TeasableAdapterDelegate(final int viewType, final Context context, final TeaserListener listener) {
        super(viewType);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final List<ViewItem> items, final int position, final RecyclerView.ViewHolder holder) {
        final Teasable teaser = (Teasable) items.get(position);
        final TeasableViewHolder viewHolder = (TeasableViewHolder) holder;
        // Stored on the holder because bookmark clicks read the teaser from this field rather than
        // from a tag.
        viewHolder.teasable = teaser;
        String imageUrl = teaser.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            com.squareup.picasso.Picasso.with(context).load(imageUrl).placeholder(R.drawable.teaser_image_placeholder).into(viewHolder.image);
        } else {
            // Clears the image when there is no URL so a recycled row does not keep showing the
            // previous teaser's picture.
            viewHolder.image.setImageDrawable(null);
        }
        String title = teaser.getTitle();
        // A null or empty title is shown as an empty string.
        viewHolder.title.setText(TextUtils.isEmpty(title) ? "" : title);

        // dispatchClick reads this keyed tag from the clicked view. Only itemView carries it, so a
        // click routed from another view passes a null teaser.
        viewHolder.itemView.setTag(R.id.tag_teaser, teaser);

        // Layouts without a bookmark button leave this null, and the whole block is skipped.
        if (viewHolder.bookmark != null) {
            if (teaser.isBookmarkable()) {
                // Bookmarkable teasers carry their id on the button. The label switches between
                // the on-watchlist and add-to-watchlist strings based on isBookmarked.
                viewHolder.bookmark.setTag(R.id.tag_id, teaser.getId());
                viewHolder.bookmark.setVisibility(View.VISIBLE);
                if (teaser.isBookmarked()) {
                    viewHolder.bookmark.setText(R.string.on_watchlist);
                } else {
                    viewHolder.bookmark.setText(R.string.add_to_watchlist);
                }
            } else {
                viewHolder.bookmark.setVisibility(View.GONE);
            }
        }
    }

    public interface TeasableClickListener {
        void onItemSelected(int itemId);
    }

    /**
     * Both the row and the optional bookmark button use this one click handler, and onClick tells
     * them apart by view id.
     */
    static class TeasableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        TextView title;
        Teasable teasable;
        TextView subtitle;
        TextView bookmark;
        TeaserListener listener;

        public TeasableViewHolder(View itemView, final TeaserListener listener) {
            super(itemView);
            this.listener = listener;
            image = (ImageView) itemView.findViewById(R.id.teaser_image);
            title = (TextView) itemView.findViewById(R.id.teaser_title_tv);
            subtitle = (TextView) itemView.findViewById(R.id.teaser_subtitle_availability_tv);
            bookmark = (TextView) itemView.findViewById(R.id.teaser_bookmark_btn);

            if (bookmark != null) {
                bookmark.setOnClickListener(this);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Every view other than the bookmark button goes to dispatchClick, and the bookmark
            // tap uses the teasable field set in the latest bind.
            if(id != R.id.teaser_bookmark_btn) {
                dispatchClick(v);
            } else {
                listener.onTeasableBookmark(teasable);
            }
        }

        protected void dispatchClick(View clickedView) {
            View imageView = itemView.findViewById(R.id.teaser_image);
            // Copies the clicked view's news-event-type tag onto the image view, which is the view
            // passed to the listener, so the listener can read it there. A missing tag copies
            // null.
            imageView.setTag(R.id.tag_news_event_type, clickedView.getTag(R.id.tag_news_event_type));
            Teasable teaserDetail = null;
            // The instanceof check also rejects a null tag, leaving teaserDetail null when the
            // clicked view holds no Teasable.
            if (clickedView.getTag(R.id.tag_teaser) instanceof Teasable) {
                teaserDetail = (Teasable) clickedView.getTag(R.id.tag_teaser);
            }

            this.listener.onTeaserClick(teaserDetail, imageView);
        }
    }
}
