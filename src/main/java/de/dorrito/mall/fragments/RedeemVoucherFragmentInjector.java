/*
 * Dagger members injector for RedeemVoucherFragment: it fills the fragment's four package-private
 * dependency fields from providers. create and the constructor only store the providers. Each call
 * to injectMembers asks every provider for an instance and writes it into the matching field, so
 * whether the fragment gets shared or fresh objects depends on how each provider is scoped.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;

import javax.inject.Provider;

public final class RedeemVoucherFragmentInjector implements MembersInjector<RedeemVoucherFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<UserSession> userSessionProvider;

  private final Provider<ExpiryNotifier> expiryNotifierProvider;

  private final Provider<CenterManager> centerManagerProvider;

  public RedeemVoucherFragmentInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ExpiryNotifier> expiryNotifierProvider,
      Provider<CenterManager> centerManagerProvider) {  
    // These asserts only check anything when Java assertions are enabled; otherwise a null
    // provider is stored and fails later in injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert expiryNotifierProvider != null;
    this.expiryNotifierProvider = expiryNotifierProvider;
    assert centerManagerProvider != null;
    this.centerManagerProvider = centerManagerProvider;
  }

  /**
   * Static factory that gives callers a MembersInjector without naming this class.
   */
  public static MembersInjector<RedeemVoucherFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<ExpiryNotifier> expiryNotifierProvider,
      Provider<CenterManager> centerManagerProvider) {  
      return new RedeemVoucherFragmentInjector(
            apiRepositoryProvider, userSessionProvider, expiryNotifierProvider, centerManagerProvider);
  }

  @Override
  public void injectMembers(RedeemVoucherFragment instance) {
    // Fails with an explicit message instead of a bare NullPointerException on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; field order does not matter because the fields are
    // independent.
    instance.apiRepository = apiRepositoryProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.expiryNotifier = expiryNotifierProvider.get();
    instance.centerManager = centerManagerProvider.get();
  }

}
