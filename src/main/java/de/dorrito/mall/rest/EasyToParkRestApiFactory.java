/*
 * Supplies the EasyToPark API proxy by fetching a Retrofit instance and calling the module's
 * provideEasyToParkRestApi, which uses retrofit.create. On its own, each get() creates a fresh
 * proxy; DaggerRestComponent memoizes it with DoubleCheck.
 */
package de.dorrito.mall.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EasyToParkRestApiFactory implements Factory<EasyToParkRestApi> {
  private final EasyToParkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EasyToParkRestApiFactory(EasyToParkModule module, Provider<Retrofit> retrofitProvider) {
    // These asserts are checked only when the JVM runs with assertions enabled; otherwise a null
    // fails on the first get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EasyToParkRestApi get() {
    return Preconditions.checkNotNull(
            module.provideEasyToParkRestApi(retrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EasyToParkRestApi> create(
      EasyToParkModule module, Provider<Retrofit> retrofitProvider) {
    return new EasyToParkRestApiFactory(module, retrofitProvider);
  }
}
