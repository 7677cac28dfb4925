/*
 * Assigns the fragment's apiService field from a provider when injectMembers is called; each call
 * asks the provider again. create builds the injector, the constructor asserts that a provider was
 * given, and a null target instance is rejected with a NullPointerException.
 */
package de.dorrito.mall.fragments;

import de.dorrito.mall.rest.RestApiFacade;

public final class EasyToParkRegisterFragment_MembersInjector
    implements dagger.MembersInjector<EasyToParkRegisterFragment> {
  private final javax.inject.Provider<RestApiFacade> apiServiceProvider;

  public EasyToParkRegisterFragment_MembersInjector(javax.inject.Provider<RestApiFacade> apiServiceProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<EasyToParkRegisterFragment> create(
      javax.inject.Provider<RestApiFacade> apiServiceProvider) {
    return new EasyToParkRegisterFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(EasyToParkRegisterFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
