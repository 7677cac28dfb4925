/*
 * Shows Teasable items with teaser type 3 or 4 in the standard teaser layout through
 * TeasableAdapterDelegate. It sets the subtitle to a news or an event label and tags the row with
 * the item's type. The base class binds the shared teaser views before this class overrides the
 * subtitle.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class NewsEventTeaserDelegate extends TeasableAdapterDelegate {

	public NewsEventTeaserDelegate(Context context, TeaserListener clickHandler, int viewType) {
		super(viewType, context, clickHandler);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.teaser_news_event, parent, false);
		return new TeasableViewHolder(view, listener);
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem teasableEvent = items.get(position);
		if (teasableEvent instanceof Teasable) {
			Teasable teasable = (Teasable) teasableEvent;
			// Any Teasable of these types matches here, but onBindViewHolder casts it to
			// AbstractNewsEvent, so every such item in the list must be one.
			return teasable.getTeaserType() == 4 || teasable.getTeaserType() == 3;
		}
		return false;
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		super.onBindViewHolder(items, position, holder);
		AbstractNewsEvent teasableNewsEvent = (AbstractNewsEvent) items.get(position);
		// Type 3 gets the news label and type 4 the event label. isForViewType admits only these
		// two types, so the subtitle set by the base class is always replaced.
		switch (teasableNewsEvent.getTeaserType()) {
			case 3:
				((TeasableViewHolder) holder).subtitle.setText(R.string.news);
				break;
			case 4:
				((TeasableViewHolder) holder).subtitle.setText(R.string.event);
				break;
		}
		// Re-tagged on every bind, under its own key, so a recycled row carries the type of the
		// item it currently shows.
		holder.itemView.setTag(R.id.tag_news_event_type, teasableNewsEvent.getType());
	}
}
