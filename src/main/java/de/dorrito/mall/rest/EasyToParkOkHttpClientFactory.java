/*
 * Supplies an OkHttpClient by fetching a Cache and handing it to
 * EasyToParkModule.provideOkHttpClient. Each get() builds a new client, but DaggerRestComponent
 * wraps this factory in DoubleCheck, so there only the first call does the work.
 */
package de.dorrito.mall.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EasyToParkOkHttpClientFactory implements Factory<OkHttpClient> {
  private final EasyToParkModule module;

  private final Provider<Cache> cacheProvider;

  public EasyToParkOkHttpClientFactory(EasyToParkModule module, Provider<Cache> cacheProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // A RuntimeException from a failed TLS setup in the module passes straight through this call.
    return Preconditions.checkNotNull(
            module.provideOkHttpClient(cacheProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(EasyToParkModule module, Provider<Cache> cacheProvider) {
    return new EasyToParkOkHttpClientFactory(module, cacheProvider);
  }
}
