/*
 * Dagger factory that builds a CouponPresenter from five providers, one for each constructor
 * argument. get asks every provider for a value and builds a new presenter on each call, so
 * nothing is cached here. create wraps the providers in a factory, and newInstance builds a
 * presenter directly from ready values, without any providers.
 */
package de.dorrito.mall.ui.coupon;

import android.content.Context;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

public final class CouponPresenterFactory implements dagger.internal.Factory<CouponPresenter> {
  private final javax.inject.Provider<EceApiRepository> repositoryProvider;
  private final javax.inject.Provider<CouponRedeemer> couponRepositoryProvider;
  private final javax.inject.Provider<UserSession> localStoreProvider;
  private final javax.inject.Provider<BookmarkManager> bookmarkRepositoryProvider;
  private final javax.inject.Provider<Context> contextProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails later, in get.
   */
  public CouponPresenterFactory(javax.inject.Provider<EceApiRepository> repositoryProvider, javax.inject.Provider<CouponRedeemer> couponRepositoryProvider, javax.inject.Provider<UserSession> localStoreProvider, javax.inject.Provider<BookmarkManager> bookmarkRepositoryProvider, javax.inject.Provider<Context> contextProvider) {  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert couponRepositoryProvider != null;
    this.couponRepositoryProvider = couponRepositoryProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
    assert bookmarkRepositoryProvider != null;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Values are passed in the constructor's order: repository, coupon redeemer, session, bookmark
   * manager, context.
   */
  public CouponPresenter get() {  
    return new CouponPresenter(repositoryProvider.get(), couponRepositoryProvider.get(), localStoreProvider.get(), bookmarkRepositoryProvider.get(), contextProvider.get());
  }

  public static dagger.internal.Factory<CouponPresenter> create(javax.inject.Provider<EceApiRepository> repositoryProvider, javax.inject.Provider<CouponRedeemer> couponRepositoryProvider, javax.inject.Provider<UserSession> localStoreProvider, javax.inject.Provider<BookmarkManager> bookmarkRepositoryProvider, javax.inject.Provider<Context> contextProvider) {  
    return new CouponPresenterFactory(repositoryProvider, couponRepositoryProvider, localStoreProvider, bookmarkRepositoryProvider, contextProvider);
  }

  /** Proxies {@link CouponPresenter#CouponPresenter(EceApiRepository, CouponRedeemer, UserSession, BookmarkManager, Context)}. */
  public static CouponPresenter newInstance(EceApiRepository repository, CouponRedeemer couponRepository, UserSession localStore, BookmarkManager bookmarkRepository, Context context) {  
    return new CouponPresenter(repository, couponRepository, localStore, bookmarkRepository, context);
  }
}
