/*
 * Renders OfferCategoryButton items as a primary button whose tap reports the button's category
 * type to an EpisodeListener. onBindViewHolder writes the label and stores the category type on
 * the button under R.id.tag_offer_category. The holder is registered as the button's click
 * listener; it reads that tag back and calls onItemSelected. Only the button responds to taps, not
 * the rest of the row.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.EpisodeListener;
import de.dorrito.mall.models.OfferCategoryButton;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class OfferCategoryButtonDelegate extends AbsAdapterDelegate<List<ViewItem>> {

	private final LayoutInflater inflater;
	private final EpisodeListener clickHandler;

	public OfferCategoryButtonDelegate(Context context, EpisodeListener clickHandler, int viewType) {
		super(viewType);
		inflater = LayoutInflater.from(context);
		this.clickHandler = clickHandler;
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		// Every OfferCategoryButton matches, whatever its category.
		return items.get(position) instanceof OfferCategoryButton;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.button_primary, parent, false);
		return new OfferCategoryButtonViewHolder(view, clickHandler);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		OfferCategoryButton offerCategoryButton = (OfferCategoryButton) items.get(position);
		OfferCategoryButtonViewHolder offerCategoryButtonHolder = (OfferCategoryButtonViewHolder) holder;
		offerCategoryButtonHolder.primaryButton.setText(offerCategoryButton.getLabel());
		// The category is stored on each bind, so a recycled button reports the category it
		// currently shows, not the one from an earlier item.
		offerCategoryButtonHolder.primaryButton.setTag(R.id.tag_offer_category, offerCategoryButton.getCategoryType());
	}

	static class OfferCategoryButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		Button primaryButton;
		EpisodeListener handler;

		public OfferCategoryButtonViewHolder(View itemView, EpisodeListener handler) {
			super(itemView);
			primaryButton = (Button) itemView.findViewById(R.id.button_primary);
			// The holder listens only on the button, so onClick always receives the view that
			// carries the category tag.
			primaryButton.setOnClickListener(this);
			this.handler = handler;
		}

		@Override
		public void onClick(View view) {
			// The cast from Object to int unboxes an Integer. It needs the tag to be a non-null
			// Integer, which bind sets before the button is shown.
			int categoryType = (int) view.getTag(R.id.tag_offer_category);
			handler.onItemSelected(categoryType);
		}
	}
}
