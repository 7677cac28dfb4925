/*
 * Serves a fixed list of tab fragments to a ViewPager. Each tab item is both a Fragment and a
 * Selectable, and the page title comes from the string resource the item reports.
 */
package de.dorrito.mall.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;

import de.dorrito.mall.fragments.Selectable;

import java.util.List;

/**
 * Helper class to allow displaying view pagers in pager tabs.
 *
 */
public class FragmentListPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private List<Selectable> tabItems;
	private Context context;

	public FragmentListPagerAdapter(android.support.v4.app.FragmentManager fm, Context context, List<Selectable> tabItems) {
		super(fm);
		this.context = context;
		// Checking up front means the casts in getItem cannot fail: a single element that is not a
		// Fragment makes the constructor throw IllegalArgumentException, and no adapter is
		// created.
		for (Selectable selectable : tabItems) {
			if (!(selectable instanceof Fragment)) {
				throw new IllegalArgumentException("All elements in fragments must be a " + Fragment.class.getName());
			}
		}

		this.tabItems = tabItems;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) tabItems.get(position);
	}

	@Override
	public int getCount() {
		return tabItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(tabItems.get(position).getTitleRes());
	}

}
