/*
 * Dagger members injector for EasyToParkDashboardFragment: it holds a CenterManager provider and,
 * on each injectMembers call, assigns a value from that provider to the fragment's settings field.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;

import javax.inject.Provider;

public final class EasyToParkDashboardFragment_MembersInjector implements MembersInjector<EasyToParkDashboardFragment> {
  private final Provider<CenterManager> settingsProvider;

  public EasyToParkDashboardFragment_MembersInjector(Provider<CenterManager> settingsProvider) {
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<EasyToParkDashboardFragment> create(
      Provider<CenterManager> settingsProvider) {
    return new EasyToParkDashboardFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(EasyToParkDashboardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so the field gets whatever the provider returns at that
    // moment.
    instance.settings = settingsProvider.get();
  }
}
