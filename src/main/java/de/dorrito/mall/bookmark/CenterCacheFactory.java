/*
 * Supplies CenterCache instances for injection: get() forwards to provideCenterCache, which takes
 * a DaoSession from the provider and passes it to AppModule.provideCenterCache on every call.
 */
package de.dorrito.mall.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class CenterCacheFactory implements Factory<CenterCache> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;

  public CenterCacheFactory(AppModule module, Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public CenterCache get() {
    return provideCenterCache();
  }

  public CenterCache provideCenterCache() {
    // A null result from the module becomes a NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(module.provideCenterCache(daoSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CenterCache> create(AppModule module,
      Provider<DaoSession> daoSessionProvider) {
    return new CenterCacheFactory(module, daoSessionProvider);
  }
}
