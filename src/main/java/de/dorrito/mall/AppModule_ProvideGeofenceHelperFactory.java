package de.dorrito.mall;

import android.content.Context;

import de.dorrito.mall.helper.alarm.ExpiryNotifier;

/**
 * No scoping happens here. Every a() fetches a Context and has the module build a new
 * ExpiryNotifier and AlarmScheduler, so two injections receive two separate instances.
 */
public final class AppModule_ProvideGeofenceHelperFactory
    implements b.a.b_2<ExpiryNotifier> {
  private final AppModule module;
  private final javax.a.a_2<Context> contextProvider;

  public AppModule_ProvideGeofenceHelperFactory(
      AppModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExpiryNotifier a() {
    return b.a.c_2.a(
        module.provideGeofenceHelper(contextProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b.a.b_2<ExpiryNotifier> create(
      AppModule module, javax.a.a_2<Context> contextProvider) {
    return new AppModule_ProvideGeofenceHelperFactory(module, contextProvider);
  }
}
