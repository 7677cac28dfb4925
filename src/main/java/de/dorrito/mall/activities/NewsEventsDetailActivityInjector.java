/*
 * Wires five dependencies into a NewsEventsDetailActivity. Providers are collected through create
 * or the constructor and kept unchanged. injectMembers checks the target for null, then calls get
 * on each provider in turn and stores the value in the activity. Nothing is cached between calls,
 * so every injection asks the providers again.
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
 * Member injector for NewsEventsDetailActivity.
 */
public final class NewsEventsDetailActivityInjector implements MembersInjector<NewsEventsDetailActivity>
{
	/**
	 * True, so the !assertionsDisabled conditions below always evaluate false and no provider is
	 * ever rejected at construction.
	 */
	private static final boolean assertionsDisabled = true;
	/**
	 * Feeds centerStore; the remaining providers feed userAccount, apiRepository, teaserHandler
	 * and appPrefs, in declaration order.
	 */
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	public NewsEventsDetailActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	 * Static entry point that simply delegates to the constructor with the same five arguments.
	 */
	public static MembersInjector<NewsEventsDetailActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new NewsEventsDetailActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final NewsEventsDetailActivity newsEventPromotionDetailActivity)
	{
		// Throwing before any get means a null target leaves every provider untouched.
		if (newsEventPromotionDetailActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Assignments follow the provider field order; if a get fails midway, the fields already
		// assigned are not rolled back.
		newsEventPromotionDetailActivity.centerStore = this.sessionManagerProvider.get();
		newsEventPromotionDetailActivity.userAccount = this.cacheProvider.get();
		newsEventPromotionDetailActivity.apiRepository = this.apiRepositoryProvider.get();
		newsEventPromotionDetailActivity.teaserHandler = this.settingsProvider.get();
		newsEventPromotionDetailActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
