package de.dorrito.mall.ui;

/**
 * A view is responsible for the presentation of data on the screen, and accepts user events
 * as interaction.
 */
public interface MvpView {

    /**
     * Used to signal that this view should update its data
     */
    void refresh();

}
