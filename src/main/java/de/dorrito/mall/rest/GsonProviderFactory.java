/*
 * Supplies Gson by calling EceModule.provideGson, which returns GsonProvider.getGson(), and
 * rejects a null result with NullPointerException.
 */
package de.dorrito.mall.rest;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class GsonProviderFactory implements Factory<Gson> {
  private final EceModule module;

  public GsonProviderFactory(EceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // No other providers are involved, so the result depends only on the module given at
    // construction.
    return Preconditions.checkNotNull(
            module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(EceModule module) {
    return new GsonProviderFactory(module);
  }
}
