package de.dorrito.mall;

import android.app.Application;

/**
 * No Application is stored here. Every get() calls module.provideApplication(). The null check on
 * module runs only when assertions are enabled.
 */
public final class AppModule_ProvideApplicationFactory implements dagger.internal.Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
