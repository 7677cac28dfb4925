package de.dorrito.mall.ui.coupon;

import android.content.Context;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

/**
 * Builds CouponPresenter from providers. Every get() call creates a new presenter, so instances
 * are never shared between callers.
 */
public final class CouponPresenterFactory implements b.a.b_2<CouponPresenter> {
  private final javax.a.a_2<EceApiRepository> repositoryProvider;
  private final javax.a.a_2<CouponRedeemer> couponRepositoryProvider;
  private final javax.a.a_2<UserSession> localStoreProvider;
  private final javax.a.a_2<BookmarkManager> bookmarkRepositoryProvider;
  private final javax.a.a_2<Context> contextProvider;

  public CouponPresenterFactory(javax.a.a_2<EceApiRepository> repositoryProvider, javax.a.a_2<CouponRedeemer> couponRepositoryProvider, javax.a.a_2<UserSession> localStoreProvider, javax.a.a_2<BookmarkManager> bookmarkRepositoryProvider, javax.a.a_2<Context> contextProvider) {  
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is
    // accepted here and fails later in get().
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

  @Override
  public CouponPresenter a() {
    return get();
  }

  /**
   * Asks every provider for a value on each call and passes the values in constructor order.
   */
  public CouponPresenter get() {  
    return new CouponPresenter(repositoryProvider.a(), couponRepositoryProvider.a(), localStoreProvider.a(), bookmarkRepositoryProvider.a(), contextProvider.a());
  }

  /**
   * Static factory that returns the same wiring as the constructor.
   */
  public static b.a.b_2<CouponPresenter> create(javax.a.a_2<EceApiRepository> repositoryProvider, javax.a.a_2<CouponRedeemer> couponRepositoryProvider, javax.a.a_2<UserSession> localStoreProvider, javax.a.a_2<BookmarkManager> bookmarkRepositoryProvider, javax.a.a_2<Context> contextProvider) {  
    return new CouponPresenterFactory(repositoryProvider, couponRepositoryProvider, localStoreProvider, bookmarkRepositoryProvider, contextProvider);
  }

  /** Proxies {@link CouponPresenter#CouponPresenter(EceApiRepository, CouponRedeemer, UserSession, BookmarkManager, Context)}. */
  public static CouponPresenter newInstance(EceApiRepository repository, CouponRedeemer couponRepository, UserSession localStore, BookmarkManager bookmarkRepository, Context context) {  
    return new CouponPresenter(repository, couponRepository, localStore, bookmarkRepository, context);
  }
}
