/*
 * Assigns the four service fields of OfferOverviewFragment from Dagger providers. create and the
 * constructor only store the providers. injectMembers calls get on each provider every time it
 * runs, so whether the fragment gets a shared or a fresh instance depends on how each provider is
 * bound.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class OfferOverviewFragmentMembersInjector implements MembersInjector<OfferOverviewFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<CenterManager> centerManagerProvider;

  private final Provider<UserSession> userSessionProvider;

  public OfferOverviewFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<CenterManager> centerManagerProvider,
      Provider<UserSession> userSessionProvider) {
    // These asserts only run when assertions are enabled. Otherwise a null provider is stored and
    // only fails later, inside injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert bookmarkManagerProvider != null;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    assert centerManagerProvider != null;
    this.centerManagerProvider = centerManagerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static MembersInjector<OfferOverviewFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<CenterManager> centerManagerProvider,
      Provider<UserSession> userSessionProvider) {
    return new OfferOverviewFragmentMembersInjector(
        apiRepositoryProvider, bookmarkManagerProvider, centerManagerProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(OfferOverviewFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target fields are package-private, so this class has to stay in the fragment's package.
    instance.apiRepository = apiRepositoryProvider.get();
    instance.bookmarkManager = bookmarkManagerProvider.get();
    instance.centerManager = centerManagerProvider.get();
    instance.userSession = userSessionProvider.get();
  }
}
