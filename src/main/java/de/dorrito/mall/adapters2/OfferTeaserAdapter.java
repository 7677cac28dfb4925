/*
 * Base delegate for offer teasers. After the shared teaser binding it shows the shop name and a
 * preview badge. For likable offers it also draws the like/dislike state and the like count, and
 * wires the two rating icons. A rating tap builds a copy of the offer with the new rating and puts
 * it in the outer item list at the holder's current position. It then tells the TeaserListener and
 * calls TeasableClickListener.onItemSelected with that position. The bookmark button is tagged
 * with click-and-collect and cart flags, which the holder's click handler uses to choose between
 * the shared teaser click path and dispatchClick.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public abstract class OfferTeaserAdapter extends TeasableAdapterDelegate {

    /**
     * Receives the position of each item replaced after a rating tap.
     */
    protected TeasableClickListener config;

    public OfferTeaserAdapter(int viewType, Context context, TeasableClickListener config, TeaserListener listener) {
        super(viewType, context, listener);
        this.config = config;
    }

    @Override
    public void onBindViewHolder(@NonNull final List<ViewItem> items, final int position, @NonNull RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(items, position, holder);

        // Declared final so the listeners below can capture them; the listeners keep the offer as
        // it was at this bind.
        final Offer offer = (Offer) items.get(position);
        final OfferViewHolder vh = (OfferViewHolder) holder;

        String shopName = offer.getShop();
        vh.subtitle.setText(TextUtils.isEmpty(shopName) ? "" : shopName);

        boolean isOfferPreview = Offer.offerIsPreview(offer.getStateId());
        vh.previewLabel.setVisibility(isOfferPreview ? View.VISIBLE : View.GONE);

        // Rating views, rating listeners and bookmark tags are set only for likable offers.
        if (offer.isLikable()) {
            // Rating: 0 = liked, 1 = disliked, 2 = not rated
            switch (offer.getOfferRating()) {
                case 0:
                    vh.likeIcon.setSelected(true);
                    vh.dislikeIcon.setSelected(false);
                    // The user's own like is added to the shown count: 12 stored likes with rating
                    // 0 display 13.
                    vh.likesCounter.setText(String.valueOf(offer.getLikes() + 1));
                    break;
                case 1:
                    vh.likeIcon.setSelected(false);
                    vh.dislikeIcon.setSelected(true);
                    vh.likesCounter.setText(String.valueOf(offer.getLikes()));
                    break;
                case 2:
                    vh.likeIcon.setSelected(false);
                    vh.dislikeIcon.setSelected(false);
                    vh.likesCounter.setText(String.valueOf(offer.getLikes()));
                    break;
            }

            vh.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like toggles: rating 0 (liked) goes to 2 (not rated), and any other rating
                    // goes to 0.
                    int newRating = offer.getOfferRating() == 0 ? 2 : 0;
                    Offer n = offer.newInstanceWithRating(newRating);

                    // Swaps in a copy carrying the new rating at the holder's current adapter
                    // position.
                    int pos = vh.getAdapterPosition();
                    // NO_POSITION means the holder has no adapter slot, so the tap is dropped
                    // before the list is touched.
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Removing and re-inserting at the same index keeps the list size and every
                    // other item's position the same.
                    items.remove(pos);
                    items.add(pos, n);

                    // The listener gets the offer as it was before the tap, not the re-rated copy
                    // n.
                    listener.onOfferLike(offer);
                    // The position passed here is the slot that was just replaced.
                    config.onItemSelected(pos);
                }
            });
            vh.likeIcon.setTag(R.id.tag_offer, offer);
            vh.dislikeIcon.setTag(R.id.tag_offer, offer);

            vh.dislikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dislike toggles the same way: rating 1 goes to 2, and any other rating goes
                    // to 1.
                    int newRating = offer.getOfferRating() == 1 ? 2 : 1;
                    Offer n = offer.newInstanceWithRating(newRating);

                    int pos = vh.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    items.remove(pos);
                    items.add(pos, n);

                    // The dislike tap is reported through onOfferCheckIn, again with the offer as
                    // it was before the tap.
                    listener.onOfferCheckIn(offer);
                    config.onItemSelected(pos);
                }
            });

            boolean isClickAndCollectOffer = OfferType.CLICK_AND_COLLECT == offer.getOfferType();
            // A positive shopping item id means the offer is already in the cart; 0 or below means
            // it is not.
            boolean isOfferInShoppingCart = offer.getShoppingItemId() > 0;
            // Click-and-collect offers read "delete" while in the cart and "buy" otherwise, and
            // carry the offer under tag_teaser.
            if (isClickAndCollectOffer) {
                if (isOfferInShoppingCart) {
                    vh.bookmark.setText(R.string.delete_label);
                } else {
                    vh.bookmark.setText(R.string.buy_label);
                }
                vh.bookmark.setTag(R.id.tag_teaser, offer);
            }

            // Both flags are written for every likable offer, so OfferViewHolder.onClick can unbox
            // them.
            vh.bookmark.setTag(R.id.tag_cnc_offer, isClickAndCollectOffer);
            vh.bookmark.setTag(R.id.tag_cnc_is_shopping_cart, isOfferInShoppingCart);

        }
    }

    static class OfferViewHolder extends TeasableViewHolder {

        TextView offerType;
        TextView likesCounter;
        ImageView likeIcon;
        ImageView dislikeIcon;
        TextView previewLabel;

        public OfferViewHolder(View itemView, TeaserListener listener) {
            super(itemView, listener);
            offerType = (TextView) itemView.findViewById(R.id.teaser_offertype);
            likesCounter = (TextView) itemView.findViewById(R.id.teaser_likes_counter);
            likeIcon = (ImageView) itemView.findViewById(R.id.teaser_like_iv);
            dislikeIcon = (ImageView) itemView.findViewById(R.id.teaser_dislike_iv);
            previewLabel = (TextView) itemView.findViewById(R.id.teaser_preview_tv);
        }


        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.teaser_bookmark_btn:
                    // Relies on the Boolean flags tagged in onBindViewHolder.
                    boolean isClickAndCollectOffer = (Boolean) v.getTag(R.id.tag_cnc_offer);
                    // Offers that are not click-and-collect, and ones already in the cart, take
                    // the shared teaser click path. A click-and-collect offer not yet in the cart
                    // goes to dispatchClick.
                    if (!isClickAndCollectOffer || (Boolean) v.getTag(R.id.tag_cnc_is_shopping_cart)) {
                        super.onClick(v);
                    } else {
                        dispatchClick(v);
                    }

                    break;
                default:
                    super.onClick(v);
            }
        }
    }
}
