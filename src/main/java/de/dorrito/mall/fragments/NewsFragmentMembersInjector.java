/*
 * Fills a NewsFragment's two injected fields from providers given to the constructor or to create,
 * calling each provider's get once per injectMembers call and rejecting a null fragment with a
 * NullPointerException.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.rest.EceApiRepository;
import javax.inject.Provider;

public final class NewsFragmentMembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<BookmarkManager> userManagerProvider;

  public NewsFragmentMembersInjector(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> userManagerProvider) {
    // The null checks here are asserts, so without assertions enabled a null provider is stored
    // and only fails when its get is called.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NewsFragment> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<BookmarkManager> userManagerProvider) {
    return new NewsFragmentMembersInjector(apiRepositoryProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiRepository = apiRepositoryProvider.get();
    // The BookmarkManager provider fills the field named userManager.
    instance.userManager = userManagerProvider.get();
  }
}
