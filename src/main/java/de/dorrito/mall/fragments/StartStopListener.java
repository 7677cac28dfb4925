package de.dorrito.mall.fragments;

/**
 * Fires when a fragment is started and stopped.
 */
public interface StartStopListener {

    /**
     * Marks the fragment being started. onStopped marks it being stopped.
     */
    void onStarted();

    void onStopped();
}
