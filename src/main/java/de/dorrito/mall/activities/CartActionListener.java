/*
 * Callbacks for cart actions: opening a URL, a created order, a priced offer and a removed offer.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Price;

public interface CartActionListener {

	void openUrl(String url);

	void onOrderCreated(BraintreeOrder order);

	void onOfferPriced(Offer offer, Price price);

	void onOfferRemoved(Offer offer);
}
