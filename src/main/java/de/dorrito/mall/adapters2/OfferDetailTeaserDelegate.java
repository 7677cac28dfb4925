/*
 * Renders OfferDetail items with teaser type 2 as detail teasers on top of DetailTeaserAdapter.
 * Binding adds a share center id, bookmark visibility, an optional link and an offer type label.
 * Whether card offers get their type label is read once at construction from the center config
 * repository's supportsModule204. Taps on the link go to the CartActionListener with the URL
 * stored on the link view. Other clicks fall through to the DetailViewHolder base through
 * super.onClick.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class OfferDetailTeaserDelegate extends DetailTeaserAdapter {

	/**
	 * Passed to each holder, which calls openUrl when the link is tapped.
	 */
	private CartActionListener linkHandler;

	/**
	 * Read once in the constructor, so a later change in the center config takes effect only when
	 * a new delegate is built.
	 */
	private final boolean cardsEnabled;

	public OfferDetailTeaserDelegate(Context context, CartActionListener linkHandler,
	                                 TeaserListener clickHandler, int itemViewType, boolean isWatchListEntry) {
		super(itemViewType, context, clickHandler, isWatchListEntry);
		this.linkHandler = linkHandler;
		cardsEnabled = App.getAppComponent().getCenterConfigRepository().supportsModule204();
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem position1 = items.get(position);
		// Only OfferDetail items with teaser type 2 are handled here.
		return position1 instanceof OfferDetail && ((OfferDetail) position1).getTeaserType() == 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.offer_detail_teaser, parent, false);
		return new OfferDetailViewHolder(view, linkHandler, listener);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		super.onBindViewHolder(items, position, holder);
		OfferDetail offerDetail = (OfferDetail) items.get(position);
		OfferDetailViewHolder offerDetailHolder = (OfferDetailViewHolder) holder;

		// Apply center ID to be used for sharing the item
		int centerId = offerDetail.getCenterId() == 0 ? FeatureFlags.getCenterId() : offerDetail.getCenterId();
		// A center id of 0 falls back to FeatureFlags.getCenterId(). For example, 0 shares with
		// that value, while 17 stays 17.
		offerDetailHolder.share.setTag(R.id.tag_center_id, centerId);

		// Watch-list entries hide the bookmark for every offer, whatever its center.
		offerDetailHolder.bookmarkContainer.setVisibility(isWatchListEntry ? View.GONE : View.VISIBLE);

		// Adjust offer link
		if (!TextUtils.isEmpty(offerDetail.getUrl())) {
			// The link row is shown only when the URL is non-empty. An empty urlTitle falls back
			// to R.string.detail_link. The URL is stored on the link view so onClick can read it.
			String label = offerDetail.getUrlTitle();
			offerDetailHolder.link.setTag(R.id.tag_url, offerDetail.getUrl());
			offerDetailHolder.link.setText(TextUtils.isEmpty(label) ? context.getString(R.string.detail_link) : label);
			offerDetailHolder.linkContainer.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the link row's space, so offers without a URL show no gap.
			offerDetailHolder.linkContainer.setVisibility(View.GONE);
		}

		// Adjust offer type label
		String offerTypeLabel = OfferUtils.getOfferTypeLabel(context, offerDetail.getOfferType());
		// A CARD offer hides its label when cards are not enabled. For example, a CARD offer with
		// cardsEnabled false stays INVISIBLE even if its label is non-empty. With cardsEnabled
		// true and a non-empty label, the label shows.
		boolean hideCardLabel = OfferType.CARD.equals(offerDetail.getOfferType()) && !cardsEnabled;
		if (!TextUtils.isEmpty(offerTypeLabel) && !hideCardLabel) {
			offerDetailHolder.offerType.setText(offerTypeLabel);
			offerDetailHolder.offerType.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the label's space, so the layout does not shift between offers with
			// and without a type label.
			offerDetailHolder.offerType.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds the offer type label and the link views to the shared detail holder, and routes link
	 * taps separately.
	 */
	static class OfferDetailViewHolder extends DetailViewHolder {

		TextView offerType;
		View linkContainer;
		TextView link;
		CartActionListener linkHandler;

		public OfferDetailViewHolder(View itemView, CartActionListener linkHandler, TeaserListener clickHandler) {
			super(itemView, clickHandler);
			this.linkHandler = linkHandler;
			offerType = (TextView) itemView.findViewById(R.id.teaser_offertype);
			linkContainer = itemView.findViewById(R.id.detail_teaser_link_container);
			link = (TextView) itemView.findViewById(R.id.detail_teaser_link);
			// The holder also listens on the link, so onClick has to tell link taps apart from
			// other views by their id.
			link.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// A tap on the link opens the URL stored at bind time. Any other view is handled by
			// the base holder.
			if (view.getId() == R.id.detail_teaser_link) {
				String url = (String) view.getTag(R.id.tag_url);
				linkHandler.openUrl(url);
			} else {
				super.onClick(view);
			}
		}
	}
}
