/*
 * Supplies the EasyToPark Retrofit instance by fetching an OkHttpClient and a Gson and calling
 * EasyToParkModule.provideRetrofit. In DaggerRestComponent the client provider is memoized, Gson
 * comes from AppComponent, and this factory is wrapped in DoubleCheck, so one Retrofit is built
 * per component.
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
public final class RetrofitFactory implements Factory<Retrofit> {
  private final EasyToParkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RetrofitFactory(
      EasyToParkModule module,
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
    // The client is requested before Gson, in argument order. A failure in either propagates, and
    // no Retrofit is built.
    return Preconditions.checkNotNull(
            module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      EasyToParkModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
}
