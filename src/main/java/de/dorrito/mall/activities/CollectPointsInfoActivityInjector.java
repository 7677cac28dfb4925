/*
 * Copies five dependencies from providers into the fields of a CollectPointsInfoActivity. The
 * constructor, usually reached through create, keeps one Provider per dependency. Each
 * injectMembers call then asks every provider for a value and assigns it to the matching activity
 * field. The injector holds nothing but those providers, so one instance can inject any number of
 * activities.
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
 * Member injector for CollectPointsInfoActivity.
 */
public final class CollectPointsInfoActivityInjector implements MembersInjector<CollectPointsInfoActivity>
{
	/**
	 * Fixed at true, so each !assertionsDisabled guard below is false and never throws; a null
	 * provider is stored unchanged and fails only when injectMembers calls get on it.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	public CollectPointsInfoActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	 * Forwards the five providers, in unchanged order, to the constructor and returns the result
	 * typed as MembersInjector.
	 */
	public static MembersInjector<CollectPointsInfoActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new CollectPointsInfoActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider,
				userRepositoryProvider);
	}

	@Override
	public void injectMembers(final CollectPointsInfoActivity pointsActivity)
	{
		// Checked before any get, so no provider is invoked for an unusable target.
		if (pointsActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Values are fetched anew on every call; if one get throws, fields set on earlier lines
		// keep their new values and later ones are left as they were.
		pointsActivity.centerStore = this.sessionManagerProvider.get();
		pointsActivity.userAccount = this.cacheProvider.get();
		pointsActivity.apiRepository = this.apiRepositoryProvider.get();
		pointsActivity.teaserHandler = this.settingsProvider.get();
		pointsActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
