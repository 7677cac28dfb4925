/*
 * Builds an OkHttp Cache on each get() by giving the provided Application to the module's
 * provideCache. The factory keeps no instance, so two calls build two Cache objects over the same
 * directory.
 */
package de.dorrito.mall.rest;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CacheFactory implements Factory<Cache> {
  private final EceModule module;

  private final Provider<Application> applicationProvider;

  public CacheFactory(EceModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    // A null from provideCache is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
            module.provideCache(applicationProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(EceModule module, Provider<Application> applicationProvider) {
    return new CacheFactory(module, applicationProvider);
  }
}
