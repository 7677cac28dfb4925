/*
 * Supplies BookmarkManager instances for injection: get() forwards to provideRepository, which
 * takes a DaoSession and a UserSession from the two providers on every call and hands them to
 * AppModule.provideRepository. Nothing is cached, so each get() returns a new result from the
 * module.
 */
package de.dorrito.mall.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<BookmarkManager> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<UserSession> apiClientProvider;

  public RepositoryFactory(AppModule module, Provider<DaoSession> daoSessionProvider,
      Provider<UserSession> apiClientProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces later
    // at get().
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public BookmarkManager get() {
    return provideRepository();
  }

  public BookmarkManager provideRepository() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideRepository(daoSessionProvider.get(), apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookmarkManager> create(AppModule module,
      Provider<DaoSession> daoSessionProvider, Provider<UserSession> apiClientProvider) {
    return new RepositoryFactory(module, daoSessionProvider, apiClientProvider);
  }
}
