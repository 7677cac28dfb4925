/*
 * Backs a spinner for switching between centers: the closed spinner shows the selected center's
 * title, while each drop-down row shows either that center's logo or an "add center" entry. Logos
 * are loaded with Picasso from the URL that Prefs stores for each center id. The adapter keeps a
 * list of URLs whose load has finished, and any later request for one of those URLs is limited to
 * Picasso's cache. If a logo fails to load, the row falls back to the center's title.
 */
package de.dorrito.mall.adapters;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterSwitchItem;
import de.dorrito.mall.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class CenterSwitchAdapter extends BaseAdapter {

	private List<CenterSwitchItem> items;
	/**
	 * URLs whose Picasso load has already completed, successfully or not. It only grows and is
	 * checked with a linear contains.
	 */
	private List<String> loadedLogoUrls;

	public CenterSwitchAdapter(List<CenterSwitchItem> items) {
		this.items = items;
		loadedLogoUrls = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getDropDownView(int position, View view, final ViewGroup parent) {
		// Rows are recycled through a view holder stored as the view's tag, so every branch below
		// has to set every visibility it relies on.
		final CenterSwitchViewHolder viewHolder;

		// reuse views
		if (view == null) {
			// configure view holder
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_switch_item_logo, parent, false);
			viewHolder = new CenterSwitchViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CenterSwitchViewHolder) view.getTag();
		}
		// The name is hidden first because a recycled row may still show the fallback title from
		// an earlier failed load.
		viewHolder.centerNameView.setVisibility(View.GONE);
		// check if the position is an actual center or if it is the "add center"
		// row
		if (!items.get(position).isCenter()) {
			viewHolder.addCenterContainerView.setVisibility(View.VISIBLE);
			viewHolder.logoView.setVisibility(View.GONE);
		} else {
			Center center = (Center) ((CenterSwitchItem) getItem(position)).getCenter();
			final String logoUrl = Prefs.getInstance().getCenterLogoUrl(center.getId());

			final Center loadingCenter = center;
			com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(parent.getContext()).load(logoUrl);

			// if the logo has already been loaded, take it from the cache only
			if (loadedLogoUrls.contains(logoUrl)) {
				requestCreator.networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE);
			}
			// These final copies let the anonymous Picasso callback reach the holder and view once
			// the load has finished.
			final CenterSwitchViewHolder viewHolder2 = viewHolder;
			final View convertView = view;
			requestCreator.placeholder(R.drawable.center_switch_logo_placeholder).into(viewHolder.logoView, new com.squareup.picasso.Callback() {

				@Override
				public void onError() {
					// Fallback when no logo can be shown. The URL is still recorded, so later
					// requests for it use the offline policy and do not retry over the network.
					viewHolder2.centerNameView.setText(loadingCenter.getTitle());
					viewHolder2.centerNameView.setVisibility(View.VISIBLE);
					loadedLogoUrls.add(logoUrl);
				}

				@Override
				public void onSuccess() {
					// A successfully loaded logo is tinted charcoal grey with SRC_IN, which keeps
					// the logo's shape but replaces its colours.
					viewHolder2.logoView.setColorFilter(new PorterDuffColorFilter(android.support.v4.content.ContextCompat.getColor(convertView.getContext(), R.color.charcoal_grey), PorterDuff.Mode.SRC_IN));
					loadedLogoUrls.add(logoUrl);
				}
			});
			viewHolder.addCenterContainerView.setVisibility(View.GONE);
			viewHolder.logoView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The collapsed spinner reuses convertView when it is given. The text is only set for
		// center items.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.center_switch_dropdown_item, parent, false);
		}
		if (((CenterSwitchItem) getItem(position)).isCenter()) {
			Center center = (Center) ((CenterSwitchItem) getItem(position)).getCenter();
			TextView centerTextView = (TextView) view.findViewById(R.id.center_switch_item_tv);
			centerTextView.setText(center.getTitle());
		}
		return view;
	}

	public void setItems(List<CenterSwitchItem> items) {
		// Swaps the backing list without notifying observers.
		this.items = items;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	private static class CenterSwitchViewHolder {
		ImageView logoView;
		View addCenterContainerView;
		TextView centerNameView;

		public CenterSwitchViewHolder(View view) {
			logoView = (ImageView) view.findViewById(R.id.center_switch_item_logo_iv);
			addCenterContainerView = view.findViewById(R.id.center_switch_add_center_container);
			centerNameView = (TextView) view.findViewById(R.id.center_switch_center_name_tv);
		}
	}

}
