/*
 * A Dagger members injector for CenterSelectionFragment. It sets apiRepository, then dataStore
 * from the UserSession provider, then appChecker from the CenterManager provider. get() is called
 * on each provider at every injection, so the provider decides whether the instances are shared.
 */
package de.dorrito.mall.fragments;

import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;

public final class CenterSelectionFragment_MembersInjector implements dagger.MembersInjector<CenterSelectionFragment> {
  private final javax.inject.Provider<EceApiRepository> apiRepository;
  private final javax.inject.Provider<UserSession> userStore;
  private final javax.inject.Provider<CenterManager> configStore;

  public CenterSelectionFragment_MembersInjector(
      javax.inject.Provider<EceApiRepository> apiRepositoryProvider,
      javax.inject.Provider<UserSession> userStoreProvider,
      javax.inject.Provider<CenterManager> configStoreProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepository = apiRepositoryProvider;
    assert userStoreProvider != null;
    this.userStore = userStoreProvider;
    assert configStoreProvider != null;
    this.configStore = configStoreProvider;
  }

  public static dagger.MembersInjector<CenterSelectionFragment> create(
      javax.inject.Provider<EceApiRepository> apiRepositoryProvider,
      javax.inject.Provider<UserSession> userStoreProvider,
      javax.inject.Provider<CenterManager> configStoreProvider) {
    return new CenterSelectionFragment_MembersInjector(
        apiRepositoryProvider, userStoreProvider, configStoreProvider);
  }

  @Override
  public void injectMembers(CenterSelectionFragment instance) {
    // A null fragment is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepository.get();
    instance.dataStore = userStore.get();
    instance.appChecker = configStore.get();
  }
}
