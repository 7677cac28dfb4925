/*
 * Fills the four @Inject fields of CollectPointsInfoFragment from one Provider each, calling get()
 * on every injectMembers call. Whether the same instance comes back each time is up to each
 * Provider. create is a static factory equivalent to the constructor.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class CollectPointsInfoFragmentMembersInjector implements MembersInjector<CollectPointsInfoFragment> {
  private final Provider<CenterManager> featuresProvider;

  private final Provider<UserSession> sessionProvider;

  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<Prefs> preferencesProvider;

  public CollectPointsInfoFragmentMembersInjector(
      Provider<CenterManager> featuresProvider,
      Provider<UserSession> sessionProvider,
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<Prefs> preferencesProvider) {  
    // These asserts take effect only when Java assertions are enabled. Without them, a null
    // provider shows up as a NullPointerException inside injectMembers.
    assert featuresProvider != null;
    this.featuresProvider = featuresProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<CollectPointsInfoFragment> create(
      Provider<CenterManager> featuresProvider,
      Provider<UserSession> sessionProvider,
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<Prefs> preferencesProvider) {
    return new CollectPointsInfoFragmentMembersInjector(
        featuresProvider, sessionProvider, apiRepositoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(CollectPointsInfoFragment instance) {
    // Rejects a null target before any provider is asked for a value. The targets are
    // package-private fields, which this class can set directly because it shares their package.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.features = featuresProvider.get();
    instance.session = sessionProvider.get();
    instance.apiRepository = apiRepositoryProvider.get();
    instance.preferences = preferencesProvider.get();
  }

}
