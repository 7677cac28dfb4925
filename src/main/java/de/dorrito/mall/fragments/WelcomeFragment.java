/*
 * Welcome step that, when asked to scroll, requests a refresh from its host and returns false.
 */
package de.dorrito.mall.fragments;

public class WelcomeFragment extends WelcomeBaseFragment {
	@Override
	public boolean scrollToCategory() {
		this.welcomeListener.onRefreshRequested();
        return false;
	}
}
