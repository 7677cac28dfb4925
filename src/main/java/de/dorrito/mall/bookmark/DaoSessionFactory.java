/*
 * Supplies the DaoSession for injection: get() forwards to provideDaoSession, which passes the
 * Application from its provider into AppModule.createDatabase.
 */
package de.dorrito.mall.bookmark;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class DaoSessionFactory implements Factory<DaoSession> {
  private final AppModule module;
  private final Provider<Application> applicationProvider;

  public DaoSessionFactory(AppModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DaoSession get() {
    return provideDaoSession();
  }

  public DaoSession provideDaoSession() {
    // Each call opens a new DatabaseUpgradeHelper and a new session; this factory does no caching
    // of its own.
    return Preconditions.checkNotNull(module.createDatabase(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoSession> create(AppModule module,
      Provider<Application> applicationProvider) {
    return new DaoSessionFactory(module, applicationProvider);
  }
}
