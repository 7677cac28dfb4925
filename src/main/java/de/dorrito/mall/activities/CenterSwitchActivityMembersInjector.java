package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

/**
 * Member injector for CenterSwitchActivity, which is no BaseMallActivity and takes only the user
 * session, the center manager and the API repository.
 */
public final class CenterSwitchActivityMembersInjector implements MembersInjector<CenterSwitchActivity>
{
	/**
	 * Always true, so each null check in the constructor is skipped; a null provider fails only
	 * when get() is called.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<UserSession> userSessionProvider;
	private final Provider<CenterManager> centerManagerProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;

	/**
	 * Keeps one provider per field that injectMembers assigns.
	 */
	public CenterSwitchActivityMembersInjector(final Provider<UserSession> userSessionProvider, final Provider<CenterManager> centerManagerProvider, final Provider<EceApiRepository> apiRepositoryProvider)
	{
		if (!assertionsDisabled && userSessionProvider == null)
		{
			throw new AssertionError();
		}
		this.userSessionProvider = userSessionProvider;
		if (!assertionsDisabled && centerManagerProvider == null)
		{
			throw new AssertionError();
		}
		this.centerManagerProvider = centerManagerProvider;
		if (!assertionsDisabled && apiRepositoryProvider == null)
		{
			throw new AssertionError();
		}
		this.apiRepositoryProvider = apiRepositoryProvider;
	}

	/**
	 * Static factory with the constructor's argument order.
	 */
	public static MembersInjector<CenterSwitchActivity> create(final Provider<UserSession> userSessionProvider, final Provider<CenterManager> centerManagerProvider, final Provider<EceApiRepository> apiRepositoryProvider)
	{
		return new CenterSwitchActivityMembersInjector(userSessionProvider, centerManagerProvider, apiRepositoryProvider);
	}

	@Override
	public void injectMembers(final CenterSwitchActivity centerSwitchActivity)
	{
		// Rejected before any field is set, so a null target is never partly injected.
		if (centerSwitchActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		centerSwitchActivity.userSession = this.userSessionProvider.get();
		centerSwitchActivity.centerManager = this.centerManagerProvider.get();
		centerSwitchActivity.apiRepository = this.apiRepositoryProvider.get();
	}
}
