package de.dorrito.mall;

import android.content.Context;

import de.dorrito.mall.util.Prefs;

/**
 * Every a() fetches a fresh Context from contextProvider and passes it to providePreferences.
 * Nothing is cached, and both asserts run only when assertions are enabled.
 */
public final class AppModule_ProvidePreferencesFactory implements b.a.b_2<Prefs> {
  private final AppModule module;
  private final javax.a.a_2<Context> contextProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Prefs a() {
    return b.a.c_2.a(
        module.providePreferences(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<Prefs> create(AppModule module, javax.a.a_2<Context> contextProvider) {
    return new AppModule_ProvidePreferencesFactory(module, contextProvider);
  }
}
