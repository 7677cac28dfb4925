/*
 * Dagger members injector for OfferDetailFragment: it holds five providers and, on injectMembers,
 * takes one value from each and assigns it to the fragment's package-private store fields. Whether
 * the same instance is returned each time depends on each provider's scope.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class OfferDetailFragmentMembersInjector implements MembersInjector<OfferDetailFragment> {
  /**
   * One provider per injected field of OfferDetailFragment, in the order they are assigned.
   */
  private final Provider<EceApiRepository> apiRepositoryProvider;
  private final Provider<OfferManager> sessionStoreProvider;
  private final Provider<BookmarkManager> accountStoreProvider;
  private final Provider<CenterManager> settingsStoreProvider;
  private final Provider<UserSession> favoriteStoreProvider;

  public OfferDetailFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<OfferManager> sessionStoreProvider,
      Provider<BookmarkManager> accountStoreProvider,
      Provider<CenterManager> settingsStoreProvider,
      Provider<UserSession> favoriteStoreProvider) {
    // Java checks these asserts only when assertions are enabled at runtime, so a null provider
    // may otherwise pass until get is called on it.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
    assert favoriteStoreProvider != null;
    this.favoriteStoreProvider = favoriteStoreProvider;
  }

  /**
   * Static factory that only calls the constructor with the same five providers.
   */
  public static MembersInjector<OfferDetailFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<OfferManager> sessionStoreProvider,
      Provider<BookmarkManager> accountStoreProvider,
      Provider<CenterManager> settingsStoreProvider,
      Provider<UserSession> favoriteStoreProvider) {
    return new OfferDetailFragmentMembersInjector(
        apiRepositoryProvider,
        sessionStoreProvider,
        accountStoreProvider,
        settingsStoreProvider,
        favoriteStoreProvider);
  }

  /**
   * A null fragment throws NullPointerException; otherwise every call fetches fresh values from
   * all five providers and overwrites the fields.
   */
  @Override
  public void injectMembers(OfferDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepositoryProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.accountStore = accountStoreProvider.get();
    instance.settingsStore = settingsStoreProvider.get();
    instance.favoriteStore = favoriteStoreProvider.get();
  }
}
