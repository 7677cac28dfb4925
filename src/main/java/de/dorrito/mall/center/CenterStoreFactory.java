/*
 * Dagger factory for UserSession. The constructor keeps the CenterModule plus providers for
 * context, Prefs, repository, CouponRedeemer and LocalDataStore. Each get() pulls one value from
 * every provider, in that order, and passes them to CenterModule.provideCenterStore, which builds
 * a new UserSession per call; nothing here caches it.
 */
package de.dorrito.mall.center;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.bookmark.LocalDataStore;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class CenterStoreFactory implements Factory<UserSession> {
  private final CenterModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Prefs> preferencesProvider;
  private final Provider<EceApiRepository> repositoryProvider;
  private final Provider<CouponRedeemer> storeProvider;
  private final Provider<LocalDataStore> sessionStoreProvider;

  public CenterStoreFactory(
      CenterModule module,
      Provider<Context> contextProvider,
      Provider<Prefs> preferencesProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<CouponRedeemer> storeProvider,
      Provider<LocalDataStore> sessionStoreProvider) {
    // With assertions disabled, a null here is not caught until get() uses it.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public UserSession get() {
    // A null from the module ends in a NullPointerException carrying the message below instead of
    // being returned.
    return Preconditions.checkNotNull(
        module.provideCenterStore(
            contextProvider.get(),
            preferencesProvider.get(),
            repositoryProvider.get(),
            storeProvider.get(),
            sessionStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, but typed as the Factory interface.
   */
  public static Factory<UserSession> create(
      CenterModule module,
      Provider<Context> contextProvider,
      Provider<Prefs> preferencesProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<CouponRedeemer> storeProvider,
      Provider<LocalDataStore> sessionStoreProvider) {
    return new CenterStoreFactory(
        module,
        contextProvider,
        preferencesProvider,
        repositoryProvider,
        storeProvider,
        sessionStoreProvider);
  }
}
