package de.dorrito.mall;

import android.content.Context;

import de.dorrito.mall.helper.alarm.ExpiryNotifier;

/**
 * No scoping happens here. Every get() fetches a Context and has the module build a new
 * ExpiryNotifier and AlarmScheduler, so two injections receive two separate instances.
 */
public final class AppModule_ProvideGeofenceHelperFactory
    implements dagger.internal.Factory<ExpiryNotifier> {
  private final AppModule module;
  private final javax.inject.Provider<Context> contextProvider;

  public AppModule_ProvideGeofenceHelperFactory(
      AppModule module, javax.inject.Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExpiryNotifier get() {
    return dagger.internal.Preconditions.checkNotNull(
        module.provideGeofenceHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<ExpiryNotifier> create(
      AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new AppModule_ProvideGeofenceHelperFactory(module, contextProvider);
  }
}
