/*
 * Renders Announcement items in a RecyclerView list as image teasers with an optional preview
 * label, and passes taps on to an AnnouncementClickListener. isForViewType claims rows that hold
 * an Announcement. onCreateViewHolder inflates the row and builds a holder that registers itself
 * as the row's click listener. onBindViewHolder stores the announcement as the row view's tag, and
 * the holder's onClick reads that tag back. Because holders are recycled, the tag has to be set
 * again on every bind, or a click would report the announcement that row showed before.
 */
package de.dorrito.mall.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.AnnouncementClickListener;
import de.dorrito.mall.models.Announcement;
import de.dorrito.mall.models.AnnouncementOffer;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class AnnouncementTeaserDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    /**
     * The same listener instance is handed to every holder this delegate creates.
     */
    private final AnnouncementClickListener clickListener;

    /**
     * Create new announcement delegate.
     *
     * @param viewType ID for viewType
     * @param clickListener handle announcement interactions
     */
    public AnnouncementTeaserDelegate(int viewType, AnnouncementClickListener clickListener) {
        super(viewType);
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // Any Announcement subtype matches here, including AnnouncementOffer, which
        // onBindViewHolder later treats specially.
        return item instanceof Announcement;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_teaser_item, parent, false);
        return new AnnouncementViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // The cast relies on isForViewType having accepted this position for this delegate.
        Announcement announcement = (Announcement) items.get(position);
        AnnouncementViewHolder announcementHolder = (AnnouncementViewHolder) holder;

        // Set announcement instance as tag, to access clicked announcement in OnClickListener
        announcementHolder.itemView.setTag(announcement);

        // Show preview label if this is a preview
        final boolean shownAsPreview = announcement instanceof AnnouncementOffer
                && Offer.offerIsPreview(((AnnouncementOffer) announcement).getStateId());
        // Both visibility states are set explicitly, because a recycled holder may still show the
        // label from an earlier preview offer. A plain Announcement is never a preview, so its
        // label is GONE.
        announcementHolder.preview.setVisibility(shownAsPreview ? View.VISIBLE : View.GONE);

        // Picasso loads the image asynchronously and shows the placeholder until the image
        // arrives.
        com.squareup.picasso.Picasso.with(announcementHolder.itemView.getContext())
                .load(announcement.getImage())
                .placeholder(R.drawable.teaser_image_placeholder)
                .into(announcementHolder.image);
    }

    /**
     * Holds the teaser image and preview label, and handles clicks on the whole row.
     */
    private static class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView preview;
        private AnnouncementClickListener listener;

        /**
         * View holder, for each announcement.
         *
         * @param itemView View with announcement layout
         * @param listener callback for announcement clicks
         */
        AnnouncementViewHolder(View itemView, AnnouncementClickListener listener) {
            super(itemView);
            this.listener = listener;
            image = (ImageView) itemView.findViewById(R.id.announcement_teaser_iv);
            preview = (TextView) itemView.findViewById(R.id.teaser_preview_tv);
            // The whole row is the click target, so onClick always receives itemView, the view
            // that carries the announcement tag.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag was set in onBindViewHolder, so this is the announcement currently bound to
            // the row.
            Announcement announcement = (Announcement) view.getTag();
            listener.onAnnouncementClicked(announcement, view);
        }
    }
}
