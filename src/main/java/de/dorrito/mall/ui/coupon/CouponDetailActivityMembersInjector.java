/*
 * Dagger members injector for CouponDetailActivity. The constructor, or create, stores five
 * providers. injectMembers then hands each provider to the matching BaseMallActivityInjector
 * helper, which fills a field inherited from the base activities. It injects no fields declared in
 * CouponDetailActivity itself.
 */
package de.dorrito.mall.ui.coupon;

import de.dorrito.mall.activities.BaseMallActivityInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

public final class CouponDetailActivityMembersInjector implements dagger.MembersInjector<CouponDetailActivity> {
	private final javax.inject.Provider<CenterManager> sessionStoreProvider;
	private final javax.inject.Provider<UserSession> userStoreProvider;
	private final javax.inject.Provider<EceApiRepository> repositoryProvider;
	private final javax.inject.Provider<BookmarkManager> trackerProvider;
	private final javax.inject.Provider<Prefs> preferencesProvider;

	public CouponDetailActivityMembersInjector(javax.inject.Provider<CenterManager> sessionStoreProvider,
											 javax.inject.Provider<UserSession> userStoreProvider, javax.inject.Provider<EceApiRepository> repositoryProvider, javax.inject.Provider<BookmarkManager> trackerProvider, javax.inject.Provider<Prefs> preferencesProvider) {
		// Because !(true) is false, this check and the four below never throw; a null provider is
		// stored as given.
		if (!(true) && sessionStoreProvider == null) {
			throw new AssertionError();
		}
		this.sessionStoreProvider = sessionStoreProvider;
		if (!(true) && userStoreProvider == null) {
			throw new AssertionError();
		}
		this.userStoreProvider = userStoreProvider;
		if (!(true) && repositoryProvider == null) {
			throw new AssertionError();
		}
		this.repositoryProvider = repositoryProvider;
		if (!(true) && trackerProvider == null) {
			throw new AssertionError();
		}
		this.trackerProvider = trackerProvider;
		if (!(true) && preferencesProvider == null) {
			throw new AssertionError();
		}
		this.preferencesProvider = preferencesProvider;
	}

	public static dagger.MembersInjector<CouponDetailActivity> create(javax.inject.Provider<CenterManager> sessionStoreProvider,
		javax.inject.Provider<UserSession> userStoreProvider, javax.inject.Provider<EceApiRepository> repositoryProvider,
		javax.inject.Provider<BookmarkManager> trackerProvider, javax.inject.Provider<Prefs> preferencesProvider) {
		return new CouponDetailActivityMembersInjector(sessionStoreProvider, userStoreProvider, repositoryProvider, trackerProvider, preferencesProvider);
	}

	/**
	 * Fails with a NullPointerException for a null activity before any provider is passed on.
	 */
	@Override public void injectMembers(CouponDetailActivity couponActivity) {
		if (couponActivity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Each helper receives the provider object itself. CenterManager goes to the center store,
		// UserSession to the user account, the repository to the API repository, BookmarkManager
		// to the teaser handler and Prefs to the app prefs.
		BaseMallActivityInjector.injectCenterStore(couponActivity, this.sessionStoreProvider);
		BaseMallActivityInjector.injectUserAccount(couponActivity, this.userStoreProvider);
		BaseMallActivityInjector.injectApiRepository(couponActivity, this.repositoryProvider);
		BaseMallActivityInjector.injectTeaserHandler(couponActivity, this.trackerProvider);
		BaseMallActivityInjector.injectAppPrefs(couponActivity, this.preferencesProvider);
	}
}
