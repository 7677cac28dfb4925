package de.dorrito.mall.fragments;

public class WelcomeFragment extends WelcomeBaseFragment {
	@Override
	public boolean getRefreshEnabled() {
		this.welcomeListener.onRefreshRequested();
        return false;
	}
}
