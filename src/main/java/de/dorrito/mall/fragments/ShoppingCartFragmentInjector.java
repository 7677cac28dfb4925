/*
 * Copies an offer manager and a center manager from their providers into the package-private
 * fields of a ShoppingCartFragment. The static createInjector calls the constructor, whose asserts
 * check the providers only when Java assertions are enabled.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import javax.inject.Provider;

public final class ShoppingCartFragmentInjector implements MembersInjector<ShoppingCartFragment> {
  private final Provider<OfferManager> cartRepositoryProvider;
  private final Provider<CenterManager> settingsProvider;

  public ShoppingCartFragmentInjector(
      Provider<OfferManager> cartRepositoryProvider,
      Provider<CenterManager> settingsProvider) {
    assert cartRepositoryProvider != null;
    this.cartRepositoryProvider = cartRepositoryProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ShoppingCartFragment> createInjector(
      Provider<OfferManager> cartRepositoryProvider,
      Provider<CenterManager> settingsProvider) {
    return new ShoppingCartFragmentInjector(cartRepositoryProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ShoppingCartFragment instance) {
    // A null fragment is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cartRepository = cartRepositoryProvider.get();
    instance.appSettings = settingsProvider.get();
  }
}
