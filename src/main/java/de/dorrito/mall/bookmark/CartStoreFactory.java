/*
 * Supplies LocalDataStore instances for injection: get() forwards to provideCartStore, which takes
 * a DaoSession from the provider and passes it to AppModule.provideCartStore on every call.
 */
package de.dorrito.mall.bookmark;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.dorrito.mall.greendao.DaoSession;
import javax.inject.Provider;

public final class CartStoreFactory implements Factory<LocalDataStore> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;

  public CartStoreFactory(AppModule module, Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public LocalDataStore get() {
    return provideCartStore();
  }

  public LocalDataStore provideCartStore() {
    // Preconditions.checkNotNull turns a null return from the module into a NullPointerException
    // with this message instead of handing null to the caller.
    return Preconditions.checkNotNull(module.provideCartStore(daoSessionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalDataStore> create(AppModule module,
      Provider<DaoSession> daoSessionProvider) {
    return new CartStoreFactory(module, daoSessionProvider);
  }
}
