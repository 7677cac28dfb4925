package de.dorrito.mall.fragments;

import de.dorrito.mall.models.ButtonViewItem;

/**
 * Receives clicks on button items.
 */

public interface ButtonClickListener {

    /**
     * Called with the type of the button item that was clicked.
     */
    void onButtonClicked(ButtonViewItem.ButtonType button);
}
