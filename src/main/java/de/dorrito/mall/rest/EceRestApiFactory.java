/*
 * Supplies the ECE API proxy by fetching a Retrofit instance and calling
 * EceModule.provideEceRestApi, which runs retrofit.create. Each get() yields a new proxy.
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
public final class EceRestApiFactory implements Factory<EceRestApi> {
  private final EceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public EceRestApiFactory(EceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EceRestApi get() {
    // checkNotNull converts a null proxy into a NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideEceRestApi(retrofitProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EceRestApi> create(EceModule module, Provider<Retrofit> retrofitProvider) {
    return new EceRestApiFactory(module, retrofitProvider);
  }
}
