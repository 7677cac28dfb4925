/*
 * One callback asking the implementer to start a shared transition.
 */
package de.dorrito.mall.activities;

public interface RefreshListener {

	void startSharedTransition();
}
