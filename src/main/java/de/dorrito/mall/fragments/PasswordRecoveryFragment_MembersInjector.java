/*
 * Dagger members injector for PasswordRecoveryFragment: it keeps a RestApiFacade provider and, on
 * each injectMembers call, sets the fragment's restClient field from it.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.rest.RestApiFacade;

import javax.inject.Provider;

public final class PasswordRecoveryFragment_MembersInjector
    implements MembersInjector<PasswordRecoveryFragment> {
  private final Provider<RestApiFacade> restClientProvider;

  public PasswordRecoveryFragment_MembersInjector(
      Provider<RestApiFacade> restClientProvider) {
    assert restClientProvider != null;
    this.restClientProvider = restClientProvider;
  }

  public static MembersInjector<PasswordRecoveryFragment> create(
      Provider<RestApiFacade> restClientProvider) {
    return new PasswordRecoveryFragment_MembersInjector(restClientProvider);
  }

  @Override
  public void injectMembers(PasswordRecoveryFragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.restClient = restClientProvider.get();
  }
}
