/*
 * Copies three dependencies into a NewsEventDetailFragment's fields: the constructor or the static
 * create factory stores one provider per field, and injectMembers later asks each provider for a
 * value and writes it straight into the fragment's package-visible fields.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class NewsEventDetailFragmentMembersInjector implements MembersInjector<NewsEventDetailFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<BookmarkManager> bookmarkManagerProvider;

  private final Provider<CenterManager> settingsProvider;

  public NewsEventDetailFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<CenterManager> settingsProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException at its get call in injectMembers.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert bookmarkManagerProvider != null;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<NewsEventDetailFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> bookmarkManagerProvider,
      Provider<CenterManager> settingsProvider) {
    return new NewsEventDetailFragmentMembersInjector(apiRepositoryProvider, bookmarkManagerProvider, settingsProvider);
  }

  @Override
  public void injectMembers(NewsEventDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field and provider names differ: the bookmark provider fills bookmarkStore and
    // settingsProvider fills centerManager.
    instance.apiRepository = apiRepositoryProvider.get();
    instance.bookmarkStore = bookmarkManagerProvider.get();
    instance.centerManager = settingsProvider.get();
  }
}
