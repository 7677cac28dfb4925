/*
 * Callback through which coupon items report that an offer or teasable was selected, or that a
 * teasable at a given position was clicked.
 */
package de.dorrito.mall.ui.coupon;

import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;

public interface CouponClickListener {

	void onOfferSelected(Offer offer);

	void onTeasableSelected(Teasable teasable);

	void onTeasableClicked(int position, Teasable teasable);
}
