/*
 * Fills five fields of a CustomerCardActivity from providers supplied at construction. create and
 * the constructor only store the providers; the work happens in injectMembers, which calls get on
 * each provider once and writes the result into the activity. Field names differ from provider
 * names: for example, the BookmarkManager provider feeds teaserHandler and the Prefs provider
 * feeds appPrefs.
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
 * Member injector for CustomerCardActivity.
 */
public final class CustomerCardActivityInjector implements MembersInjector<CustomerCardActivity>
{
	/**
	 * Constant true: the constructor's null guards are never taken, so null providers are accepted
	 * here and fail only inside injectMembers.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	public CustomerCardActivityInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	 * Pure forwarding factory that returns a new injector per call and keeps no cache.
	 */
	public static MembersInjector<CustomerCardActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new CustomerCardActivityInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final CustomerCardActivity customerCardActivity)
	{
		// A null target is refused with a NullPointerException before any provider is asked for a
		// value.
		if (customerCardActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Assignment runs top to bottom, one get per field; an exception from a later provider
		// leaves the earlier fields already assigned.
		customerCardActivity.centerStore = this.sessionManagerProvider.get();
		customerCardActivity.userAccount = this.cacheProvider.get();
		customerCardActivity.apiRepository = this.apiRepositoryProvider.get();
		customerCardActivity.teaserHandler = this.settingsProvider.get();
		customerCardActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
