/*
 * Injects three dependencies into a CenterSwitchFragment: the API repository, the user session
 * into dataStore and the center manager into appChecker. Each provider's get runs once per
 * injectMembers call.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class OfferPageFragmentMembersInjector implements MembersInjector<CenterSwitchFragment> {
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<UserSession> userManagerProvider;
	private final Provider<CenterManager> settingsProvider;

	public OfferPageFragmentMembersInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userManagerProvider, Provider<CenterManager> settingsProvider) {
		// Assertions take effect only when enabled at runtime.
		assert apiRepositoryProvider != null;
		this.apiRepositoryProvider = apiRepositoryProvider;
		assert userManagerProvider != null;
		this.userManagerProvider = userManagerProvider;
		assert settingsProvider != null;
		this.settingsProvider = settingsProvider;
	}

	public static MembersInjector<CenterSwitchFragment> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userManagerProvider, Provider<CenterManager> settingsProvider) {
		return new OfferPageFragmentMembersInjector(apiRepositoryProvider, userManagerProvider, settingsProvider);
	}

	@Override
	public void injectMembers(CenterSwitchFragment instance) {
		// A null fragment throws before any provider is used.
		if(instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.apiRepository = this.apiRepositoryProvider.get();
			instance.dataStore = this.userManagerProvider.get();
			instance.appChecker = this.settingsProvider.get();
		}
	}
}
