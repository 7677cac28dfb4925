/*
 * Dagger member injector that fills the five package-private dependency fields of
 * OfferOverviewFragment2. The constructor keeps one Provider per field, and injectMembers calls
 * each provider's get at injection time, so the fragment receives whatever instance the binding
 * yields. The static create factory only wraps the constructor.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class OfferOverviewFragmentMembersInjector2 implements MembersInjector<OfferOverviewFragment2> {
  private final Provider<EceApiRepository> apiRepositoryProvider;

  private final Provider<CouponRedeemer> couponEventsProvider;

  private final Provider<BookmarkManager> bookmarkEventsProvider;

  private final Provider<UserSession> userManagerProvider;

  private final Provider<CenterManager> settingsProvider;

  public OfferOverviewFragmentMembersInjector2(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<CouponRedeemer> couponEventsProvider,
      Provider<BookmarkManager> bookmarkEventsProvider,
      Provider<UserSession> userManagerProvider,
      Provider<CenterManager> settingsProvider) {
    // These asserts check for null providers only when Java assertions are enabled.
    assert apiRepositoryProvider != null;
    this.apiRepositoryProvider = apiRepositoryProvider;
    assert couponEventsProvider != null;
    this.couponEventsProvider = couponEventsProvider;
    assert bookmarkEventsProvider != null;
    this.bookmarkEventsProvider = bookmarkEventsProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<OfferOverviewFragment2> create(
      Provider<EceApiRepository> apiRepositoryProvider,
      Provider<CouponRedeemer> couponEventsProvider,
      Provider<BookmarkManager> bookmarkEventsProvider,
      Provider<UserSession> userManagerProvider,
      Provider<CenterManager> settingsProvider) {  
    return new OfferOverviewFragmentMembersInjector2(
        apiRepositoryProvider, couponEventsProvider, bookmarkEventsProvider, userManagerProvider, settingsProvider);
  }


  @Override
  public void injectMembers(OfferOverviewFragment2 instance) {
    // Rejects a null fragment before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per call; whether the instance is shared depends on the
    // provider's binding.
    instance.apiRepository = apiRepositoryProvider.get();
    instance.couponEvents = couponEventsProvider.get();
    instance.bookmarkEvents = bookmarkEventsProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.settings = settingsProvider.get();
  }
}
