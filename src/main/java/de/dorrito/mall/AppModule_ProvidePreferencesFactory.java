package de.dorrito.mall;

import android.content.Context;

import de.dorrito.mall.util.Prefs;

/**
 * Every get() fetches a fresh Context from contextProvider and passes it to providePreferences.
 * Nothing is cached, and both asserts run only when assertions are enabled.
 */
public final class AppModule_ProvidePreferencesFactory implements dagger.internal.Factory<Prefs> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Prefs get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.providePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Prefs> create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvidePreferencesFactory(module, contextProvider);
  }
}
