/*
 * Renders MostViewedOffer items with teaser type 5 as ranked rows showing a two-digit position, a
 * title, a shop name and a divider, and reports taps to a TeaserListener. onBindViewHolder stores
 * the offer on the row view under the R.id.tag_teaser key. The holder's onClick reads it back and
 * passes it to onTeaserClick with a null second argument. The inflater is created once from the
 * constructor's context and reused for every row.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.MostViewedOffer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class MostViewedOfferDelegate extends AbsAdapterDelegate<List<ViewItem>> {

	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Shared by every holder this delegate creates.
	 */
	private final TeaserListener clickHandler;

	public MostViewedOfferDelegate(Context context, TeaserListener clickHandler, int viewType) {
		super(viewType);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.clickHandler = clickHandler;
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem forecast = items.get(position);
		// A MostViewedOffer with any teaser type other than 5 is not handled by this delegate.
		return forecast instanceof MostViewedOffer && ((MostViewedOffer) forecast).getTeaserType() == 5;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.most_viewed_offer, parent, false);
		return new MostViewedOfferViewHolder(view, clickHandler);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		MostViewedOfferViewHolder mostViewedOfferViewHolder = (MostViewedOfferViewHolder) holder;
		MostViewedOffer offer = (MostViewedOffer) items.get(position);
		// %02d pads to at least two digits using the configuration locale. Position 3 becomes
		// "03", 12 stays "12" and 123 stays "123".
		String formattedPosition = String.format(context.getResources().getConfiguration().locale, "%02d", offer.getPosition());

		// Re-tagged on every bind so a recycled row reports the offer it currently shows.
		mostViewedOfferViewHolder.itemView.setTag(R.id.tag_teaser, offer);
		mostViewedOfferViewHolder.position.setText(formattedPosition);
		// TextUtils.isEmpty is true for null and for "", so a missing title or shop is written as
		// "". This clears any text a recycled row still holds.
		mostViewedOfferViewHolder.title.setText(TextUtils.isEmpty(offer.getTitle()) ? "" : offer.getTitle());
		mostViewedOfferViewHolder.subtitle.setText(TextUtils.isEmpty(offer.getShop()) ? "" : offer.getShop());
		// INVISIBLE, not GONE, keeps the divider's space, so the first row keeps the same layout
		// height as the others.
		mostViewedOfferViewHolder.divider.setVisibility(offer.isFirst() ? View.INVISIBLE : View.VISIBLE);
	}

	public static class MostViewedOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TeaserListener clickHandler;
		TextView position;
		TextView title;
		TextView subtitle;
		View divider;

		public MostViewedOfferViewHolder(View itemView, TeaserListener clickHandler) {
			super(itemView);
			position = (TextView) itemView.findViewById(R.id.teaser_most_viewed_position);
			title = (TextView) itemView.findViewById(R.id.teaser_most_viewed_title);
			subtitle = (TextView) itemView.findViewById(R.id.teaser_most_viewed_subtitle);
			divider = itemView.findViewById(R.id.teaser_most_viewed_divider);
			this.clickHandler = clickHandler;
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			Teasable teasable = (Teasable) view.getTag(R.id.tag_teaser);
			// The tag is read from itemView, the only view given this listener. It is always set
			// by bind before the row is shown.
			clickHandler.onTeaserClick(teasable, null);
		}
	}
}
