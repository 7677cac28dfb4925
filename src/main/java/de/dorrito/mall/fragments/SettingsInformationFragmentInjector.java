/*
 * Dagger members injector that sets SettingsInformationFragment's package-private centerManager
 * field from a provider each time injectMembers runs; create is a static factory around the
 * constructor.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;

import javax.inject.Provider;

public final class SettingsInformationFragmentInjector implements MembersInjector<SettingsInformationFragment> {
  private final Provider<CenterManager> centerManagerProvider;

  public SettingsInformationFragmentInjector(Provider<CenterManager> centerManagerProvider) {  
    // Only checked when Java assertions are enabled.
    assert centerManagerProvider != null;
    this.centerManagerProvider = centerManagerProvider;
  }

  public static MembersInjector<SettingsInformationFragment> create(Provider<CenterManager> centerManagerProvider) {  
      return new SettingsInformationFragmentInjector(centerManagerProvider);
  }

  @Override
  public void injectMembers(SettingsInformationFragment instance) {
    // Rejects a null target with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.centerManager = centerManagerProvider.get();
  }

}
