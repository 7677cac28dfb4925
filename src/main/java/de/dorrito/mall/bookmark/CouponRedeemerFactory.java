/*
 * Supplies CouponRedeemer instances for injection: get() forwards to provideCouponRedeemer, which
 * takes a DaoSession from the provider and passes it to AppModule.provideCouponRedeemer on every
 * call.
 */
package de.dorrito.mall.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class CouponRedeemerFactory implements Factory<CouponRedeemer> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;

  public CouponRedeemerFactory(AppModule module, Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public CouponRedeemer get() {
    return provideCouponRedeemer();
  }

  public CouponRedeemer provideCouponRedeemer() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideCouponRedeemer(daoSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CouponRedeemer> create(AppModule module,
      Provider<DaoSession> daoSessionProvider) {
    return new CouponRedeemerFactory(module, daoSessionProvider);
  }
}
