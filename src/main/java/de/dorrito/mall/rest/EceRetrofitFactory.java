/*
 * Supplies a Retrofit instance for the ECE backend by fetching an OkHttpClient and a Gson and
 * passing them to EceModule.provideRetrofit. Every get() asks both providers again, so unless they
 * memoize, each Retrofit sits on a freshly built client.
 */
package de.dorrito.mall.rest;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EceRetrofitFactory implements Factory<Retrofit> {
  private final EceModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public EceRetrofitFactory(
      EceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is requested before Gson, in argument order. An exception from either provider
    // propagates, and no Retrofit is built.
    return Preconditions.checkNotNull(
            module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      EceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new EceRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
}
