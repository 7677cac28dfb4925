package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

/**
 * Member injector for ClickNCollectConfirmationActivity.
 */
public final class ClickNCollectConfirmationActivityMembersInjector implements MembersInjector<ClickNCollectConfirmationActivity>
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
	public ClickNCollectConfirmationActivityMembersInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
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
	public static MembersInjector<ClickNCollectConfirmationActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider)
	{
		return new ClickNCollectConfirmationActivityMembersInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider, userRepositoryProvider);
	}

	@Override
	public void injectMembers(final ClickNCollectConfirmationActivity clickNCollectConfirmationActivity)
	{
		// Rejected before any field is set, so a null target is never partly injected.
		if (clickNCollectConfirmationActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each provider's get() runs once per call, in this order; a throwing provider leaves the
		// fields before it already assigned.
		clickNCollectConfirmationActivity.centerStore = this.sessionManagerProvider.get();
		clickNCollectConfirmationActivity.userAccount = this.cacheProvider.get();
		clickNCollectConfirmationActivity.apiRepository = this.apiRepositoryProvider.get();
		clickNCollectConfirmationActivity.teaserHandler = this.settingsProvider.get();
		clickNCollectConfirmationActivity.appPrefs = this.userRepositoryProvider.get();
	}
}
