/*
 * Callback with no arguments that signals a reset; CenterSelectionFragment implements it as a
 * no-op.
 */
package de.dorrito.mall.fragments;

public interface ResetListener {

    void onReset();
}
