/*
 * Dagger members injector that writes a provided EceApiRepository into CenterFloorsFragment's
 * package-private apiRepository field.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class CenterFloorsFragmentInjector
    implements MembersInjector<CenterFloorsFragment> {

  private final Provider<EceApiRepository> apiRepositoryProvider;

  public CenterFloorsFragmentInjector(Provider<EceApiRepository> apiRepositoryProvider) {
    // This check runs only when assertions are enabled.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  public static MembersInjector<CenterFloorsFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider) {
    return new CenterFloorsFragmentInjector(apiRepositoryProvider);
  }

  @Override
  public void injectMembers(CenterFloorsFragment instance) {
    // A null fragment is rejected; otherwise the provider's get() is called once per injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepositoryProvider.get();
  }
}
