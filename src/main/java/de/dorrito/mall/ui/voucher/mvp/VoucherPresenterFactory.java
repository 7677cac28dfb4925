/*
 * Builds VoucherPresenter instances for Dagger's injection graph from four providers, one for each
 * constructor argument. create, or the constructor, stores the providers. Each get or
 * createPresenter call asks every provider for one value and passes the values to a new presenter.
 */
package de.dorrito.mall.ui.voucher.mvp;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;
import de.dorrito.mall.rest.EceApiRepository;

public final class VoucherPresenterFactory implements dagger.internal.Factory<VoucherPresenter> {
  /**
   * This is held at true, so every null check in the constructor is skipped and the providers are
   * stored as given.
   */
  private static final boolean assertionsOff = true;
  private final javax.inject.Provider<EceApiRepository> repositoryProvider;
  private final javax.inject.Provider<Prefs> prefsProvider;
  private final javax.inject.Provider<CenterManager> centerManagerProvider;
  private final javax.inject.Provider<ExpiryNotifier> expiryNotifierProvider;


  public VoucherPresenterFactory(
          javax.inject.Provider<EceApiRepository> repositoryProvider,
          javax.inject.Provider<Prefs> prefsProvider,
          javax.inject.Provider<CenterManager> centerManagerProvider,
          javax.inject.Provider<ExpiryNotifier> expiryNotifierProvider) {

    if (!assertionsOff && repositoryProvider == null) {
      throw new AssertionError();
    }
    this.repositoryProvider = repositoryProvider;
    if (!assertionsOff && prefsProvider == null) {
      throw new AssertionError();
    }
    this.prefsProvider = prefsProvider;
    if (!assertionsOff && centerManagerProvider == null) {
      throw new AssertionError();
    }
    this.centerManagerProvider = centerManagerProvider;
    if (!assertionsOff && expiryNotifierProvider == null) {
      throw new AssertionError();
    }
    this.expiryNotifierProvider = expiryNotifierProvider;
  }

  /**
   * Dagger calls this. It returns a new presenter on each call rather than caching one.
   */
  @Override
  public VoucherPresenter get(){
    return createPresenter();
  }

  /**
   * The argument order must match VoucherPresenter's constructor: repository, prefs, center
   * manager, expiry notifier.
   */
  public VoucherPresenter createPresenter() {
    return new VoucherPresenter(repositoryProvider.get(), prefsProvider.get(), centerManagerProvider.get(),
            expiryNotifierProvider.get() );
  }

  /**
   * Static entry point that wraps the constructor and returns the factory typed as Dagger's
   * Factory interface.
   */
  public static dagger.internal.Factory<VoucherPresenter> create(
          javax.inject.Provider<EceApiRepository> repositoryProvider,
          javax.inject.Provider<Prefs> prefsProvider,
          javax.inject.Provider<CenterManager> centerManagerProvider,
          javax.inject.Provider<ExpiryNotifier> expiryNotifierProvider
  ) {
    return new VoucherPresenterFactory(repositoryProvider, prefsProvider, centerManagerProvider,
            expiryNotifierProvider);
  }

}
