/*
 * Dagger factory that builds a new ProfilePresenter from the repository and user-session
 * providers. The constructor and create only store the providers. The presenter is built on
 * demand, and get and createViewModel behave the same.
 */
package de.dorrito.mall.ui.profile;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

public final class ProfileViewModelFactory implements dagger.internal.Factory<ProfilePresenter> {
	private final javax.inject.Provider<EceApiRepository> apiRepositoryProvider;
	private final javax.inject.Provider<UserSession> userSessionProvider;

	public ProfileViewModelFactory(javax.inject.Provider<EceApiRepository> apiRepositoryProvider, javax.inject.Provider<UserSession> userSessionProvider) {
		// Because !(true) is false, neither check throws; null providers are stored as given.
		if (!(true) && apiRepositoryProvider == null) {
			throw new AssertionError();
		}
		this.apiRepositoryProvider = apiRepositoryProvider;
		if (!(true) && userSessionProvider == null) {
			throw new AssertionError();
		}
		this.userSessionProvider = userSessionProvider;
	}

	@Override public ProfilePresenter get() {
		return createViewModel();
	}

	public ProfilePresenter createViewModel() {
		// Each call asks both providers again and builds a fresh presenter; nothing is cached
		// here.
		return new ProfilePresenter(apiRepositoryProvider.get(), userSessionProvider.get());
	}

	public static dagger.internal.Factory<ProfilePresenter> create(javax.inject.Provider<EceApiRepository> apiRepositoryProvider, javax.inject.Provider<UserSession> userSessionProvider) {
		return new ProfileViewModelFactory(apiRepositoryProvider, userSessionProvider);
	}
}
