/*
 * Dagger members injector that sets the fragment's three package-visible repository fields from
 * their providers. create is a static factory around the constructor, and injectMembers is what
 * the app component's inject call leads to.
 */
package de.dorrito.mall.fragments;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

public final class InterestCategoriesFragmentMembersInjector implements dagger.MembersInjector<InterestCategoriesFragment>
{
	/**
	 * A provider is asked again each time a fragment is injected, so whether instances are shared
	 * depends on the provider's binding.
	 */
	private final javax.inject.Provider<EceApiRepository> apiRepositoryProvider;
	private final javax.inject.Provider<CenterManager> configRepositoryProvider;
	private final javax.inject.Provider<UserSession> userRepositoryProvider;

	public InterestCategoriesFragmentMembersInjector(javax.inject.Provider<EceApiRepository> apiRepositoryProvider, javax.inject.Provider<CenterManager> configRepositoryProvider, javax.inject.Provider<UserSession> userRepositoryProvider)
	{
		// These null checks only run when assertions are enabled; otherwise a null provider shows
		// up later as an exception in injectMembers.
		assert apiRepositoryProvider != null;
		this.apiRepositoryProvider = apiRepositoryProvider;
		assert configRepositoryProvider != null;
		this.configRepositoryProvider = configRepositoryProvider;
		assert userRepositoryProvider != null;
		this.userRepositoryProvider = userRepositoryProvider;
	}

	public static dagger.MembersInjector<InterestCategoriesFragment> create(javax.inject.Provider<EceApiRepository> apiRepositoryProvider, javax.inject.Provider<CenterManager> configRepositoryProvider, javax.inject.Provider<UserSession> userRepositoryProvider)
	{
		return new InterestCategoriesFragmentMembersInjector(apiRepositoryProvider, configRepositoryProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(InterestCategoriesFragment instance)
	{
		// A null fragment is rejected before any provider is called.
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		else
		{
			instance.repository = this.apiRepositoryProvider.get();
			instance.configRepository = this.configRepositoryProvider.get();
			instance.userRepository = this.userRepositoryProvider.get();
		}
	}
}
