package de.dorrito.mall.fragments;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

/**
 * Fills the fragment's three repository fields, which must stay non-private so this class can
 * assign them.
 */
public final class InterestCategoriesFragmentMembersInjector implements b.a_2<InterestCategoriesFragment>
{
	private final javax.a.a_2<EceApiRepository> apiRepositoryProvider;
	private final javax.a.a_2<CenterManager> configRepositoryProvider;
	private final javax.a.a_2<UserSession> userRepositoryProvider;

	public InterestCategoriesFragmentMembersInjector(javax.a.a_2<EceApiRepository> apiRepositoryProvider, javax.a.a_2<CenterManager> configRepositoryProvider, javax.a.a_2<UserSession> userRepositoryProvider)
	{
		// These checks run only with assertions enabled. Otherwise a null provider is stored and
		// fails later, at injection.
		assert apiRepositoryProvider != null;
		this.apiRepositoryProvider = apiRepositoryProvider;
		assert configRepositoryProvider != null;
		this.configRepositoryProvider = configRepositoryProvider;
		assert userRepositoryProvider != null;
		this.userRepositoryProvider = userRepositoryProvider;
	}

	public static b.a_2<InterestCategoriesFragment> create(javax.a.a_2<EceApiRepository> apiRepositoryProvider, javax.a.a_2<CenterManager> configRepositoryProvider, javax.a.a_2<UserSession> userRepositoryProvider)
	{
		return new InterestCategoriesFragmentMembersInjector(apiRepositoryProvider, configRepositoryProvider, userRepositoryProvider);
	}

	@Override
	public void a(InterestCategoriesFragment instance)
	{
		// A null fragment is rejected before any provider is asked.
		if (instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		else
		{
			instance.repository = this.apiRepositoryProvider.a();
			instance.configRepository = this.configRepositoryProvider.a();
			instance.userRepository = this.userRepositoryProvider.a();
		}
	}
}
