/*
 * Sets the fragment's package-private userManager from a provider, calling get() again on every
 * injectMembers call.
 */
package de.dorrito.mall.ui.voucher;

import dagger.MembersInjector;
import de.dorrito.mall.center.UserSession;
import javax.inject.Provider;

public final class VoucherListFragment_MembersInjector implements MembersInjector<VoucherListFragment> {
  private final Provider<UserSession> userManagerProvider;

  public VoucherListFragment_MembersInjector(Provider<UserSession> userManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<VoucherListFragment> create(Provider<UserSession> userManagerProvider) {
    return new VoucherListFragment_MembersInjector(userManagerProvider);
  }

  @Override
  public void injectMembers(VoucherListFragment instance) {
    // A null fragment is rejected with NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userManager = userManagerProvider.get();
  }
}
