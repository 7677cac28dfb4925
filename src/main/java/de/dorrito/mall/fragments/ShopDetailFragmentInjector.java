/*
 * Dagger members injector that fills the five package-private dependency fields of
 * ShopDetailFragment from providers. The providers are set once through the constructor or create.
 * Each injectMembers call asks every provider for a value, so each provider's own scoping decides
 * whether instances are shared.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

public final class ShopDetailFragmentInjector implements MembersInjector<ShopDetailFragment> {
  private final Provider<UserSession> bookmarksProvider;
  private final Provider<CenterManager> centerSettingsProvider;
  private final Provider<EceApiRepository> repositoryProvider;
  private final Provider<BookmarkManager> preferencesProvider;
  private final Provider<Prefs> notificationSettingsProvider;

  public ShopDetailFragmentInjector(
      Provider<UserSession> bookmarksProvider,
      Provider<CenterManager> centerSettingsProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<BookmarkManager> preferencesProvider,
      Provider<Prefs> notificationSettingsProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only at injection.
    assert bookmarksProvider != null;
    this.bookmarksProvider = bookmarksProvider;
    assert centerSettingsProvider != null;
    this.centerSettingsProvider = centerSettingsProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert notificationSettingsProvider != null;
    this.notificationSettingsProvider = notificationSettingsProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ShopDetailFragment> create(
      Provider<UserSession> bookmarksProvider,
      Provider<CenterManager> centerSettingsProvider,
      Provider<EceApiRepository> repositoryProvider,
      Provider<BookmarkManager> preferencesProvider,
      Provider<Prefs> notificationSettingsProvider) {  
      return new ShopDetailFragmentInjector(
        bookmarksProvider, 
        centerSettingsProvider, 
        repositoryProvider, 
        preferencesProvider, 
        notificationSettingsProvider);
  }

  @Override
  public void injectMembers(ShopDetailFragment instance) {
    // A null target is rejected up front with an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, with one get() per provider on each call.
    instance.bookmarks = bookmarksProvider.get();
    instance.centerSettings = centerSettingsProvider.get();
    instance.repository = repositoryProvider.get();
    instance.userPreferences = preferencesProvider.get();
    instance.notificationSettings = notificationSettingsProvider.get();
  }
}
