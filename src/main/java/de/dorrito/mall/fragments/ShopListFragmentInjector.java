/*
 * Copies a repository and a center manager from their providers into the package-private fields of
 * a ShopListFragment. createInjector is a static factory that calls the constructor, whose asserts
 * check the providers only when Java assertions are enabled.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class ShopListFragmentInjector implements MembersInjector<ShopListFragment> {
  private final Provider<EceApiRepository> repositoryProvider;
  private final Provider<CenterManager> settingsProvider;

  public ShopListFragmentInjector(
      Provider<EceApiRepository> repositoryProvider,
      Provider<CenterManager> settingsProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ShopListFragment> createInjector(
      Provider<EceApiRepository> repositoryProvider,
      Provider<CenterManager> settingsProvider) {
    return new ShopListFragmentInjector(repositoryProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ShopListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on each call, so whether instances are shared depends on the
    // providers.
    instance.repository = repositoryProvider.get();
    instance.appSettings = settingsProvider.get();
  }
}
