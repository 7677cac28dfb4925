package de.dorrito.mall.ui.coupon;

import de.dorrito.mall.activities.BaseMallActivityInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

/**
 * Sets the five base-activity dependencies of a CouponDetailActivity through
 * BaseMallActivityInjector.
 */
public final class CouponDetailActivityMembersInjector implements b.a_2<CouponDetailActivity> {
	private final javax.a.a_2<CenterManager> sessionStoreProvider;
	private final javax.a.a_2<UserSession> userStoreProvider;
	private final javax.a.a_2<EceApiRepository> repositoryProvider;
	private final javax.a.a_2<BookmarkManager> trackerProvider;
	private final javax.a.a_2<Prefs> preferencesProvider;

	public CouponDetailActivityMembersInjector(javax.a.a_2<CenterManager> sessionStoreProvider,
											 javax.a.a_2<UserSession> userStoreProvider, javax.a.a_2<EceApiRepository> repositoryProvider, javax.a.a_2<BookmarkManager> trackerProvider, javax.a.a_2<Prefs> preferencesProvider) {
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

	public static b.a_2<CouponDetailActivity> create(javax.a.a_2<CenterManager> sessionStoreProvider,
		javax.a.a_2<UserSession> userStoreProvider, javax.a.a_2<EceApiRepository> repositoryProvider,
		javax.a.a_2<BookmarkManager> trackerProvider, javax.a.a_2<Prefs> preferencesProvider) {
		// Same as calling the constructor directly.
		return new CouponDetailActivityMembersInjector(sessionStoreProvider, userStoreProvider, repositoryProvider, trackerProvider, preferencesProvider);
	}

	/**
	 * A null target fails with NullPointerException before any field is set.
	 */
	@Override public void a(CouponDetailActivity couponActivity) {
		if (couponActivity == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Provider names do not match their types. sessionStoreProvider supplies the CenterManager
		// and userStoreProvider the UserSession. trackerProvider supplies the BookmarkManager
		// given to injectTeaserHandler. Match by type when changing.
		BaseMallActivityInjector.injectCenterStore(couponActivity, this.sessionStoreProvider);
		BaseMallActivityInjector.injectUserAccount(couponActivity, this.userStoreProvider);
		BaseMallActivityInjector.injectApiRepository(couponActivity, this.repositoryProvider);
		BaseMallActivityInjector.injectTeaserHandler(couponActivity, this.trackerProvider);
		BaseMallActivityInjector.injectAppPrefs(couponActivity, this.preferencesProvider);
	}
}
