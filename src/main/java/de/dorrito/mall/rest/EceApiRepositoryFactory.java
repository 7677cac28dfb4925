/*
 * Supplies an EceApiRepository by fetching the ECE REST API and a Prefs instance and passing both
 * to EceModule.provideEceApiRepository. The factory stores nothing, so every get() pulls both
 * dependencies again and builds a new repository. A null result throws NullPointerException.
 */
package de.dorrito.mall.rest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EceApiRepositoryFactory implements Factory<EceApiRepository> {
  private final EceModule module;

  private final Provider<EceRestApi> eceRestApiProvider;

  private final Provider<Prefs> sessionProvider;

  public EceApiRepositoryFactory(
      EceModule module, Provider<EceRestApi> eceRestApiProvider, Provider<Prefs> sessionProvider) {
    assert module != null;
    this.module = module;
    assert eceRestApiProvider != null;
    this.eceRestApiProvider = eceRestApiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public EceApiRepository get() {
    // Java evaluates arguments left to right, so the API provider is asked before the Prefs
    // provider. An exception from either means no repository is built.
    return Preconditions.checkNotNull(
            module.provideEceApiRepository(eceRestApiProvider.get(), sessionProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EceApiRepository> create(
      EceModule module, Provider<EceRestApi> eceRestApiProvider, Provider<Prefs> sessionProvider) {
    return new EceApiRepositoryFactory(module, eceRestApiProvider, sessionProvider);
  }
}
