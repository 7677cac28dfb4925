/*
 * Renders AbstractNewsEvent items with teaser type 3 or 4 as detail teasers on top of
 * DetailTeaserAdapter. Binding adds a date line for events, bookmark visibility and the center id
 * used for sharing. The base class binds the shared views first. This class then formats event
 * dates with the device's date format, chosen from the context.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.util.DateUtils;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.viewmodels.ViewItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class NewsEventDetailTeaserDelegate extends DetailTeaserAdapter {

	public NewsEventDetailTeaserDelegate(Context context, TeaserListener clickHandler, int viewType,
										 boolean isWatchListEntry) {
		super(viewType, context, clickHandler, isWatchListEntry);
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem item = items.get(position);
		if (item instanceof AbstractNewsEvent) {
			AbstractNewsEvent newsEvent = (AbstractNewsEvent) item;
			// The instanceof check guards the cast. Non-news items, and news items of any other
			// teaser type, return false.
			return newsEvent.getTeaserType() == 3
					|| newsEvent.getTeaserType() == 4;
		} else {
			return false;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflater.inflate(R.layout.news_event_detail_teaser, parent, false);
		return new NewsEventDetailViewHolder(view, listener);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
		super.onBindViewHolder(items, position, holder);
		NewsEventDetailViewHolder detailHolder = (NewsEventDetailViewHolder) holder;
		AbstractNewsEvent newsEvent = (AbstractNewsEvent) items.get(position);

		// Android's DateFormat.getDateFormat returns a java.text.DateFormat that follows the
		// user's locale and date settings.
		DateFormat format = android.text.format.DateFormat.getDateFormat(context);
		if (newsEvent instanceof Event) {
			Event event = (Event) newsEvent;
			Date dateFrom = event.getDateFrom();
			Date dateTo = event.getDateTo();
			// Visibility is reset here because a recycled holder may have hidden the date for an
			// earlier item.
			detailHolder.date.setVisibility(View.VISIBLE);
			if (dateFrom != null) {
				String formattedFromDate = format.format(dateFrom);
				// If both dates exist and fall on different days, the period string shows from and
				// to. If they fall on the same day, or there is no end date, only the start date
				// shows. For example, an event running Monday to Wednesday shows both formatted
				// dates, while one ending on the same afternoon shows one.
				if (dateTo != null && !DateUtils.isSameDay(dateFrom, dateTo)) {
					String formattedToDate = format.format(dateTo);
					String period = context.getString(R.string.event_detail_period_date, formattedFromDate, formattedToDate);
					detailHolder.date.setText(period);
				} else {
					detailHolder.date.setText(formattedFromDate);
				}
			} else if (dateTo != null) {
				String formattedDate = format.format(dateTo);
				detailHolder.date.setText(formattedDate);
			} else {
				// An event with neither date shows no date line at all.
				detailHolder.date.setVisibility(View.GONE);
			}
		} else {
			// News entries that are not Events never show a date.
			detailHolder.date.setVisibility(View.GONE);
		}

		// Hidden only for watch-list entries whose center id differs from
		// FeatureFlags.getCenterId(). Outside the watch list the bookmark is always visible.
		boolean otherCenter = isWatchListEntry && FeatureFlags.getCenterId() != newsEvent.getCenterId();
		detailHolder.bookmarkContainer.setVisibility(otherCenter ? View.GONE : View.VISIBLE);

		// Needs center id for sharing ..
		detailHolder.share.setTag(R.id.tag_center_id, newsEvent.getCenterId());
	}

	/**
	 * Adds only the date view to the shared detail holder.
	 */
	static class NewsEventDetailViewHolder extends DetailViewHolder {

		TextView date;

		public NewsEventDetailViewHolder(View itemView, TeaserListener clickHandler) {
			super(itemView, clickHandler);
			date = (TextView) itemView.findViewById(R.id.detail_teaser_date);
		}
	}
}
