/*
 * One callback to start loading the cart; ShoppingCartActivity implements it.
 */
package de.dorrito.mall.activities;

public interface CartLoadListener {

	void loadCart();
}
