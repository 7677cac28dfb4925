/*
 * Fills the activity's repository, session and center manager fields from three providers. create
 * wraps the constructor, and injectMembers calls each provider's get() on every call, so whether
 * instances are shared depends on the providers.
 */
package de.dorrito.mall.ui.standalonecenterswitch;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class StandaloneCenterAppSwitchActivity_MembersInjector
    implements MembersInjector<StandaloneCenterAppSwitchActivity> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<UserSession> userManagerProvider;

  private final Provider<CenterManager> centerStoreProvider;

  public StandaloneCenterAppSwitchActivity_MembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> userManagerProvider,
      Provider<CenterManager> centerStoreProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later in injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert centerStoreProvider != null;
    this.centerStoreProvider = centerStoreProvider;
  }

  public static MembersInjector<StandaloneCenterAppSwitchActivity> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<UserSession> userManagerProvider,
      Provider<CenterManager> centerStoreProvider) {
    return new StandaloneCenterAppSwitchActivity_MembersInjector(
        apiRepositoryProvider, userManagerProvider, centerStoreProvider);
  }

  @Override
  public void injectMembers(StandaloneCenterAppSwitchActivity instance) {
    // A null target is rejected up front instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity's fields are package-private, which lets this class in the same package assign
    // them.
    instance.apiRepository = apiRepositoryProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.centerStore = centerStoreProvider.get();
  }
}
