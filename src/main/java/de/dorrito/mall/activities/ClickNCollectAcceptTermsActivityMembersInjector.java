package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

/**
 * Member injector for ClickNCollectAcceptTermsActivity.
 */
public final class ClickNCollectAcceptTermsActivityMembersInjector implements MembersInjector<ClickNCollectAcceptTermsActivity>
{
	/**
	 * Always true, so every null check in the constructor is skipped; a null provider fails only
	 * when get() is called on it.
	 */
	private static final boolean assertionsDisabled = true;
	private final Provider<CenterManager> sessionManagerProvider;
	private final Provider<UserSession> cacheProvider;
	private final Provider<EceApiRepository> apiRepositoryProvider;
	private final Provider<BookmarkManager> settingsProvider;
	private final Provider<Prefs> userRepositoryProvider;
	/**
	 * Extra provider beyond the five the other activity injectors take; it feeds offerManager.
	 */
	private final Provider<OfferManager> offerRepositoryProvider;

	/**
	 * Six providers, one per field that injectMembers assigns; the last one supplies the
	 * OfferManager.
	 */
	public ClickNCollectAcceptTermsActivityMembersInjector(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider, final Provider<OfferManager> offerRepositoryProvider)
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
		if (!assertionsDisabled && offerRepositoryProvider == null)
		{
			throw new AssertionError();
		}
		this.offerRepositoryProvider = offerRepositoryProvider;
	}

	/**
	 * Static factory; argument order matches the constructor, with the OfferManager provider last.
	 */
	public static MembersInjector<ClickNCollectAcceptTermsActivity> create(final Provider<CenterManager> sessionManagerProvider, final Provider<UserSession> cacheProvider, final Provider<EceApiRepository> apiRepositoryProvider, final Provider<BookmarkManager> settingsProvider, final Provider<Prefs> userRepositoryProvider, final Provider<OfferManager> offerRepositoryProvider)
	{
		return new ClickNCollectAcceptTermsActivityMembersInjector(sessionManagerProvider, cacheProvider, apiRepositoryProvider, settingsProvider,
				userRepositoryProvider, offerRepositoryProvider);
	}

	@Override
	public void injectMembers(final ClickNCollectAcceptTermsActivity clickNCollectAcceptTermsActivity)
	{
		// Rejected before any field is written, so nothing is half-injected.
		if (clickNCollectAcceptTermsActivity == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each provider's get() runs once per call, in this order; if one throws, fields assigned
		// before it, offerManager last, stay as set.
		clickNCollectAcceptTermsActivity.centerStore = this.sessionManagerProvider.get();
		clickNCollectAcceptTermsActivity.userAccount = this.cacheProvider.get();
		clickNCollectAcceptTermsActivity.apiRepository = this.apiRepositoryProvider.get();
		clickNCollectAcceptTermsActivity.teaserHandler = this.settingsProvider.get();
		clickNCollectAcceptTermsActivity.appPrefs = this.userRepositoryProvider.get();
		clickNCollectAcceptTermsActivity.offerManager = this.offerRepositoryProvider.get();
	}
}
