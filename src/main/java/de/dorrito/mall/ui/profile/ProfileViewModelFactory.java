package de.dorrito.mall.ui.profile;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

/**
 * Builds a ProfilePresenter from the repository and user-session providers.
 */
public final class ProfileViewModelFactory implements b.a.b_2<ProfilePresenter> {
	private final javax.a.a_2<EceApiRepository> apiRepositoryProvider;
	private final javax.a.a_2<UserSession> userSessionProvider;

	public ProfileViewModelFactory(javax.a.a_2<EceApiRepository> apiRepositoryProvider, javax.a.a_2<UserSession> userSessionProvider) {
		if (!(true) && apiRepositoryProvider == null) {
			throw new AssertionError();
		}
		this.apiRepositoryProvider = apiRepositoryProvider;
		if (!(true) && userSessionProvider == null) {
			throw new AssertionError();
		}
		this.userSessionProvider = userSessionProvider;
	}

	/**
	 * Delegates to createViewModel, so every call yields a new ProfilePresenter.
	 */
	@Override public ProfilePresenter a() {
		return createViewModel();
	}

	public ProfilePresenter createViewModel() {
		// Both providers are queried on each call, so a presenter gets whatever instances they
		// supply at that moment.
		return new ProfilePresenter(apiRepositoryProvider.a(), userSessionProvider.a());
	}

	public static b.a.b_2<ProfilePresenter> create(javax.a.a_2<EceApiRepository> apiRepositoryProvider, javax.a.a_2<UserSession> userSessionProvider) {
		return new ProfileViewModelFactory(apiRepositoryProvider, userSessionProvider);
	}
}
