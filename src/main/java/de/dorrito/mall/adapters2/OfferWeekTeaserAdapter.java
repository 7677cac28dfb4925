/*
 * Delegate for the offer-of-the-week teaser (teaser type 1). It reuses all offer binding from
 * OfferTeaserAdapter. It then loads the offer image through Picasso, blurs it into a background
 * view and tags the card container with the offer. Its holder moves click handling from the whole
 * item view to the card container.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class OfferWeekTeaserAdapter extends OfferTeaserAdapter {

    public OfferWeekTeaserAdapter(Context context, TeasableAdapterDelegate.TeasableClickListener config, TeaserListener listener, int viewType) {
        super(viewType, context, config, listener);
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // 1: offer of the week teaser
        return (item instanceof Teasable) && ((Teasable) item).getTeaserType() == 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false, so the parent is used only to build the layout params and the
        // holder's view is not added to it yet.
        View v = inflater.inflate(R.layout.offer_week_teaser, parent, false);
        return new OfferWeekViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(items, position, holder);

        OfferWeekViewHolder vh = (OfferWeekViewHolder) holder;
        Offer offer= (Offer) items.get(position);

        // BlurTransformation runs on the downloaded bitmap before it is set, so the background
        // shows a blurred copy of the offer image.
        com.squareup.picasso.Picasso.with(context).load(offer.getImageUrl()).transform(new jp.wasabeef.picasso.transformations.BlurTransformation(context)).into(vh.background);

        // Tagged under tag_teaser, the same key the bookmark button uses for click-and-collect
        // offers.
        vh.cardContainer.setTag(R.id.tag_teaser, offer);
    }

    static class OfferWeekViewHolder extends OfferViewHolder {

        ImageView background;

        View cardContainer;

        public OfferWeekViewHolder(View itemView, TeaserListener listener) {
            super(itemView, listener);
            // Removes any click listener on the whole item, so only the card container below
            // handles taps through this holder.
            itemView.setOnClickListener(null);

            background = (ImageView) itemView.findViewById(R.id.offer_week_background_iv);
            cardContainer = itemView.findViewById(R.id.card_container);
            cardContainer.setOnClickListener(this);
        }

    }

}
