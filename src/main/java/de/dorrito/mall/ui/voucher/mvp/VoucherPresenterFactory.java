package de.dorrito.mall.ui.voucher.mvp;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;
import de.dorrito.mall.rest.EceApiRepository;

/**
 * Builds a new VoucherPresenter on every call, reading each of the four providers once per
 * presenter.
 */
public final class VoucherPresenterFactory implements b.a.b_2<VoucherPresenter> {
  /**
   * This is always true, so the null checks below never throw. A null provider is stored and fails
   * only when createPresenter uses it.
   */
  private static final boolean assertionsOff = true;
  private final javax.a.a_2<EceApiRepository> repositoryProvider;
  private final javax.a.a_2<Prefs> prefsProvider;
  private final javax.a.a_2<CenterManager> centerManagerProvider;
  private final javax.a.a_2<ExpiryNotifier> expiryNotifierProvider;


  public VoucherPresenterFactory(
          javax.a.a_2<EceApiRepository> repositoryProvider,
          javax.a.a_2<Prefs> prefsProvider,
          javax.a.a_2<CenterManager> centerManagerProvider,
          javax.a.a_2<ExpiryNotifier> expiryNotifierProvider) {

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

  @Override
  public VoucherPresenter a(){
    return createPresenter();
  }

  public VoucherPresenter createPresenter() {
    return new VoucherPresenter(repositoryProvider.a(), prefsProvider.a(), centerManagerProvider.a(),
            expiryNotifierProvider.a() );
  }

  /**
   * Static counterpart of the constructor, returned as the interface type.
   */
  public static b.a.b_2<VoucherPresenter> create(
          javax.a.a_2<EceApiRepository> repositoryProvider,
          javax.a.a_2<Prefs> prefsProvider,
          javax.a.a_2<CenterManager> centerManagerProvider,
          javax.a.a_2<ExpiryNotifier> expiryNotifierProvider
  ) {
    return new VoucherPresenterFactory(repositoryProvider, prefsProvider, centerManagerProvider,
            expiryNotifierProvider);
  }

}
