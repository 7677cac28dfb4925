/*
 * Fills CustomerCardFragment's three @Inject fields, apiRepository, features and session, from one
 * Provider each, calling get() on every injectMembers call. create is a static factory equivalent
 * to the constructor.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class CustomerCardFragmentMembersInjector implements MembersInjector<CustomerCardFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<CenterManager> featuresProvider;

  private final Provider<UserSession> sessionProvider;

  public CustomerCardFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<CenterManager> featuresProvider,
      Provider<UserSession> sessionProvider) {  
    // These asserts take effect only when Java assertions are enabled. Without them, a null
    // provider shows up as a NullPointerException inside injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert featuresProvider != null;
    this.featuresProvider = featuresProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<CustomerCardFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<CenterManager> featuresProvider,
      Provider<UserSession> sessionProvider) {
    return new CustomerCardFragmentMembersInjector(
        apiRepositoryProvider, featuresProvider, sessionProvider);
  }

  @Override
  public void injectMembers(CustomerCardFragment instance) {
    // A null fragment fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepositoryProvider.get();
    instance.features = featuresProvider.get();
    instance.session = sessionProvider.get();
  }

}
