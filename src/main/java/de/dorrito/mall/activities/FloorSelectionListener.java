/*
 * Single callback invoked with a chosen CenterFloor.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.models.CenterFloor;

public interface FloorSelectionListener
{
	void onFloorSelected(CenterFloor floor);
}
