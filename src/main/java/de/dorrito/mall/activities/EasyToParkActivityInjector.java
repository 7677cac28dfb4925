/*
 * Injects five dependencies into an EasyToParkActivity by pulling each from its stored Provider at
 * injection time rather than at construction. Because get is deferred to injectMembers, the
 * activity receives whatever each provider hands out at that moment. CenterManager goes to
 * centerStore, UserSession to userAccount, EceApiRepository to apiRepository, BookmarkManager to
 * teaserHandler and Prefs to appPrefs.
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
 * Member injector for EasyToParkActivity.
 */
public final class EasyToParkActivityInjector implements MembersInjector<EasyToParkActivity>
{
	/**
	 * Always true, which short-circuits every guard in the constructor to false, so providers are
	 * stored without any null check.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	/**
	 * Stores the providers only; no get happens here, so constructing the injector obtains no
	 * dependency.
	 */
	public EasyToParkActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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

	public static MembersInjector<EasyToParkActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new EasyToParkActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final EasyToParkActivity easyToParkActivity)
	{
		// The guard runs first, so a null activity never triggers provider lookups.
		if (easyToParkActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Five independent get calls, one per field; a failure partway through leaves the activity
		// partly injected.
		easyToParkActivity.centerStore = this.sessionManagerProvider.get();
		easyToParkActivity.userAccount = this.cacheProvider.get();
		easyToParkActivity.apiRepository = this.apiRepositoryProvider.get();
		easyToParkActivity.teaserHandler = this.settingsProvider.get();
		easyToParkActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
