package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

/**
 * Member injector for CenterFloorMapActivity.
 */
public final class CenterFloorMapActivityMembersInjector implements MembersInjector<CenterFloorMapActivity>
{
	/**
	 * Always true, so each null check in the constructor is skipped; a null provider fails only
	 * when get() is called.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;

	/**
	 * Keeps one provider per field that injectMembers assigns.
	 */
	public CenterFloorMapActivityMembersInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	 * Static factory with the constructor's argument order.
	 */
	public static MembersInjector<CenterFloorMapActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new CenterFloorMapActivityMembersInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final CenterFloorMapActivity centerFloorMapActivity)
	{
		// Rejected before any field is set, so a null target is never partly injected.
		if (centerFloorMapActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each provider's get() runs once per call, in this order; a throwing provider leaves the
		// fields before it already assigned.
		centerFloorMapActivity.centerStore = this.sessionManagerProvider.get();
		centerFloorMapActivity.userAccount = this.cacheProvider.get();
		centerFloorMapActivity.apiRepository = this.apiRepositoryProvider.get();
		centerFloorMapActivity.teaserHandler = this.settingsProvider.get();
		centerFloorMapActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
