/*
 * BaseAdapter that renders each Offer as a card inflated from R.layout.tinder_card. getView reuses
 * convertView with a holder kept in its plain tag. It fills the image, likes, title, shop and
 * preview badge, and stores the Offer under R.id.tag_teaser. The holder, set as the root's click
 * listener, reads that tag back on click and passes the offer and its image view to the
 * TeaserListener.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;

import java.util.List;

public class OfferTileAdapter extends BaseAdapter {

    private List<Offer> offers;
    private Context context;
    private TeaserListener callback;

    public OfferTileAdapter(List<Offer> offers, Context context, TeaserListener callback) {
        this.offers = offers;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to the same offer only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferTileViewHolder holder;
        // Inflation happens only when no recycled view is offered; a recycled view already carries
        // its holder in the plain tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tinder_card, parent, false);
            holder = new OfferTileViewHolder(convertView, callback);
            convertView.setTag(holder);
        } else {
            holder = (OfferTileViewHolder) convertView.getTag();
        }

        Offer offer = offers.get(position);

        String imageUrl = offer.getImageUrl();
        // Picasso loads a non-empty URL asynchronously with the placeholder shown meanwhile; a
        // null or empty URL sets the placeholder directly, so a recycled card never keeps an
        // earlier image.
        if (!TextUtils.isEmpty(imageUrl)) {
            com.squareup.picasso.Picasso.with(context).load(imageUrl)
                    .placeholder(R.drawable.teaser_image_placeholder)
                    .into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.teaser_image_placeholder);
        }

        String likesCount = String.valueOf(offer.getLikes());
        holder.likesView.setText(likesCount);

        holder.headlineView.setText(offer.getTitle());

        String shop = offer.getShop();
        // Text is set only when a shop exists, and the view is hidden otherwise, so a recycled
        // card never shows an earlier shop.
        boolean isSet = !TextUtils.isEmpty(shop);
        if (isSet) {
            holder.sublineView.setText(shop);
        }
        holder.sublineView.setVisibility(isSet ? View.VISIBLE : View.GONE);

        //preview
        int visibility = Offer.offerIsPreview(offer.getStateId()) ? View.VISIBLE : View.GONE;
        // Visibility is chosen on each bind, so a recycled card loses the badge when the new offer
        // is not a preview.
        holder.previewView.setVisibility(visibility);

        // The keyed tag leaves the plain tag free for the holder; onClick reads the offer back
        // from the same root view.
        convertView.setTag(R.id.tag_teaser, offer);

        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; one is made per inflated card and reused
     * whenever that card is recycled.
     */
    static class OfferTileViewHolder implements View.OnClickListener {

        View card;
        ImageView image;
        TextView headlineView;
        TextView sublineView;
        TextView likesView;
        TextView previewView;
        TeaserListener listener;

        public OfferTileViewHolder(View root, TeaserListener listener) {
            card = root.findViewById(R.id.tinder_card);
            image = (ImageView) root.findViewById(R.id.tinder_module_iv);
            headlineView = (TextView) root.findViewById(R.id.tinder_module_headline_tv);
            sublineView = (TextView) root.findViewById(R.id.tinder_module_subline_tv);
            likesView = (TextView) root.findViewById(R.id.tinder_module_likes_counter);
            previewView = (TextView) root.findViewById(R.id.teaser_preview_tv);
            this.listener = listener;
            // The listener sits on the root, so v in onClick is the root whose keyed tag getView
            // set.
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Teasable teasable = (Teasable) v.getTag(R.id.tag_teaser);
            // The image is looked up under the clicked card, so the listener gets this card's own
            // image together with its offer.
            View shareView = v.findViewById(R.id.tinder_module_iv);
            listener.onTeaserClick(teasable, shareView);
        }
    }
}
