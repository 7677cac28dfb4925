/*
 * Supplies a MoreOffersOverviewActivity with five collaborators taken from providers. create wraps
 * the constructor, which keeps the providers in final fields. injectMembers then performs one get
 * per provider and assigns the results directly to the activity's fields in a fixed order.
 */
package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

/**
 * Member injector for MoreOffersOverviewActivity.
 */
public final class MoreOffersOverviewActivityInjector implements MembersInjector<MoreOffersOverviewActivity>
{
	/**
	 * Holds true permanently, so none of the constructor's AssertionError branches can run; null
	 * providers pass through to the fields.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	/**
	 * Only captures references; the provider fields are final, so the mapping from provider to
	 * activity field is fixed for the injector's lifetime.
	 */
	public MoreOffersOverviewActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		if (!assertionsDisabled && sessionManagerProvider == null)
		{
			throw new AssertionError();
		}
		this.sessionManagerProvider = sessionManagerProvider;
		if (!assertionsDisabled && cacheProvider == null)
		{
			throw new AssertionError();
		}
		this.cacheProvider = cacheProvider;
		if (!assertionsDisabled && apiRepositoryProvider == null)
		{
			throw new AssertionError();
		}
		this.apiRepositoryProvider = apiRepositoryProvider;
		if (!assertionsDisabled && settingsProvider == null)
		{
			throw new AssertionError();
		}
		this.settingsProvider = settingsProvider;
		if (!assertionsDisabled && userRepositoryProvider == null)
		{
			throw new AssertionError();
		}
		this.userRepositoryProvider = userRepositoryProvider;
	}

	/**
	 * Returns a new injector on every call; two calls with the same providers give two equivalent,
	 * independent injectors.
	 */
	public static MembersInjector<MoreOffersOverviewActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new MoreOffersOverviewActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final MoreOffersOverviewActivity moreOffersOverviewActivity)
	{
		// Refusing null here keeps the providers from being asked for values on a call that would
		// fail anyway.
		if (moreOffersOverviewActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Values come from get at the moment of injection, not from construction; an exception in
		// any get stops the remaining assignments.
		moreOffersOverviewActivity.centerStore = this.sessionManagerProvider.get();
		moreOffersOverviewActivity.userAccount = this.cacheProvider.get();
		moreOffersOverviewActivity.apiRepository = this.apiRepositoryProvider.get();
		moreOffersOverviewActivity.teaserHandler = this.settingsProvider.get();
		moreOffersOverviewActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
