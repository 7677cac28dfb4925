/*
 * Renders Teasable items with teaser type 0 as offer teasers, on top of OfferTeaserAdapter, and
 * treats each of them as an Offer. Binding sets the offer type tag and the price label depending
 * on whether the offer is click and collect. It shows an overlay on redeemed coupons. In read-only
 * mode it hides the bookmark and turns off the row click. Whether card offers get a type label is
 * read once at construction from the center config repository.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class OfferTeaserDelegate extends OfferTeaserAdapter {

	/**
	 * Fixed per delegate, so every holder this delegate binds gets the same read-only treatment
	 * and never needs it undone.
	 */
	private final boolean readOnly;
	/**
	 * Read once in the constructor; later config changes are not seen by this delegate.
	 */
	private final boolean cardsEnabled;

	public OfferTeaserDelegate(Context context, TeaserListener clickHandler, TeasableAdapterDelegate.TeasableClickListener longClickListener, boolean readOnly, int viewType) {
		super(viewType, context, longClickListener, clickHandler);
		this.readOnly = readOnly;
		cardsEnabled = App.getAppComponent().getCenterConfigRepository().supportsModule204();
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem item = items.get(position);
		// Binding casts the item to Offer, so every Teasable with teaser type 0 in the list must
		// be an Offer.
		return item instanceof Teasable && ((Teasable) item).getTeaserType() == 0;
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		super.onBindViewHolder(items, position, holder);
		Offer teasableOffer = (Offer) items.get(position);

		OfferTeaserViewHolder offerHolder = (OfferTeaserViewHolder) holder;

		// Adjust click and collect tag and price label
		OfferType clickAndCollect = OfferType.CLICK_AND_COLLECT;
		// Click-and-collect offers get a fixed title tag with their own background and text color,
		// plus a price label built by OfferUtils. Every other offer type takes the else branch.
		if (clickAndCollect == teasableOffer.getOfferType()) {
			offerHolder.offerType.setText(R.string.feature_clickncollect_title);
			offerHolder.offerType.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_teaser_cnc));
			offerHolder.offerType.setTextColor(ContextCompat.getColor(context, R.color.greyish_brown));
			offerHolder.offerType.setVisibility(View.VISIBLE);

			offerHolder.price.setText(OfferUtils.getClickAndCollectLabel(context, teasableOffer));
			offerHolder.price.setVisibility(View.VISIBLE);
		} else {
			// Adjust offer type tag
			String offerTypeLabel = OfferUtils.getOfferTypeLabel(context, teasableOffer.getOfferType());
			// A CARD offer loses its tag when cards are not enabled, even if OfferUtils returns a
			// label for it.
			boolean hideCardLabel = OfferType.CARD.equals(teasableOffer.getOfferType()) && !cardsEnabled;
			if (!TextUtils.isEmpty(offerTypeLabel) && !hideCardLabel) {
				offerHolder.offerType.setText(offerTypeLabel);
				offerHolder.offerType.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_teaser_offertype));
				offerHolder.offerType.setTextColor(ContextCompat.getColor(context, android.R.color.white));
				offerHolder.offerType.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the tag's space, so teasers with and without a tag keep the same
				// layout.
				offerHolder.offerType.setVisibility(View.INVISIBLE);
			}

			// No price label for other offer types
			offerHolder.price.setVisibility(View.INVISIBLE);
		}

        // Adjust overlay if applicable
        boolean redeemedCoupon = "offerCoupon".equals(teasableOffer.getType()) && teasableOffer.isCouponRedeemed();
        // The overlay shows only when the type string is "offerCoupon" and the coupon is redeemed.
        // Putting the constant first means a null type yields false rather than an exception.
        offerHolder.overlay.setVisibility(redeemedCoupon ? View.VISIBLE : View.INVISIBLE);

		// Disable possibly incompatible features
		if (readOnly) {
            // Each bind in read-only mode hides the bookmark and turns off the row click again.
            offerHolder.bookmark.setVisibility(View.INVISIBLE);
            offerHolder.itemView.setClickable(false);
        }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.teaser, parent, false);
		return new OfferTeaserViewHolder(view, listener);
	}

	/**
	 * Adds the price label and the redeemed-coupon overlay to the shared offer holder.
	 */
	static class OfferTeaserViewHolder extends OfferViewHolder {

		TextView price;
		View overlay;

		public OfferTeaserViewHolder(View itemView, TeaserListener clickHandler) {
			super(itemView, clickHandler);
			price = (TextView) itemView.findViewById(R.id.teaser_price_tv);
			overlay = itemView.findViewById(R.id.teaser_overlay);
		}
	}
}
