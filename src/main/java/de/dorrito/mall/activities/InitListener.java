/*
 * One callback asking the implementer to open the shopping cart.
 */
package de.dorrito.mall.activities;

public interface InitListener {

	void openShoppingCart();
}
