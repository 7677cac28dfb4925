package de.dorrito.mall;

import android.app.Application;
import android.content.Context;

import de.dorrito.mall.activities.BaseMallActivity;
import de.dorrito.mall.activities.BaseMallActivityInjector;
import de.dorrito.mall.activities.BookmarkOverviewActivity;
import de.dorrito.mall.activities.BookmarkOverviewActivityMembersInjector;
import de.dorrito.mall.activities.CenterFloorMapActivity;
import de.dorrito.mall.activities.CenterFloorMapActivityMembersInjector;
import de.dorrito.mall.activities.CenterSwitchActivity;
import de.dorrito.mall.activities.CenterSwitchActivityMembersInjector;
import de.dorrito.mall.activities.ClickNCollectAcceptTermsActivity;
import de.dorrito.mall.activities.ClickNCollectAcceptTermsActivityMembersInjector;
import de.dorrito.mall.activities.ClickNCollectConfirmationActivity;
import de.dorrito.mall.activities.ClickNCollectConfirmationActivityMembersInjector;
import de.dorrito.mall.activities.CollectPointsInfoActivity;
import de.dorrito.mall.activities.CollectPointsInfoActivityInjector;
import de.dorrito.mall.activities.CustomerCardActivity;
import de.dorrito.mall.activities.CustomerCardActivityInjector;
import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.activities.DeepLinkActivityInjector;
import de.dorrito.mall.activities.EasyToParkActivity;
import de.dorrito.mall.activities.EasyToParkActivityInjector;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.MainActivityInjector;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.MoreOffersOverviewActivityInjector;
import de.dorrito.mall.activities.NewsEventsDetailActivity;
import de.dorrito.mall.activities.NewsEventsDetailActivityInjector;
import de.dorrito.mall.activities.NewsEventsOverviewActivity;
import de.dorrito.mall.activities.NewsEventsOverviewActivityInjector;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.OfferDetailActivityInjector;
import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.activities.ProfileActivityMembersInjector;
import de.dorrito.mall.activities.QuestionnaireActivity;
import de.dorrito.mall.activities.QuestionnaireActivityInjector;
import de.dorrito.mall.activities.RedeemVoucherActivity;
import de.dorrito.mall.activities.RedeemVoucherActivityInjector;
import de.dorrito.mall.activities.ShoppingCartActivity;
import de.dorrito.mall.activities.ShoppingCartActivityInjector;
import de.dorrito.mall.activities.SplashActivity;
import de.dorrito.mall.activities.SplashActivityInjector;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.activities.WebviewActivityInjector;
import de.dorrito.mall.adapters2.CenterSelectionAdapterDelegate;
import de.dorrito.mall.adapters2.CenterSelectionDelegateInjector;
import de.dorrito.mall.adapters2.CenterTeaserDelegate;
import de.dorrito.mall.adapters2.CenterTeaserDelegateMembersInjector;
import de.dorrito.mall.adapters2.TinderDelegate;
import de.dorrito.mall.adapters.delegates.TinderDelegateMembersInjector;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.adapters2.VoucherTeaserMembersInjector;
import de.dorrito.mall.bookmark.ApiServiceFactory;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.BookmarkModule;
import de.dorrito.mall.bookmark.CartStoreFactory;
import de.dorrito.mall.bookmark.CenterCache;
import de.dorrito.mall.bookmark.CenterCacheFactory;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.bookmark.CouponRedeemerFactory;
import de.dorrito.mall.bookmark.DaoSessionFactory;
import de.dorrito.mall.bookmark.LocalDataStore;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.bookmark.RepositoryFactory;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.CenterManagerFactory;
import de.dorrito.mall.center.CenterModule;
import de.dorrito.mall.center.CenterStoreFactory;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.fragments.BookmarkOverviewFragment;
import de.dorrito.mall.fragments.BookmarkOverviewFragmentInjector;
import de.dorrito.mall.fragments.CenterFloorsFragment;
import de.dorrito.mall.fragments.CenterFloorsFragmentInjector;
import de.dorrito.mall.fragments.CenterSelectionFragment;
import de.dorrito.mall.fragments.CenterSelectionFragment2;
import de.dorrito.mall.fragments.CenterSelectionFragmentMembersInjector;
import de.dorrito.mall.fragments.CenterSelectionFragment_MembersInjector;
import de.dorrito.mall.fragments.CenterSwitchFragment;
import de.dorrito.mall.fragments.ClickNCollectOverviewFragment;
import de.dorrito.mall.fragments.ClickNCollectOverviewFragment_MembersInjector;
import de.dorrito.mall.fragments.CollectPointsInfoFragment;
import de.dorrito.mall.fragments.CollectPointsInfoFragmentMembersInjector;
import de.dorrito.mall.fragments.CustomerCardFragment;
import de.dorrito.mall.fragments.CustomerCardFragmentMembersInjector;
import de.dorrito.mall.fragments.EasyToParkDashboardFragment;
import de.dorrito.mall.fragments.EasyToParkDashboardFragment_MembersInjector;
import de.dorrito.mall.fragments.FirstVoucherDialogFragment;
import de.dorrito.mall.fragments.FirstVoucherDialogFragmentMembersInjector;
import de.dorrito.mall.fragments.GiftCardConfirmationFragment;
import de.dorrito.mall.fragments.GiftCardConfirmationFragment_MembersInjector;
import de.dorrito.mall.fragments.HomeFragment;
import de.dorrito.mall.fragments.InterestCategoriesDialog;
import de.dorrito.mall.fragments.InterestCategoriesDialogMembersInjector;
import de.dorrito.mall.fragments.InterestCategoriesFragment;
import de.dorrito.mall.fragments.InterestCategoriesFragmentMembersInjector;
import de.dorrito.mall.fragments.NewsEventDetailFragment;
import de.dorrito.mall.fragments.NewsEventDetailFragmentMembersInjector;
import de.dorrito.mall.fragments.NewsFragment;
import de.dorrito.mall.fragments.NewsFragmentMembersInjector;
import de.dorrito.mall.fragments.OfferDetailFragment;
import de.dorrito.mall.fragments.OfferDetailFragmentMembersInjector;
import de.dorrito.mall.fragments.OfferOverviewFragment;
import de.dorrito.mall.fragments.OfferOverviewFragment2;
import de.dorrito.mall.fragments.OfferOverviewFragmentMembersInjector;
import de.dorrito.mall.fragments.OfferOverviewFragmentMembersInjector2;
import de.dorrito.mall.fragments.OfferPageFragmentMembersInjector;
import de.dorrito.mall.fragments.PointsFragment;
import de.dorrito.mall.fragments.PointsFragmentMembersInjector;
import de.dorrito.mall.fragments.PointsInfoDialog;
import de.dorrito.mall.fragments.PointsInfoDialogMembersInjector;
import de.dorrito.mall.fragments.PushNotificationDialogFragment;
import de.dorrito.mall.fragments.PushNotificationDialogFragmentMembersInjector;
import de.dorrito.mall.fragments.RedeemVoucherFragment;
import de.dorrito.mall.fragments.RedeemVoucherFragmentInjector;
import de.dorrito.mall.fragments.RepositoryFragmentMembersInjector;
import de.dorrito.mall.fragments.SettingsInformationFragment;
import de.dorrito.mall.fragments.SettingsInformationFragmentInjector;
import de.dorrito.mall.fragments.ShopDetailFragment;
import de.dorrito.mall.fragments.ShopDetailFragmentInjector;
import de.dorrito.mall.fragments.ShopListFragment;
import de.dorrito.mall.fragments.ShopListFragmentInjector;
import de.dorrito.mall.fragments.ShoppingCartFragment;
import de.dorrito.mall.fragments.ShoppingCartFragmentInjector;
import de.dorrito.mall.fragments.WebPageFragment;
import de.dorrito.mall.fragments.WebPageFragmentMembersInjector;
import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;
import de.dorrito.mall.rest.CacheFactory;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.rest.EceApiRepositoryFactory;
import de.dorrito.mall.rest.EceModule;
import de.dorrito.mall.rest.EceOkHttpClientFactory;
import de.dorrito.mall.rest.EceRestApi;
import de.dorrito.mall.rest.EceRestApiFactory;
import de.dorrito.mall.rest.EceRetrofitFactory;
import de.dorrito.mall.rest.GsonProviderFactory;
import de.dorrito.mall.service.GcmRegistrationIntentService;
import de.dorrito.mall.service.GcmRegistrationIntentServiceInjector;
import de.dorrito.mall.service.GeofenceTransitionsIntentService;
import de.dorrito.mall.service.GeofenceTransitionsIntentServiceInjector;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;
import de.dorrito.mall.ui.coupon.CouponDetailActivityMembersInjector;
import de.dorrito.mall.ui.coupon.CouponDetailFragment;
import de.dorrito.mall.ui.coupon.CouponDetailFragment_MembersInjector;
import de.dorrito.mall.ui.coupon.CouponPresenter;
import de.dorrito.mall.ui.coupon.CouponPresenterFactory;
import de.dorrito.mall.ui.profile.ProfilePresenter;
import de.dorrito.mall.ui.profile.ProfileViewModelFactory;
import de.dorrito.mall.ui.settings.NotificationSettingsFragment;
import de.dorrito.mall.ui.settings.NotificationSettingsFragment_MembersInjector;
import de.dorrito.mall.ui.settings.NotificationSettingsPresenterImpl;
import de.dorrito.mall.ui.settings.NotificationSettingsPresenter_Factory;
import de.dorrito.mall.ui.settings.ShopNotificationPresenter;
import de.dorrito.mall.ui.settings.ShopNotificationPresenter_Factory;
import de.dorrito.mall.ui.standalonecenterswitch.StandaloneCenterAppSwitchActivity;
import de.dorrito.mall.ui.standalonecenterswitch.StandaloneCenterAppSwitchActivity_MembersInjector;
import de.dorrito.mall.ui.voucher.VoucherListFragment;
import de.dorrito.mall.ui.voucher.VoucherListFragment_MembersInjector;
import de.dorrito.mall.ui.voucher.mvp.VoucherPresenter;
import de.dorrito.mall.ui.voucher.mvp.VoucherPresenterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Object graph behind AppComponent. Every provider and member injector is built once in
 * initialize, in dependency order, and the getters and inject methods only read those fields.
 * Several field names do not match the type they hold, so check the generic type and the factory
 * on the right-hand side rather than the name.
 */
public final class MallComponent implements AppComponent {
  /**
   * Fixed to true in the static block, so the null check in the constructor never runs.
   */
  private static final boolean assertionsDisabled;
  private javax.a.a_2<Application> provideApplicationProvider;
  private javax.a.a_2<Cache> httpCacheProvider;
  private javax.a.a_2<Context> provideContextProvider;
  private javax.a.a_2<Prefs> providePreferencesProvider;
  private javax.a.a_2<OkHttpClient> eceOkHttpClientProvider;
  private javax.a.a_2<com.google.gson.f_2> gsonProvider;
  private javax.a.a_2<Retrofit> eceRetrofitProvider;
  private javax.a.a_2<EceRestApi> eceRestApiProvider;
  private javax.a.a_2<EceApiRepository> apiRepositoryProvider;
  private javax.a.a_2<DaoSession> daoSessionProvider;
  private javax.a.a_2<CouponRedeemer> localDataStoreProvider;
  private javax.a.a_2<LocalDataStore> cartStoreProvider;
  private javax.a.a_2<UserSession> centerStoreProvider;
  private javax.a.a_2<CenterCache> repositoryFactoryProvider;
  private javax.a.a_2<BookmarkManager> requestFactoryProvider;
  private javax.a.a_2<CenterManager> centerManagerProvider;
  private javax.a.a_2<CouponPresenter> couponComponentProvider;
  private javax.a.a_2<ShopNotificationPresenter> settingsComponentProvider;
  private javax.a.a_2<NotificationSettingsPresenterImpl> settingsRepositoryProvider;
  private javax.a.a_2<ProfilePresenter> voucherComponentProvider;
  private javax.a.a_2<ExpiryNotifier> provideGeofenceHelperProvider;
  private javax.a.a_2<VoucherPresenter> voucherRepositoryProvider;
  private b.a_2<SplashActivity> splashActivity2MembersInjector;
  private b.a_2<BookmarkOverviewActivity> bookmarkOverviewActivityMembersInjector;
  private b.a_2<WebviewActivity> webviewActivityMembersInjector;
  private b.a_2<CenterFloorMapActivity> centerFloorMapActivityMembersInjector;
  private javax.a.a_2<OfferManager> bindOfferManagerProvider;
  private b.a_2<ClickNCollectAcceptTermsActivity> clickNCollectAcceptTermsActivityMembersInjector;
  private b.a_2<ClickNCollectConfirmationActivity> clickNCollectConfirmationActivityMembersInjector;
  private b.a_2<CollectPointsInfoActivity> collectPointsInfoActivityMembersInjector;
  private b.a_2<CustomerCardActivity> customerCardActivityMembersInjector;
  private b.a_2<EasyToParkActivity> easyToParkActivityMembersInjector;
  private b.a_2<MainActivity> mainActivityMembersInjector;
  private b.a_2<OfferDetailActivity> offerDetailActivityMembersInjector;
  private b.a_2<NewsEventsOverviewActivity> newsEventsOverviewActivityMembersInjector;
  private b.a_2<NewsEventsDetailActivity> newsEventsDetailActivityMembersInjector;
  private b.a_2<MoreOffersOverviewActivity> moreOffersOverviewActivityMembersInjector;
  private b.a_2<ProfileActivity> profileActivityMembersInjector;
  private b.a_2<QuestionnaireActivity> questionnaireActivityMembersInjector;
  private b.a_2<RedeemVoucherActivity> redeemVoucherActivityMembersInjector;
  private b.a_2<ShoppingCartActivity> shoppingCartActivityMembersInjector;
  private b.a_2<CenterSwitchActivity> centerSwitchActivityMembersInjector;
  private b.a_2<CenterSelectionFragment2> centerSelectionFragment2MembersInjector;
  private b.a_2<CenterSelectionFragment> centerSelectionFragmentMembersInjector;
  private b.a_2<ClickNCollectOverviewFragment> clickNCollectOverviewFragmentMembersInjector;
  private b.a_2<CenterFloorsFragment> centerFloorsFragmentMembersInjector;
  private b.a_2<OfferDetailFragment> offerDetailFragmentMembersInjector;
  private b.a_2<CollectPointsInfoFragment> collectPointsInfoFragmentMembersInjector;
  private b.a_2<VoucherListFragment> voucherListFragmentMembersInjector;
  private b.a_2<CustomerCardFragment> customerCardFragmentMembersInjector;
  private b.a_2<HomeFragment> homeFragmentMembersInjector;
  private b.a_2<NewsEventDetailFragment> newsEventDetailFragmentMembersInjector;
  private b.a_2<NewsFragment> newsFragmentMembersInjector;
  private b.a_2<OfferOverviewFragment2> offerOverviewFragment2MembersInjector;
  private b.a_2<PointsFragment> pointsFragmentMembersInjector;
  private b.a_2<InterestCategoriesFragment> interestCategoriesFragmentMembersInjector;
  private b.a_2<InterestCategoriesDialog> interestCategoriesDialogMembersInjector;
  private b.a_2<PushNotificationDialogFragment> pushNotificationDialogFragmentMembersInjector;
  private b.a_2<RedeemVoucherFragment> redeemVoucherFragmentMembersInjector;
  private b.a_2<ShopDetailFragment> shopDetailFragmentMembersInjector;
  private b.a_2<ShopListFragment> shopListFragmentMembersInjector;
  private b.a_2<WebPageFragment> webPageFragmentMembersInjector;
  private b.a_2<GcmRegistrationIntentService> gcmRegistrationIntentServiceMembersInjector;
  private b.a_2<GeofenceTransitionsIntentService> geofenceTransitionsIntentServiceMembersInjector;
  private b.a_2<OfferOverviewFragment> offerOverviewFragmentMembersInjector;
  private b.a_2<CenterSwitchFragment> centerSwitchFragmentMembersInjector;
  private b.a_2<CouponDetailActivity> couponDetailActivityMembersInjector;
  private b.a_2<BookmarkOverviewFragment> bookmarkOverviewFragmentMembersInjector;
  private b.a_2<NotificationSettingsFragment> notificationSettingsFragmentMembersInjector;
  private b.a_2<DeepLinkActivity> deepLinkActivityMembersInjector;
  private b.a_2<ShoppingCartFragment> shoppingCartFragmentMembersInjector;
  private b.a_2<CouponDetailFragment> couponDetailFragmentMembersInjector;
  private b.a_2<EasyToParkDashboardFragment> easyToParkDashboardFragmentMembersInjector;
  private b.a_2<SettingsInformationFragment> settingsInformationFragmentMembersInjector;
  private b.a_2<BaseMallActivity> baseMallActivityMembersInjector;
  private b.a_2<GiftCardConfirmationFragment> giftCardConfirmationFragmentMembersInjector;
  private b.a_2<TinderDelegate> tinderDelegateMembersInjector;
  private b.a_2<VoucherTeaserAdapter> voucherTeaserAdapterMembersInjector;
  private b.a_2<PointsInfoDialog> pointsInfoDialogMembersInjector;
  private b.a_2<FirstVoucherDialogFragment> firstVoucherDialogFragmentMembersInjector;
  private b.a_2<CenterSelectionAdapterDelegate> centerSelectionAdapterDelegateMembersInjector;
  private b.a_2<CenterTeaserDelegate> centerTeaserDelegateMembersInjector;
  private b.a_2<StandaloneCenterAppSwitchActivity> standaloneCenterAppSwitchActivityMembersInjector;
  
  static {
    assertionsDisabled = true;
  }
  
  /**
   * Only MallComponentBuilder.build() calls this, and it passes itself, so builder is never null
   * here. All fields are set before the constructor returns, so no getter or inject method can see
   * an unset field on a built component.
   */
  private MallComponent(final MallComponentBuilder builder) {
    if ((!de.dorrito.mall.MallComponent.assertionsDisabled) && (builder == null)) {
      throw new AssertionError();
    }
    this.initialize(builder);
  }
  
  /**
   * Entry point for creating the component. AppModule and EceModule must be set before build();
   * the other two modules fall back to defaults.
   */
  public static MallComponentBuilder builder() {
    return new MallComponentBuilder();
  }
  
  /**
   * Order matters. Each create call receives the current value of the provider fields it is given.
   * If a line moves above the line that assigns one of its inputs, that factory is handed null,
   * and nothing here detects it. The core graph runs application, cache, context, prefs, network,
   * repository, DaoSession, stores, UserSession and then CenterManager. The injectors come last
   * because they consume almost all of these.
   */
  private void initialize(final MallComponentBuilder builder) {
    // Assigned first because both the HTTP cache and the DaoSession are built from the Application
    // provider.
    this.provideApplicationProvider = b.a.a_2.a(AppModule_ProvideApplicationFactory.create(builder.module));
    this.httpCacheProvider = b.a.a_2.a(CacheFactory.create(builder.restModule, this.provideApplicationProvider));
    this.provideContextProvider = b.a.a_2.a(AppModule_ProvideContextFactory.create(builder.module));
    // Preferences take the Context provider, so the line above has to stay ahead of this one.
    this.providePreferencesProvider = b.a.a_2.a(AppModule_ProvidePreferencesFactory.create(builder.module, this.provideContextProvider));
    // The HTTP client takes the cache and the Context, so lines 275 and 276 must run first.
    this.eceOkHttpClientProvider = b.a.a_2.a(EceOkHttpClientFactory.create(builder.restModule, this.httpCacheProvider, this.provideContextProvider));
    this.gsonProvider = b.a.a_2.a(GsonProviderFactory.create(builder.restModule));
    // Retrofit needs both the HTTP client and the Gson provider. Moving the Gson line below this
    // would pass null.
    this.eceRetrofitProvider = b.a.a_2.a(EceRetrofitFactory.create(builder.restModule, this.eceOkHttpClientProvider, this.gsonProvider));
    this.eceRestApiProvider = b.a.a_2.a(EceRestApiFactory.create(builder.restModule, this.eceRetrofitProvider));
    // The API repository sits on top of the REST API and the preferences. Nearly every presenter
    // and injector below takes this provider.
    this.apiRepositoryProvider = b.a.a_2.a(EceApiRepositoryFactory.create(builder.restModule, this.eceRestApiProvider, this.providePreferencesProvider));
    // One DaoSession provider feeds five stores: CouponRedeemer, LocalDataStore, CenterCache,
    // BookmarkManager and OfferManager.
    this.daoSessionProvider = b.a.a_2.a(DaoSessionFactory.create(builder.bookmarkModule, this.provideApplicationProvider));
    // This field holds the CouponRedeemer from CouponRedeemerFactory.
    this.localDataStoreProvider = b.a.a_2.a(CouponRedeemerFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    // This field holds the LocalDataStore from CartStoreFactory.
    this.cartStoreProvider = b.a.a_2.a(CartStoreFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    // This field holds the UserSession. It needs context, preferences, API repository,
    // CouponRedeemer and LocalDataStore, so lines 276, 277, 282, 284 and 285 must all come first.
    // getSessionManager returns from this field.
    this.centerStoreProvider = b.a.a_2.a(CenterStoreFactory.create(builder.centerModule, this.provideContextProvider, this.providePreferencesProvider, this.apiRepositoryProvider, this.localDataStoreProvider, this.cartStoreProvider));
    // This field holds the CenterCache, built from the DaoSession only.
    this.repositoryFactoryProvider = b.a.a_2.a(CenterCacheFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    // This field holds the BookmarkManager. It depends on the UserSession, so it must follow line
    // 286.
    this.requestFactoryProvider = b.a.a_2.a(RepositoryFactory.create(builder.bookmarkModule, this.daoSessionProvider, this.centerStoreProvider));
    // CenterManager is the last core entry. It needs the UserSession, the API repository, the
    // CenterCache and the BookmarkManager, which makes it the deepest node in the graph.
    this.centerManagerProvider = b.a.a_2.a(CenterManagerFactory.create(builder.centerModule, this.provideContextProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.repositoryFactoryProvider, this.requestFactoryProvider));
    // This and the next three presenter providers are stored directly from their factories,
    // without the b.a.a_2.a call that wraps every entry above.
    this.couponComponentProvider = CouponPresenterFactory.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.centerStoreProvider, this.requestFactoryProvider, this.provideContextProvider);
    this.settingsComponentProvider = ShopNotificationPresenter_Factory.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider);
    this.settingsRepositoryProvider = NotificationSettingsPresenter_Factory.create(this.apiRepositoryProvider, this.providePreferencesProvider);
    this.voucherComponentProvider = ProfileViewModelFactory.create(this.apiRepositoryProvider, this.centerStoreProvider);
    // ExpiryNotifier is assigned here because VoucherPresenterFactory on the next line and the
    // RedeemVoucherFragment injector both take it.
    this.provideGeofenceHelperProvider = b.a.a_2.a(AppModule_ProvideGeofenceHelperFactory.create(builder.module, this.provideContextProvider));
    this.voucherRepositoryProvider = VoucherPresenterFactory.create(this.apiRepositoryProvider, this.providePreferencesProvider, this.centerManagerProvider, this.provideGeofenceHelperProvider);
    // From here on only member injectors are built. Every core provider they take is already
    // assigned above.
    this.splashActivity2MembersInjector = SplashActivityInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    // Most activity injectors take the same five providers in this order: CenterManager,
    // UserSession, API repository, BookmarkManager, preferences. The argument order has to match
    // each create signature, because several of these share types with neighbouring arguments only
    // by position.
    this.bookmarkOverviewActivityMembersInjector = BookmarkOverviewActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.webviewActivityMembersInjector = WebviewActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.centerFloorMapActivityMembersInjector = CenterFloorMapActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    // The OfferManager provider is assigned here, just before its first consumer. Any injector
    // that takes it must stay below this line.
    this.bindOfferManagerProvider = b.a.a_2.a(ApiServiceFactory.create(builder.bookmarkModule, this.daoSessionProvider, this.centerStoreProvider));
    // Unlike the plain activity injectors, this one takes the OfferManager as a sixth argument.
    // The OfferDetailActivity and ShoppingCartActivity injectors do the same.
    this.clickNCollectAcceptTermsActivityMembersInjector = ClickNCollectAcceptTermsActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider, this.bindOfferManagerProvider);
    this.clickNCollectConfirmationActivityMembersInjector = ClickNCollectConfirmationActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.collectPointsInfoActivityMembersInjector = CollectPointsInfoActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.customerCardActivityMembersInjector = CustomerCardActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.easyToParkActivityMembersInjector = EasyToParkActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.mainActivityMembersInjector = MainActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.offerDetailActivityMembersInjector = OfferDetailActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider, this.bindOfferManagerProvider);
    this.newsEventsOverviewActivityMembersInjector = NewsEventsOverviewActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.newsEventsDetailActivityMembersInjector = NewsEventsDetailActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.moreOffersOverviewActivityMembersInjector = MoreOffersOverviewActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.profileActivityMembersInjector = ProfileActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.questionnaireActivityMembersInjector = QuestionnaireActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.redeemVoucherActivityMembersInjector = RedeemVoucherActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.shoppingCartActivityMembersInjector = ShoppingCartActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider, this.bindOfferManagerProvider);
    this.centerSwitchActivityMembersInjector = CenterSwitchActivityMembersInjector.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider);
    // The CenterSelectionFragment2 field is filled from CenterSelectionFragmentMembersInjector.
    // The next line fills the CenterSelectionFragment field from
    // CenterSelectionFragment_MembersInjector. The two class names differ only by the underscore,
    // so they are easy to swap.
    this.centerSelectionFragment2MembersInjector = CenterSelectionFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.centerSelectionFragmentMembersInjector = CenterSelectionFragment_MembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.clickNCollectOverviewFragmentMembersInjector = ClickNCollectOverviewFragment_MembersInjector.create(this.apiRepositoryProvider, this.bindOfferManagerProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.centerFloorsFragmentMembersInjector = CenterFloorsFragmentInjector.create(this.apiRepositoryProvider);
    this.offerDetailFragmentMembersInjector = OfferDetailFragmentMembersInjector.create(this.apiRepositoryProvider, this.bindOfferManagerProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.collectPointsInfoFragmentMembersInjector = CollectPointsInfoFragmentMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.providePreferencesProvider);
    this.voucherListFragmentMembersInjector = VoucherListFragment_MembersInjector.create(this.centerStoreProvider);
    this.customerCardFragmentMembersInjector = CustomerCardFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    // The injector used for HomeFragment comes from RepositoryFragmentMembersInjector. It takes
    // six providers, including the CouponRedeemer.
    this.homeFragmentMembersInjector = RepositoryFragmentMembersInjector.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider, this.providePreferencesProvider);
    this.newsEventDetailFragmentMembersInjector = NewsEventDetailFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider, this.centerManagerProvider);
    this.newsFragmentMembersInjector = NewsFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider);
    this.offerOverviewFragment2MembersInjector = OfferOverviewFragmentMembersInjector2.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.requestFactoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.pointsFragmentMembersInjector = PointsFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.providePreferencesProvider, this.centerManagerProvider);
    this.interestCategoriesFragmentMembersInjector = InterestCategoriesFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.interestCategoriesDialogMembersInjector = InterestCategoriesDialogMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.pushNotificationDialogFragmentMembersInjector = PushNotificationDialogFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.redeemVoucherFragmentMembersInjector = RedeemVoucherFragmentInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.provideGeofenceHelperProvider, this.centerManagerProvider);
    this.shopDetailFragmentMembersInjector = ShopDetailFragmentInjector.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.shopListFragmentMembersInjector = ShopListFragmentInjector.create(this.apiRepositoryProvider, this.centerManagerProvider);
    this.webPageFragmentMembersInjector = WebPageFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.gcmRegistrationIntentServiceMembersInjector = GcmRegistrationIntentServiceInjector.create(this.apiRepositoryProvider);
    this.geofenceTransitionsIntentServiceMembersInjector = GeofenceTransitionsIntentServiceInjector.create(this.apiRepositoryProvider);
    this.offerOverviewFragmentMembersInjector = OfferOverviewFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    // The injector used for CenterSwitchFragment comes from OfferPageFragmentMembersInjector.
    this.centerSwitchFragmentMembersInjector = OfferPageFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.couponDetailActivityMembersInjector = CouponDetailActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.bookmarkOverviewFragmentMembersInjector = BookmarkOverviewFragmentInjector.create(this.localDataStoreProvider, this.requestFactoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.notificationSettingsFragmentMembersInjector = NotificationSettingsFragment_MembersInjector.create(this.providePreferencesProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.deepLinkActivityMembersInjector = DeepLinkActivityInjector.create(this.centerManagerProvider);
    this.shoppingCartFragmentMembersInjector = ShoppingCartFragmentInjector.create(this.bindOfferManagerProvider, this.centerManagerProvider);
    this.couponDetailFragmentMembersInjector = CouponDetailFragment_MembersInjector.create(this.requestFactoryProvider, this.centerManagerProvider);
    this.easyToParkDashboardFragmentMembersInjector = EasyToParkDashboardFragment_MembersInjector.create(this.centerManagerProvider);
    this.settingsInformationFragmentMembersInjector = SettingsInformationFragmentInjector.create(this.centerManagerProvider);
    // BaseMallActivity gets the same five providers, in the same order, as the other activity
    // injectors.
    this.baseMallActivityMembersInjector = BaseMallActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.giftCardConfirmationFragmentMembersInjector = GiftCardConfirmationFragment_MembersInjector.create(this.centerManagerProvider);
    this.tinderDelegateMembersInjector = TinderDelegateMembersInjector.create(this.centerStoreProvider);
    this.voucherTeaserAdapterMembersInjector = VoucherTeaserMembersInjector.create(this.centerStoreProvider);
    this.pointsInfoDialogMembersInjector = PointsInfoDialogMembersInjector.create(this.providePreferencesProvider);
    this.firstVoucherDialogFragmentMembersInjector = FirstVoucherDialogFragmentMembersInjector.create(this.centerStoreProvider, this.providePreferencesProvider);
    this.centerSelectionAdapterDelegateMembersInjector = CenterSelectionDelegateInjector.create(this.centerManagerProvider);
    this.centerTeaserDelegateMembersInjector = CenterTeaserDelegateMembersInjector.create(this.centerManagerProvider);
    this.standaloneCenterAppSwitchActivityMembersInjector = StandaloneCenterAppSwitchActivity_MembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
  }
  
  @Override
  public Cache getHttpCache() {
    return this.httpCacheProvider.a();
  }
  
  /**
   * Returns the UserSession held in centerStoreProvider.
   */
  @Override
  public UserSession getSessionManager() {
    return this.centerStoreProvider.a();
  }
  
  @Override
  public Prefs getPreferences() {
    return this.providePreferencesProvider.a();
  }
  
  @Override
  public com.google.gson.f_2 getGson() {
    return this.gsonProvider.a();
  }
  
  /**
   * Returns the CenterManager from centerManagerProvider.
   */
  @Override
  public CenterManager getCenterConfigRepository() {
    return this.centerManagerProvider.a();
  }
  
  /**
   * Returns the CenterCache held in repositoryFactoryProvider.
   */
  @Override
  public CenterCache getRepositoryFactory() {
    return this.repositoryFactoryProvider.a();
  }
  
  /**
   * Returns the BookmarkManager held in requestFactoryProvider.
   */
  @Override
  public BookmarkManager getRequestFactory() {
    return this.requestFactoryProvider.a();
  }
  
  /**
   * Builds the presenter through CouponPresenterFactory.newInstance with values read from the
   * providers at call time. It does not read couponComponentProvider.
   */
  @Override
  public CouponPresenter getCouponComponent() {
    return CouponPresenterFactory.newInstance(this.apiRepositoryProvider.a(), this.localDataStoreProvider.a(), this.centerStoreProvider.a(), this.requestFactoryProvider.a(), this.provideContextProvider.a());
  }
  
  /**
   * Constructs a new ShopNotificationPresenter on every call, so two callers never get the same
   * presenter object.
   */
  @Override
  public ShopNotificationPresenter getSettingsComponent() {
    return new ShopNotificationPresenter(this.centerStoreProvider.a(), this.centerManagerProvider.a(), this.apiRepositoryProvider.a());
  }
  
  /**
   * Constructs a new NotificationSettingsPresenterImpl on every call from the API repository and
   * preferences.
   */
  @Override
  public NotificationSettingsPresenterImpl getSettingsRepository() {
    return new NotificationSettingsPresenterImpl(this.apiRepositoryProvider.a(), this.providePreferencesProvider.a());
  }
  
  /**
   * Constructs a new ProfilePresenter on every call from the API repository and the UserSession.
   */
  @Override
  public ProfilePresenter getVoucherComponent() {
    return new ProfilePresenter(this.apiRepositoryProvider.a(), this.centerStoreProvider.a());
  }
  
  /**
   * Constructs a new VoucherPresenter on every call. It needs the ExpiryNotifier as well as the
   * API repository, preferences and CenterManager.
   */
  @Override
  public VoucherPresenter getVoucherRepository() {
    return new VoucherPresenter(this.apiRepositoryProvider.a(), this.providePreferencesProvider.a(), this.centerManagerProvider.a(), this.provideGeofenceHelperProvider.a());
  }
  
  /**
   * Each inject overload hands its target to the injector that initialize built for that exact
   * type. Overload resolution uses the static type at the call site, so a caller holding a
   * supertype reference reaches a different injector.
   */
  @Override
  public void inject(final SplashActivity activity) {
    this.splashActivity2MembersInjector.a(activity);
  }
  
  @Override
  public void inject(final BookmarkOverviewActivity activity) {
    this.bookmarkOverviewActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final WebviewActivity activity) {
    this.webviewActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final CenterFloorMapActivity activity) {
    this.centerFloorMapActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ClickNCollectAcceptTermsActivity activity) {
    this.clickNCollectAcceptTermsActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ClickNCollectConfirmationActivity activity) {
    this.clickNCollectConfirmationActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final CollectPointsInfoActivity activity) {
    this.collectPointsInfoActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final CustomerCardActivity activity) {
    this.customerCardActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final EasyToParkActivity activity) {
    this.easyToParkActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final MainActivity activity) {
    this.mainActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final OfferDetailActivity activity) {
    this.offerDetailActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final NewsEventsOverviewActivity activity) {
    this.newsEventsOverviewActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final NewsEventsDetailActivity activity) {
    this.newsEventsDetailActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final MoreOffersOverviewActivity activity) {
    this.moreOffersOverviewActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ProfileActivity activity) {
    this.profileActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final QuestionnaireActivity activity) {
    this.questionnaireActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final RedeemVoucherActivity activity) {
    this.redeemVoucherActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ShoppingCartActivity activity) {
    this.shoppingCartActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final CenterSwitchActivity activity) {
    this.centerSwitchActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ClickNCollectOverviewFragment fragment) {
    this.clickNCollectOverviewFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CenterFloorsFragment fragment) {
    this.centerFloorsFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final OfferDetailFragment fragment) {
    this.offerDetailFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CollectPointsInfoFragment fragment) {
    this.collectPointsInfoFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final VoucherListFragment fragment) {
    this.voucherListFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CustomerCardFragment fragment) {
    this.customerCardFragmentMembersInjector.a(fragment);
  }
  
  /**
   * Runs the injector created from RepositoryFragmentMembersInjector.
   */
  @Override
  public void inject(final HomeFragment fragment) {
    this.homeFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final NewsEventDetailFragment fragment) {
    this.newsEventDetailFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final NewsFragment fragment) {
    this.newsFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final OfferOverviewFragment2 fragment) {
    this.offerOverviewFragment2MembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final PointsFragment fragment) {
    this.pointsFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final InterestCategoriesFragment fragment) {
    this.interestCategoriesFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final InterestCategoriesDialog fragment) {
    this.interestCategoriesDialogMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final PushNotificationDialogFragment fragment) {
    this.pushNotificationDialogFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final RedeemVoucherFragment fragment) {
    this.redeemVoucherFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final ShopDetailFragment fragment) {
    this.shopDetailFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final ShopListFragment fragment) {
    this.shopListFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final WebPageFragment fragment) {
    this.webPageFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final GcmRegistrationIntentService service) {
    this.gcmRegistrationIntentServiceMembersInjector.a(service);
  }
  
  @Override
  public void inject(final GeofenceTransitionsIntentService service) {
    this.geofenceTransitionsIntentServiceMembersInjector.a(service);
  }
  
  @Override
  public void inject(final OfferOverviewFragment fragment) {
    this.offerOverviewFragmentMembersInjector.a(fragment);
  }
  
  /**
   * Runs the injector created from OfferPageFragmentMembersInjector.
   */
  @Override
  public void inject(final CenterSwitchFragment fragment) {
    this.centerSwitchFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CouponDetailActivity activity) {
    this.couponDetailActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final BookmarkOverviewFragment fragment) {
    this.bookmarkOverviewFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final NotificationSettingsFragment fragment) {
    this.notificationSettingsFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final DeepLinkActivity activity) {
    this.deepLinkActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final ShoppingCartFragment fragment) {
    this.shoppingCartFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CouponDetailFragment fragment) {
    this.couponDetailFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final EasyToParkDashboardFragment fragment) {
    this.easyToParkDashboardFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final SettingsInformationFragment fragment) {
    this.settingsInformationFragmentMembersInjector.a(fragment);
  }
  
  /**
   * Reached when the static type at the call site is BaseMallActivity rather than one of the
   * concrete activity types.
   */
  @Override
  public void inject(final BaseMallActivity activity) {
    this.baseMallActivityMembersInjector.a(activity);
  }
  
  @Override
  public void inject(final GiftCardConfirmationFragment fragment) {
    this.giftCardConfirmationFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final TinderDelegate delegate) {
    this.tinderDelegateMembersInjector.a(delegate);
  }
  
  @Override
  public void inject(final VoucherTeaserAdapter adapter) {
    this.voucherTeaserAdapterMembersInjector.a(adapter);
  }
  
  @Override
  public void inject(final PointsInfoDialog dialog) {
    this.pointsInfoDialogMembersInjector.a(dialog);
  }
  
  @Override
  public void inject(final FirstVoucherDialogFragment fragment) {
    this.firstVoucherDialogFragmentMembersInjector.a(fragment);
  }
  
  @Override
  public void inject(final CenterSelectionAdapterDelegate delegate) {
    this.centerSelectionAdapterDelegateMembersInjector.a(delegate);
  }
  
  @Override
  public void inject(final CenterTeaserDelegate delegate) {
    this.centerTeaserDelegateMembersInjector.a(delegate);
  }
  
  @Override
  public void inject(final StandaloneCenterAppSwitchActivity activity) {
    this.standaloneCenterAppSwitchActivityMembersInjector.a(activity);
  }
  
  /**
   * Collects the four modules for the component. The setters can be called in any order, and a
   * later call to the same setter replaces the earlier module.
   */
  public static final class MallComponentBuilder {
    private AppModule module;
    private EceModule restModule;
    private BookmarkModule bookmarkModule;
    private CenterModule centerModule;
    
    private MallComponentBuilder() {
    }
    
    /**
     * AppModule and EceModule are required. A missing one throws IllegalStateException whose
     * message starts with that module's canonical class name. BookmarkModule and CenterModule are
     * optional.
     */
    public AppComponent build() {
      if (this.module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (this.restModule == null) {
        throw new IllegalStateException(EceModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are written back into the builder. A second build() call therefore reuses the
      // same BookmarkModule and CenterModule objects.
      if (this.bookmarkModule == null) {
        this.bookmarkModule = new BookmarkModule();
      }
      if (this.centerModule == null) {
        this.centerModule = new CenterModule();
      }
      // Each call creates a separate component with its own providers, while the module objects
      // stay shared between components built from this builder.
      return new MallComponent(this);
    }
    
    /**
     * Every setter passes its argument through b.a.c_2.a before storing it and returns this for
     * chaining.
     */
    public MallComponentBuilder setAppModule(final AppModule appModule) {
      this.module = b.a.c_2.a(appModule);
      return this;
    }
    
    public MallComponentBuilder setBookmarkModule(final BookmarkModule bookmarkModule) {
      this.bookmarkModule = b.a.c_2.a(bookmarkModule);
      return this;
    }
    
    public MallComponentBuilder setRestModule(final EceModule eceModule) {
      this.restModule = b.a.c_2.a(eceModule);
      return this;
    }
    
    public MallComponentBuilder setCenterModule(final CenterModule centerModule) {
      this.centerModule = b.a.c_2.a(centerModule);
      return this;
    }
  }
}
