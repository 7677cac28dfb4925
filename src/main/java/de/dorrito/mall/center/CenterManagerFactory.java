/*
 * Builds CenterManager objects for Dagger. It holds the CenterModule and one Provider per
 * constructor dependency, and get() asks each provider for a value and hands them to
 * CenterModule.provideCenterManager. Since that method calls new, each get() yields a fresh
 * CenterManager unless a caller keeps it.
 */
package de.dorrito.mall.center;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CenterCache;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class CenterManagerFactory implements Factory<CenterManager> {
  private final CenterModule module;
  private final Provider<Context> contextProvider;
  private final Provider<UserSession> centerStoreProvider;
  private final Provider<EceApiRepository> repositoryProvider;
  private final Provider<CenterCache> configStoreProvider;
  private final Provider<BookmarkManager> listStoreProvider;

  public CenterManagerFactory(
      CenterModule module,
      Provider<Context> contextProvider,
      Provider<UserSession> centerStoreProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<CenterCache> configStoreProvider,
      Provider<BookmarkManager> listStoreProvider) {
    // These assert statements only run when the JVM enables assertions. Otherwise a null argument
    // is stored and fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert centerStoreProvider != null;
    this.centerStoreProvider = centerStoreProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert configStoreProvider != null;
    this.configStoreProvider = configStoreProvider;
    assert listStoreProvider != null;
    this.listStoreProvider = listStoreProvider;
  }

  @Override
  public CenterManager get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(
        module.provideCenterManager(
            contextProvider.get(),
            centerStoreProvider.get(),
            repositoryProvider.get(),
            configStoreProvider.get(),
            listStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the constructor and adds no checks of its own.
   */
  public static Factory<CenterManager> create(
      CenterModule module,
      Provider<Context> contextProvider,
      Provider<UserSession> centerStoreProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<CenterCache> configStoreProvider,
      Provider<BookmarkManager> listStoreProvider) {
    return new CenterManagerFactory(
        module,
        contextProvider,
        centerStoreProvider,
        repositoryProvider,
        configStoreProvider,
        listStoreProvider);
  }
}
