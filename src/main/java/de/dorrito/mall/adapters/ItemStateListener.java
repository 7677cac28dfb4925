package de.dorrito.mall.adapters;

/**
 * Callback for rows that report a change in their selected state by position.
 */
public interface ItemStateListener {

	/**
	 * Indicates the new state of the item on position {@code position}.
	 * @param position the position of the item whose state has changed.
	 * @param isSelected the new state of the item at {@code position}
	 */
	void onItemStateChanged(int position, boolean isSelected);
}
