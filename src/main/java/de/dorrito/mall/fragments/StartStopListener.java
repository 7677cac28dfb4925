package de.dorrito.mall.fragments;

/**
 * Calls from the home screen's profile teaser and onboarding dialogs to their host.
 */
public interface StartStopListener {

    /**
     * Opens the profile, from the profile teaser on home. onStopped comes when the interest
     * categories dialog hands over to the push dialog.
     */
    void openProfile();

    void onStopped();
}
