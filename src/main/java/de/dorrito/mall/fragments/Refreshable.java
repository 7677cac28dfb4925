package de.dorrito.mall.fragments;

/**
 * A list screen that can be reloaded; its retry rows reset it through ResetListener.
 */
public interface Refreshable extends ResetListener {

    void refresh();
}
