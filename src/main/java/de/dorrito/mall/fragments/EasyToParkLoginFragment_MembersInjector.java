/*
 * Dagger members injector for EasyToParkLoginFragment. The constructor, or the static create
 * factory, stores providers for RestApiFacade and CenterManager, and each injectMembers call reads
 * both and assigns them to the fragment's restClient and settings fields.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.rest.RestApiFacade;

import javax.inject.Provider;

public final class EasyToParkLoginFragment_MembersInjector
    implements MembersInjector<EasyToParkLoginFragment> {
  private final Provider<RestApiFacade> restClientProvider;
  private final Provider<CenterManager> settingsProvider;

  public EasyToParkLoginFragment_MembersInjector(
      Provider<RestApiFacade> restClientProvider,
      Provider<CenterManager> settingsProvider) {
    // The asserts only run when assertions are enabled; with assertions off, a null provider is
    // accepted here and fails later, when injectMembers calls it.
    assert restClientProvider != null;
    this.restClientProvider = restClientProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<EasyToParkLoginFragment> create(
      Provider<RestApiFacade> restClientProvider,
      Provider<CenterManager> settingsProvider) {
    return new EasyToParkLoginFragment_MembersInjector(restClientProvider, settingsProvider);
  }

  @Override
  public void injectMembers(EasyToParkLoginFragment instance) {
    // A null fragment is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.restClient = restClientProvider.get();
    instance.settings = settingsProvider.get();
  }
}
