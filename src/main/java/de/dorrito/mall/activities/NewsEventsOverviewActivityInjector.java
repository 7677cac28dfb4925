/*
 * Populates five fields of a NewsEventsOverviewActivity from providers. The injector is a
 * stateless wrapper around its final provider fields, which it takes in create or the constructor.
 * On each injectMembers call it reads every provider once and writes the results into the
 * activity: CenterManager into centerStore, UserSession into userAccount, EceApiRepository into
 * apiRepository, BookmarkManager into teaserHandler and Prefs into appPrefs.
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
 * Member injector for NewsEventsOverviewActivity.
 */
public final class NewsEventsOverviewActivityInjector implements MembersInjector<NewsEventsOverviewActivity>
{
	/**
	 * Set to true, so every null guard in the constructor is skipped and a null provider only
	 * surfaces as a NullPointerException when get is called on it during injection.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	public NewsEventsOverviewActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	 * Delegates straight to the constructor, producing a new injector per call.
	 */
	public static MembersInjector<NewsEventsOverviewActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new NewsEventsOverviewActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final NewsEventsOverviewActivity newsEventPromotionsOverviewActivity)
	{
		// Only null is checked; the activity's current field values are ignored and overwritten
		// below.
		if (newsEventPromotionsOverviewActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each line calls get once, so the activity gets whatever the provider yields now; a
		// failing get leaves the later fields unassigned.
		newsEventPromotionsOverviewActivity.centerStore = this.sessionManagerProvider.get();
		newsEventPromotionsOverviewActivity.userAccount = this.cacheProvider.get();
		newsEventPromotionsOverviewActivity.apiRepository = this.apiRepositoryProvider.get();
		newsEventPromotionsOverviewActivity.teaserHandler = this.settingsProvider.get();
		newsEventPromotionsOverviewActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
