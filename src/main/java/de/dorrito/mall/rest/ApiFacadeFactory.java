/*
 * Supplies a RestApiFacade by fetching the REST API from its provider and passing it to the
 * module's provideApiFacade. DaggerRestComponent wraps the factory returned by create in
 * DoubleCheck, so there only one facade is built per component.
 */
package de.dorrito.mall.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiFacadeFactory implements Factory<RestApiFacade> {
  private final EasyToParkModule module;

  private final Provider<EasyToParkRestApi> easyToParkRestApiProvider;

  public ApiFacadeFactory(
      EasyToParkModule module, Provider<EasyToParkRestApi> easyToParkRestApiProvider) {
    assert module != null;
    this.module = module;
    assert easyToParkRestApiProvider != null;
    this.easyToParkRestApiProvider = easyToParkRestApiProvider;
  }

  @Override
  public RestApiFacade get() {
    // Without that wrapping, each call asks the provider again and builds a new facade. A null
    // from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
            module.provideApiFacade(easyToParkRestApiProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestApiFacade> create(
      EasyToParkModule module, Provider<EasyToParkRestApi> easyToParkRestApiProvider) {
    return new ApiFacadeFactory(module, easyToParkRestApiProvider);
  }
}
