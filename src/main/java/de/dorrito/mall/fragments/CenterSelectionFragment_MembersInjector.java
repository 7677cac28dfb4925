package de.dorrito.mall.fragments;

import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;

/**
 * Fills the three dependency fields of CenterSelectionFragment. The field names differ from the
 * provider names: userStore fills dataStore, and configStore fills appChecker.
 */
public final class CenterSelectionFragment_MembersInjector implements b.a_2<CenterSelectionFragment> {
  private final javax.a.a_2<EceApiRepository> apiRepository;
  private final javax.a.a_2<UserSession> userStore;
  private final javax.a.a_2<CenterManager> configStore;

  public CenterSelectionFragment_MembersInjector(
      javax.a.a_2<EceApiRepository> apiRepositoryProvider,
      javax.a.a_2<UserSession> userStoreProvider,
      javax.a.a_2<CenterManager> configStoreProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails later, during injection.
    assert apiRepositoryProvider != null;
    this.apiRepository = apiRepositoryProvider;
    assert userStoreProvider != null;
    this.userStore = userStoreProvider;
    assert configStoreProvider != null;
    this.configStore = configStoreProvider;
  }

  public static b.a_2<CenterSelectionFragment> create(
      javax.a.a_2<EceApiRepository> apiRepositoryProvider,
      javax.a.a_2<UserSession> userStoreProvider,
      javax.a.a_2<CenterManager> configStoreProvider) {
    return new CenterSelectionFragment_MembersInjector(
        apiRepositoryProvider, userStoreProvider, configStoreProvider);
  }

  @Override
  public void a(CenterSelectionFragment instance) {
    // Injecting into null is rejected up front rather than failing on the first field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so repeated injection can assign new instances.
    instance.apiRepository = apiRepository.a();
    instance.dataStore = userStore.a();
    instance.appChecker = configStore.a();
  }
}
