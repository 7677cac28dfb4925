/*
 * Dagger members injector for BookmarkOverviewFragment. It holds one Provider per dependency, and
 * injectMembers asks each provider for an instance and writes it into the fragment's
 * package-private fields. The factory method create and the constructor take the providers in the
 * same order: contentRepository, bookmarkRepository, userSession, bookmarkStore.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;

import javax.inject.Provider;

public final class BookmarkOverviewFragmentInjector
    implements MembersInjector<BookmarkOverviewFragment> {

  private final Provider<CouponRedeemer> contentRepositoryProvider;
  private final Provider<BookmarkManager> bookmarkRepositoryProvider;
  private final Provider<UserSession> userSessionProvider;

  private final Provider<CenterManager> bookmarkStoreProvider;

  public BookmarkOverviewFragmentInjector(Provider<CouponRedeemer> contentRepositoryProvider,
      Provider<BookmarkManager> bookmarkRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<CenterManager> bookmarkStoreProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert contentRepositoryProvider != null;
    this.contentRepositoryProvider = contentRepositoryProvider;
    assert bookmarkRepositoryProvider != null;
    this.bookmarkRepositoryProvider = bookmarkRepositoryProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert bookmarkStoreProvider != null;
    this.bookmarkStoreProvider = bookmarkStoreProvider;
  }

  public static MembersInjector<BookmarkOverviewFragment> create(
      Provider<CouponRedeemer> contentRepositoryProvider,
      Provider<BookmarkManager> bookmarkRepositoryProvider,
      Provider<UserSession> userSessionProvider,
      Provider<CenterManager> bookmarkStoreProvider) {
    return new BookmarkOverviewFragmentInjector(contentRepositoryProvider, bookmarkRepositoryProvider, userSessionProvider, bookmarkStoreProvider);
  }

  @Override
  public void injectMembers(BookmarkOverviewFragment instance) {
    // A null fragment is rejected up front. After that, each provider's get() is called once per
    // injection and the result is assigned to its field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contentRepository = contentRepositoryProvider.get();
    instance.bookmarkRepository = bookmarkRepositoryProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.bookmarkStore = bookmarkStoreProvider.get();
  }
}
