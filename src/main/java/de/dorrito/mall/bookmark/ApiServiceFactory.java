/*
 * Supplies OfferManager instances for dependency injection: get() forwards to provideService,
 * which takes a DaoSession and a UserSession from the two providers on every call and hands them
 * to AppModule.provideService. Nothing is cached here, so each get() returns whatever the module
 * builds from the current provider values.
 */
package de.dorrito.mall.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<OfferManager> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserSession> apiClientProvider;

  public ApiServiceFactory(AppModule module, Provider<DaoSession> daoSessionProvider,
      Provider<UserSession> apiClientProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public OfferManager get() {
    return provideService();
  }

  public OfferManager provideService() {
    // checkNotNull turns a null from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideService(daoSessionProvider.get(), apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OfferManager> create(AppModule module,
      Provider<DaoSession> daoSessionProvider, Provider<UserSession> apiClientProvider) {
    return new ApiServiceFactory(module, daoSessionProvider, apiClientProvider);
  }
}
