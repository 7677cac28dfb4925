package de.dorrito.mall;

import android.content.Context;

/**
 * Every get() call asks the module again, so no Context is stored here. When assertions are off, a
 * null module only fails at the first get().
 */
public final class AppModule_ProvideContextFactory implements dagger.internal.Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
