/*
 * Drives the main navigation ViewPager: every NavigationItem's type picks the fragment for its
 * page, and a SparseArray caches fragments by position until the pager destroys them. The center
 * page is either a shop list or a floor map, depending on the view mode. setViewMode replaces that
 * fragment and uses getItemPosition to make the pager rebuild the page. trackNavigation reports a
 * screen name per page type, and findPositionByType maps a type back to a page.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ViewGroup;

import de.dorrito.mall.fragments.CenterFloorsFragment;
import de.dorrito.mall.fragments.ClickNCollectOverviewFragment;
import de.dorrito.mall.fragments.HomeFragment;
import de.dorrito.mall.fragments.OfferOverviewFragment2;
import de.dorrito.mall.fragments.PointsFragment;
import de.dorrito.mall.fragments.SettingsInformationFragment;
import de.dorrito.mall.fragments.ShopListFragment;
import de.dorrito.mall.models.NavigationItem;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;

import java.util.List;

public class NavigationPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	public static enum ViewMode {
		LIST, MAP
	}

	private Context context;
	private android.support.v4.app.FragmentManager fragmentManager;
	private List<NavigationItem> navigationItems;
	/**
	 * Holds the fragment handed out for each position, so repeated getItem calls return the same
	 * instance until destroyItem or setViewMode removes it.
	 */
	private SparseArray<Fragment> fragmentCache;
	private Bundle arguments;
	/**
	 * The current center-page fragment, built lazily and rebuilt on each mode change.
	 * getItemPosition compares stale fragments against it.
	 */
	private Fragment centerFragment;
	private ViewMode viewMode;

	public NavigationPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, List<NavigationItem> navigationItems, Context context, Bundle args) {
		super(fragmentManager);
		fragmentCache = new SparseArray<>();
		this.fragmentManager = fragmentManager;
		this.navigationItems = navigationItems;
		this.context = context;
		this.arguments = args;
		// default
		this.viewMode = ViewMode.LIST;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragmentCache.get(position);
		if (fragment == null) {
			switch (navigationItems.get(position).getNavigationType()) {
			case 3: // offers
				fragment = OfferOverviewFragment2.newInstance(context, arguments);
				break;
			case 4: // center
				// The center fragment is created once and then reused, even after the page's cache
				// entry has been dropped.
				if (centerFragment == null) {
					updateCenterFragment();
				}
				fragment = centerFragment;
				break;
			case 5: // more
				fragment = SettingsInformationFragment.newInstance(context);
				break;
			case 1: // home
				fragment = HomeFragment.newInstance(context);
				break;
			case 2: // points
				fragment = PointsFragment.newInstance();
				break;
			case 6: // click & collect
				// The voucher-only flag is read from the arguments and defaults to false when
				// there are no arguments or the key is missing.
				fragment = ClickNCollectOverviewFragment.newInstance(context, arguments != null && arguments.getBoolean("de.dorrito.mall.prod.SHOW_CENTER_VOUCHER_ONLY", false));
				break;
			default:
				throw new IllegalStateException("NavigationType is not set von NavigationItem");
			}
			fragmentCache.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Dropping the cache entry means that the next getItem for this position builds a new
		// fragment, except for the center page, which reuses centerFragment.
		fragmentCache.delete(position);
	}

	@Override
	public int getCount() {
		return navigationItems.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Only a center fragment of the other kind is reported as gone. Every other fragment,
		// including a center fragment of the same kind, keeps the superclass answer.
		if ((object instanceof ShopListFragment && centerFragment instanceof CenterFloorsFragment) || (object instanceof CenterFloorsFragment && centerFragment instanceof ShopListFragment)) {
			// POSITION_NONE: the center page switched between list and map
			return -2;
		} else {
			return super.getItemPosition(object);
		}

	}

	@Override
	public CharSequence getPageTitle(int position) {
		int titleResource = navigationItems.get(position).getTitleResId();
		return context.getString(titleResource);
	}

	public void trackNavigation(int position) {
		AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);

		// For type 4 the screen name follows viewMode. Type 3 and unknown types are not tracked.
		switch (navigationItems.get(position).getNavigationType()) {
		case 4:
			if (viewMode == ViewMode.LIST) {
				analyticsTracker.trackScreen("shops");
			} else if (viewMode == ViewMode.MAP) {
				analyticsTracker.trackScreen("center/floorplan");
			}
			break;
		case 5:
			analyticsTracker.trackScreen("more");
			break;
		case 1:
			analyticsTracker.trackScreen("home");
			break;
		case 2:
			analyticsTracker.trackScreen("score");
			break;
		case 6:
			analyticsTracker.trackScreen("offers/c&c");
			break;
		}

	}

	public int findPositionByType(int type) {
		for (int i = 0; i < navigationItems.size(); i++) {
			if (navigationItems.get(i).getNavigationType() == type) {
				return i;
			}
		}
		// default
		return 0;
	}

	public void setArguments(Bundle args) {
		this.arguments = args;
	}

	public void setViewMode(ViewMode viewMode) {
		int position = findPositionByType(4);
		// If no item has type 4, position 0 is used, and the first page's cache entry is the one
		// removed.
		Fragment oldFragment = fragmentCache.get(position);
		fragmentCache.remove(position);

		this.viewMode = viewMode;

		if (oldFragment != null) {
			fragmentManager.beginTransaction().remove(oldFragment).commit();
		}
		// The new fragment must exist before notifyDataSetChanged: the pager then asks
		// getItemPosition, drops the old fragment, and calls getItem, which now finds an empty
		// cache slot and returns centerFragment.
		updateCenterFragment();
		notifyDataSetChanged();
	}

	private void updateCenterFragment() {
		if (viewMode == ViewMode.LIST) {
			centerFragment = ShopListFragment.newInstance(context);
		} else {
			centerFragment = CenterFloorsFragment.newInstance(context, true, FeatureFlags.getCenterId(), null);
		}
	}

}
