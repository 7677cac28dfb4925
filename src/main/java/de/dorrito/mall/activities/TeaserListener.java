/*
 * Callbacks from teaser content: clicking a teasable with its image, checking in to, liking or
 * bookmarking content, opening a center's floor map, sharing with a center and changing the
 * selected center.
 */
package de.dorrito.mall.activities;

import android.view.View;

import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;

import java.util.List;

public interface TeaserListener {

	void onTeaserClick(Teasable teasable, View image);

	void onOfferCheckIn(Offer offer);

	void openCenterFloorMap(int centerId, List<CenterFloor> centerFloors);

	void onOfferLike(Offer offer);

	void onTeasableBookmark(Teasable teasable);

	void shareTeasableWithCenter(int centerId, Teasable originalTeasable);

	void onCenterSelectionChanged(int centerId);
}
