/*
 * Shows a fixed profile teaser row for ProfileTeaser items, with a navigation button that calls
 * openProfile on a StartStopListener. Nothing depends on the item's data, so all the work happens
 * when the holder is created: it finds the button and attaches a click listener. Binding then has
 * nothing to set.
 */
package de.dorrito.mall.adapters2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.R;
import de.dorrito.mall.fragments.StartStopListener;
import de.dorrito.mall.models.ProfileTeaser;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class ProfileTeaserDelegate extends AbsAdapterDelegate<List<ViewItem>> {

	/**
	 * Shared by every holder this delegate creates.
	 */
	private final StartStopListener navigator;

	public ProfileTeaserDelegate(StartStopListener navigatorListener, int viewType) {
		super(viewType);
		navigator = navigatorListener;
	}

	@Override
	public boolean isForViewType(List<ViewItem> items, int position) {
		ViewItem profileItem = items.get(position);
		// Any ProfileTeaser matches; its contents are never read.
		return profileItem instanceof ProfileTeaser;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		// The inflater is taken from the parent's context each time a holder is created.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaser_profile, parent, false);
		return new ProfileTeaserViewHolder(view, navigator);
	}

	@Override
	public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder) {
        // Static profile teaser
	}

	/**
	 * Keeps the handler and wires the navigation button once, for the holder's whole life.
	 */
	static class ProfileTeaserViewHolder extends RecyclerView.ViewHolder {

        StartStopListener handler;
        private View navigationButton;

        public ProfileTeaserViewHolder(View itemView, StartStopListener handler) {
            super(itemView);
            this.handler = handler;
            navigationButton = itemView.findViewById(R.id.teaser_user_profile_navigation_btn);
            // The listener is attached once per holder, not per bind, so recycling never stacks
            // extra listeners.
            navigationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified this reads the holder's handler field from inside the
                    // anonymous listener at the moment of the click.
                    ProfileTeaserViewHolder.this.handler.openProfile();
                }
            });
        }
    }
}
