/*
 * Supplies the ECE OkHttpClient by fetching a Cache and a Context and passing them to
 * EceModule.provideOkHttpClient. It keeps no instance, so each get() builds a separate client
 * unless a caller memoizes it.
 */
package de.dorrito.mall.rest;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EceOkHttpClientFactory implements Factory<OkHttpClient> {
  private final EceModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Context> contextProvider;

  public EceOkHttpClientFactory(
      EceModule module, Provider<Cache> cacheProvider, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The module reads the Prefs user data path while building, so each client uses the value
    // current at its own get().
    return Preconditions.checkNotNull(
            module.provideOkHttpClient(cacheProvider.get(), contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      EceModule module, Provider<Cache> cacheProvider, Provider<Context> contextProvider) {
    return new EceOkHttpClientFactory(module, cacheProvider, contextProvider);
  }
}
