package de.dorrito.mall.fragments;

/**
 * Single callback, fired when an action is triggered.
 */
public interface ActionListener {

    /**
     * Called when an action was triggered
     */
    void onAction();
}
