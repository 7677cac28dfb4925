/*
 * Callbacks for a position's checked flag, a selected page position and a refresh.
 */
package de.dorrito.mall.activities;

public interface ResultListener
{
	void setItemChecked(int position, boolean itemChecked);

	void onPageSelected3(int position);

	void onRefreshRequested();
}
