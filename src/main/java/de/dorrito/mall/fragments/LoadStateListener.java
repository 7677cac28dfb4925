package de.dorrito.mall.fragments;

/**
 * Implemented by fragments to delegate triggering/hiding an action.
 */

public interface LoadStateListener {

    /**
     * Triggers the action. onHide is its counterpart.
     */
    void onAction();

    /**
     * Called when an action should be hidden
     */
    void onHide();

    void onEmpty();
}
