package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import javax.inject.Provider;

/**
 * Member injector for DeepLinkActivity.
 */
public final class DeepLinkActivityInjector implements MembersInjector<DeepLinkActivity>
{
	/**
	 * Always true, so the constructor's null check never throws.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;

	public DeepLinkActivityInjector(final Provider<CenterManager> sessionManagerProvider)
	{
		if (!assertionsDisabled && sessionManagerProvider == null)
		{
			throw new AssertionError();
		}
		this.sessionManagerProvider = sessionManagerProvider;
	}

	public static MembersInjector<DeepLinkActivity> create(final Provider<CenterManager> sessionManagerProvider)
	{
		return new DeepLinkActivityInjector(sessionManagerProvider);
	}

	@Override
	public void injectMembers(final DeepLinkActivity deepLinkActivity)
	{
		// Rejected before the field is written.
		if (deepLinkActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// activityComponent receives the CenterManager from sessionManagerProvider, fetched once
		// per call.
		deepLinkActivity.activityComponent = this.sessionManagerProvider.get();
	}
}
