/*
 * One callback reporting that the item at an index was selected.
 */
package de.dorrito.mall.activities;

public interface EpisodeListener {

	void onItemSelected(int index);
}
