/*
 * Fills the three injected fields of a PushNotificationDialogFragment. The constructor or create
 * stores one provider per field, and injectMembers calls each provider's get and writes the result
 * into the fragment, rejecting a null fragment with a NullPointerException.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class PushNotificationDialogFragmentMembersInjector implements MembersInjector<PushNotificationDialogFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<UserSession> pushSettingsProvider;

  private final Provider<CenterManager> geofenceConfigProvider;

  public PushNotificationDialogFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> pushSettingsProvider,
      Provider<CenterManager> geofenceConfigProvider) {
    // Asserts only run with assertions enabled; otherwise a null provider is stored and surfaces
    // as a NullPointerException at injection.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert pushSettingsProvider != null;
    this.pushSettingsProvider = pushSettingsProvider;
    assert geofenceConfigProvider != null;
    this.geofenceConfigProvider = geofenceConfigProvider;
  }

  public static MembersInjector<PushNotificationDialogFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> pushSettingsProvider,
      Provider<CenterManager> geofenceConfigProvider) {
    return new PushNotificationDialogFragmentMembersInjector(apiRepositoryProvider,
      pushSettingsProvider, geofenceConfigProvider);
  }

  @Override
  public void injectMembers(PushNotificationDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepositoryProvider.get();
    // The UserSession provider fills pushSettingsManager and the CenterManager provider fills
    // geofenceConfigManager. The fragment uses the first to record the allowed-push action and the
    // second for the geofence config.
    instance.pushSettingsManager = pushSettingsProvider.get();
    instance.geofenceConfigManager = geofenceConfigProvider.get();
  }
}
