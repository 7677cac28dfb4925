/*
 * Builds and holds the app's object graph behind the AppComponent interface. MallComponentBuilder
 * collects four modules, the private constructor calls initialize once, and initialize wires
 * providers in dependency order. Most providers are wrapped in DoubleCheck, so each yields one
 * shared instance per component. A network chain runs from Application and Context through Cache,
 * OkHttpClient, Gson and Retrofit to EceRestApi and EceApiRepository, while a DaoSession feeds the
 * local stores, which feed UserSession and CenterManager. Getters return those shared instances,
 * presenter methods build a presenter from them on each call, and every inject overload forwards
 * its target to a MembersInjector built in initialize.
 */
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
import de.dorrito.mall.adapters2.TinderDelegate_MembersInjector;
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
import de.dorrito.mall.fragments.ApiMembersInjector;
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
import de.dorrito.mall.ui.settings.NotificationSettingsPresenterImpl_Factory;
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

public final class MallComponent implements AppComponent {
  /**
   * Set to true in the static initializer and never reassigned, so the constructor's null check on
   * the builder always short-circuits and its AssertionError is never thrown.
   */
  private static final boolean assertionsDisabled;
  /**
   * Provider fields hold the object graph. Only initialize assigns them, and it runs once from the
   * constructor. Those wrapped with dagger.internal.DoubleCheck.provider create their value on the
   * first get() and return that same object on every later call for the life of this component.
   */
  private javax.inject.Provider<Application> provideApplicationProvider;
  private javax.inject.Provider<Cache> httpCacheProvider;
  private javax.inject.Provider<Context> provideContextProvider;
  private javax.inject.Provider<Prefs> providePreferencesProvider;
  private javax.inject.Provider<OkHttpClient> eceOkHttpClientProvider;
  private javax.inject.Provider<com.google.gson.Gson> gsonProvider;
  private javax.inject.Provider<Retrofit> eceRetrofitProvider;
  private javax.inject.Provider<EceRestApi> eceRestApiProvider;
  private javax.inject.Provider<EceApiRepository> apiRepositoryProvider;
  private javax.inject.Provider<DaoSession> daoSessionProvider;
  /**
   * Typed to CouponRedeemer and filled from CouponRedeemerFactory over the DaoSession. It is
   * passed wherever a CouponRedeemer is needed: the UserSession provider, the coupon presenter,
   * and the home, offer overview and bookmark overview fragment injectors.
   */
  private javax.inject.Provider<CouponRedeemer> localDataStoreProvider;
  /**
   * Typed to LocalDataStore and filled from CartStoreFactory. Within initialize, its only consumer
   * is the UserSession provider.
   */
  private javax.inject.Provider<LocalDataStore> cartStoreProvider;
  /**
   * Typed to UserSession. It is one of the most widely shared providers, feeding CenterManager,
   * BookmarkManager, OfferManager and many injectors, and getSessionManager returns its single
   * instance.
   */
  private javax.inject.Provider<UserSession> centerStoreProvider;
  /**
   * Typed to CenterCache and built from the DaoSession. CenterManager consumes it, and
   * getRepositoryFactory returns it.
   */
  private javax.inject.Provider<CenterCache> repositoryFactoryProvider;
  /**
   * Typed to BookmarkManager and built from the DaoSession and UserSession. It is returned by
   * getBookmarkManager and handed to the coupon presenter and many injectors.
   */
  private javax.inject.Provider<BookmarkManager> requestFactoryProvider;
  private javax.inject.Provider<CenterManager> centerManagerProvider;
  private javax.inject.Provider<CouponPresenter> couponComponentProvider;
  private javax.inject.Provider<ShopNotificationPresenter> settingsComponentProvider;
  private javax.inject.Provider<NotificationSettingsPresenterImpl> settingsRepositoryProvider;
  private javax.inject.Provider<ProfilePresenter> voucherComponentProvider;
  /**
   * Typed to ExpiryNotifier and built by the app module from the Context. It is read by the
   * voucher presenter provider, getVoucherPresenter and the redeem voucher fragment injector.
   */
  private javax.inject.Provider<ExpiryNotifier> provideGeofenceHelperProvider;
  private javax.inject.Provider<VoucherPresenter> voucherRepositoryProvider;
  /**
   * MembersInjector fields follow. initialize builds each one from the providers its target type
   * needs, and the inject overloads further down forward to them.
   */
  private dagger.MembersInjector<SplashActivity> splashActivity2MembersInjector;
  private dagger.MembersInjector<BookmarkOverviewActivity> bookmarkOverviewActivityMembersInjector;
  private dagger.MembersInjector<WebviewActivity> webviewActivityMembersInjector;
  private dagger.MembersInjector<CenterFloorMapActivity> centerFloorMapActivityMembersInjector;
  /**
   * Typed to OfferManager and built by ApiServiceFactory over the DaoSession and UserSession. The
   * click-and-collect, offer detail and shopping cart injectors take it.
   */
  private javax.inject.Provider<OfferManager> bindOfferManagerProvider;
  private dagger.MembersInjector<ClickNCollectAcceptTermsActivity> clickNCollectAcceptTermsActivityMembersInjector;
  private dagger.MembersInjector<ClickNCollectConfirmationActivity> clickNCollectConfirmationActivityMembersInjector;
  private dagger.MembersInjector<CollectPointsInfoActivity> collectPointsInfoActivityMembersInjector;
  private dagger.MembersInjector<CustomerCardActivity> customerCardActivityMembersInjector;
  private dagger.MembersInjector<EasyToParkActivity> easyToParkActivityMembersInjector;
  private dagger.MembersInjector<MainActivity> mainActivityMembersInjector;
  private dagger.MembersInjector<OfferDetailActivity> offerDetailActivityMembersInjector;
  private dagger.MembersInjector<NewsEventsOverviewActivity> newsEventsOverviewActivityMembersInjector;
  private dagger.MembersInjector<NewsEventsDetailActivity> newsEventsDetailActivityMembersInjector;
  private dagger.MembersInjector<MoreOffersOverviewActivity> moreOffersOverviewActivityMembersInjector;
  private dagger.MembersInjector<ProfileActivity> profileActivityMembersInjector;
  private dagger.MembersInjector<QuestionnaireActivity> questionnaireActivityMembersInjector;
  private dagger.MembersInjector<RedeemVoucherActivity> redeemVoucherActivityMembersInjector;
  private dagger.MembersInjector<ShoppingCartActivity> shoppingCartActivityMembersInjector;
  private dagger.MembersInjector<CenterSwitchActivity> centerSwitchActivityMembersInjector;
  private dagger.MembersInjector<CenterSelectionFragment2> centerSelectionFragment2MembersInjector;
  private dagger.MembersInjector<CenterSelectionFragment> centerSelectionFragmentMembersInjector;
  private dagger.MembersInjector<ClickNCollectOverviewFragment> clickNCollectOverviewFragmentMembersInjector;
  private dagger.MembersInjector<CenterFloorsFragment> centerFloorsFragmentMembersInjector;
  private dagger.MembersInjector<OfferDetailFragment> offerDetailFragmentMembersInjector;
  private dagger.MembersInjector<CollectPointsInfoFragment> collectPointsInfoFragmentMembersInjector;
  private dagger.MembersInjector<VoucherListFragment> voucherListFragmentMembersInjector;
  private dagger.MembersInjector<CustomerCardFragment> customerCardFragmentMembersInjector;
  private dagger.MembersInjector<HomeFragment> homeFragmentMembersInjector;
  private dagger.MembersInjector<NewsEventDetailFragment> newsEventDetailFragmentMembersInjector;
  private dagger.MembersInjector<NewsFragment> newsFragmentMembersInjector;
  private dagger.MembersInjector<OfferOverviewFragment2> offerOverviewFragment2MembersInjector;
  private dagger.MembersInjector<PointsFragment> pointsFragmentMembersInjector;
  private dagger.MembersInjector<InterestCategoriesFragment> interestCategoriesFragmentMembersInjector;
  private dagger.MembersInjector<InterestCategoriesDialog> interestCategoriesDialogMembersInjector;
  private dagger.MembersInjector<PushNotificationDialogFragment> pushNotificationDialogFragmentMembersInjector;
  private dagger.MembersInjector<RedeemVoucherFragment> redeemVoucherFragmentMembersInjector;
  private dagger.MembersInjector<ShopDetailFragment> shopDetailFragmentMembersInjector;
  private dagger.MembersInjector<ShopListFragment> shopListFragmentMembersInjector;
  private dagger.MembersInjector<WebPageFragment> webPageFragmentMembersInjector;
  private dagger.MembersInjector<GcmRegistrationIntentService> gcmRegistrationIntentServiceMembersInjector;
  private dagger.MembersInjector<GeofenceTransitionsIntentService> geofenceTransitionsIntentServiceMembersInjector;
  private dagger.MembersInjector<OfferOverviewFragment> offerOverviewFragmentMembersInjector;
  private dagger.MembersInjector<CenterSwitchFragment> centerSwitchFragmentMembersInjector;
  private dagger.MembersInjector<CouponDetailActivity> couponDetailActivityMembersInjector;
  private dagger.MembersInjector<BookmarkOverviewFragment> bookmarkOverviewFragmentMembersInjector;
  private dagger.MembersInjector<NotificationSettingsFragment> notificationSettingsFragmentMembersInjector;
  private dagger.MembersInjector<DeepLinkActivity> deepLinkActivityMembersInjector;
  private dagger.MembersInjector<ShoppingCartFragment> shoppingCartFragmentMembersInjector;
  private dagger.MembersInjector<CouponDetailFragment> couponDetailFragmentMembersInjector;
  private dagger.MembersInjector<EasyToParkDashboardFragment> easyToParkDashboardFragmentMembersInjector;
  private dagger.MembersInjector<SettingsInformationFragment> settingsInformationFragmentMembersInjector;
  private dagger.MembersInjector<BaseMallActivity> baseMallActivityMembersInjector;
  private dagger.MembersInjector<GiftCardConfirmationFragment> giftCardConfirmationFragmentMembersInjector;
  private dagger.MembersInjector<TinderDelegate> tinderDelegateMembersInjector;
  private dagger.MembersInjector<VoucherTeaserAdapter> voucherTeaserAdapterMembersInjector;
  private dagger.MembersInjector<PointsInfoDialog> pointsInfoDialogMembersInjector;
  private dagger.MembersInjector<FirstVoucherDialogFragment> firstVoucherDialogFragmentMembersInjector;
  private dagger.MembersInjector<CenterSelectionAdapterDelegate> centerSelectionAdapterDelegateMembersInjector;
  private dagger.MembersInjector<CenterTeaserDelegate> centerTeaserDelegateMembersInjector;
  private dagger.MembersInjector<StandaloneCenterAppSwitchActivity> standaloneCenterAppSwitchActivityMembersInjector;
  
  static {
    assertionsDisabled = true;
  }
  
  /**
   * Reachable only through MallComponentBuilder.build, which passes itself after checking or
   * defaulting every module. So initialize always sees a builder whose four module fields are set.
   */
  private MallComponent(final MallComponentBuilder builder) {
    // Since assertionsDisabled is always true, this whole condition is false and the builder is
    // not checked here.
    if ((!de.dorrito.mall.MallComponent.assertionsDisabled) && (builder == null)) {
      throw new AssertionError();
    }
    // Runs the wiring once. Until it returns, every provider and injector field is still null, so
    // no getter or inject call can be served earlier.
    this.initialize(builder);
  }
  
  /**
   * The builder's own constructor is private, so this is the way for callers to obtain one.
   */
  public static MallComponentBuilder builder() {
    return new MallComponentBuilder();
  }
  
  /**
   * Assigns every field in dependency order. Each provider passed as an argument must already be
   * assigned above, because Java reads the field's current value at the call, and a field read
   * before its assignment would pass null into the factory.
   */
  private void initialize(final MallComponentBuilder builder) {
    // The Application comes from the app module, which build requires. DoubleCheck makes every
    // later get() return the first instance produced.
    this.provideApplicationProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.module));
    // The HTTP cache is built by the rest module from the Application, so
    // provideApplicationProvider must be assigned on the line above.
    this.httpCacheProvider = dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.restModule, this.provideApplicationProvider));
    this.provideContextProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.module));
    // Prefs depend on the Context provider assigned on the previous line.
    this.providePreferencesProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvidePreferencesFactory.create(builder.module, this.provideContextProvider));
    // The OkHttpClient combines the cache and Context. Because both this provider and the cache
    // are memoized, the whole app shares one client and one cache.
    this.eceOkHttpClientProvider = dagger.internal.DoubleCheck.provider(EceOkHttpClientFactory.create(builder.restModule, this.httpCacheProvider, this.provideContextProvider));
    this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonProviderFactory.create(builder.restModule));
    // Retrofit is built from the shared OkHttpClient and Gson, and the next line builds the REST
    // API from Retrofit. This gives the chain Application to Cache to OkHttpClient to Retrofit to
    // EceRestApi.
    this.eceRetrofitProvider = dagger.internal.DoubleCheck.provider(EceRetrofitFactory.create(builder.restModule, this.eceOkHttpClientProvider, this.gsonProvider));
    this.eceRestApiProvider = dagger.internal.DoubleCheck.provider(EceRestApiFactory.create(builder.restModule, this.eceRetrofitProvider));
    // EceApiRepository pairs the REST API with Prefs. Nearly every later provider and injector
    // takes this one memoized instance.
    this.apiRepositoryProvider = dagger.internal.DoubleCheck.provider(EceApiRepositoryFactory.create(builder.restModule, this.eceRestApiProvider, this.providePreferencesProvider));
    // The DaoSession comes from the bookmark module, which build replaces with a new
    // BookmarkModule when none was supplied.
    this.daoSessionProvider = dagger.internal.DoubleCheck.provider(DaoSessionFactory.create(builder.bookmarkModule, this.provideApplicationProvider));
    // This line and the next build both local stores over the same memoized DaoSession, so they
    // share one database session.
    this.localDataStoreProvider = dagger.internal.DoubleCheck.provider(CouponRedeemerFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    this.cartStoreProvider = dagger.internal.DoubleCheck.provider(CartStoreFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    // UserSession depends on five earlier providers: Context, Prefs, the API repository, the
    // CouponRedeemer and the LocalDataStore. Moving this line above any of them would pass a null
    // provider into CenterStoreFactory.
    this.centerStoreProvider = dagger.internal.DoubleCheck.provider(CenterStoreFactory.create(builder.centerModule, this.provideContextProvider, this.providePreferencesProvider, this.apiRepositoryProvider, this.localDataStoreProvider, this.cartStoreProvider));
    this.repositoryFactoryProvider = dagger.internal.DoubleCheck.provider(CenterCacheFactory.create(builder.bookmarkModule, this.daoSessionProvider));
    // BookmarkManager reads centerStoreProvider, so this line must stay below the UserSession
    // assignment.
    this.requestFactoryProvider = dagger.internal.DoubleCheck.provider(RepositoryFactory.create(builder.bookmarkModule, this.daoSessionProvider, this.centerStoreProvider));
    // CenterManager combines Context, UserSession, the API repository, CenterCache and
    // BookmarkManager. Every injector below that takes CenterManager relies on this line running
    // first.
    this.centerManagerProvider = dagger.internal.DoubleCheck.provider(CenterManagerFactory.create(builder.centerModule, this.provideContextProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.repositoryFactoryProvider, this.requestFactoryProvider));
    // This and the next three presenter providers are stored directly from their factories,
    // without the dagger.internal.DoubleCheck.provider call that wraps every entry above.
    this.couponComponentProvider = CouponPresenterFactory.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.centerStoreProvider, this.requestFactoryProvider, this.provideContextProvider);
    this.settingsComponentProvider = ShopNotificationPresenter_Factory.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider);
    this.settingsRepositoryProvider = NotificationSettingsPresenterImpl_Factory.create(this.apiRepositoryProvider, this.providePreferencesProvider);
    this.voucherComponentProvider = ProfileViewModelFactory.create(this.apiRepositoryProvider, this.centerStoreProvider);
    // ExpiryNotifier is memoized again and must be assigned before the voucher presenter provider
    // on the next line reads it.
    this.provideGeofenceHelperProvider = dagger.internal.DoubleCheck.provider(AppModule_ProvideGeofenceHelperFactory.create(builder.module, this.provideContextProvider));
    // Reads provideGeofenceHelperProvider. That is why the ExpiryNotifier line above sits between
    // the presenter providers instead of with the other memoized ones.
    this.voucherRepositoryProvider = VoucherPresenterFactory.create(this.apiRepositoryProvider, this.providePreferencesProvider, this.centerManagerProvider, this.provideGeofenceHelperProvider);
    // The splash injector receives only the API repository, UserSession and CenterManager, fewer
    // than most other activities.
    this.splashActivity2MembersInjector = SplashActivityInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    // The activity injectors from here on take the same five providers, in the order
    // CenterManager, UserSession, API repository, BookmarkManager, Prefs. Those needing offers add
    // OfferManager as a sixth argument.
    this.bookmarkOverviewActivityMembersInjector = BookmarkOverviewActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.webviewActivityMembersInjector = WebviewActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.centerFloorMapActivityMembersInjector = CenterFloorMapActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    // OfferManager is wired here, after UserSession and just before the first injector that takes
    // it. Assigning it any later would hand that injector a null provider.
    this.bindOfferManagerProvider = dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.bookmarkModule, this.daoSessionProvider, this.centerStoreProvider));
    // The accept-terms injector takes the standard five providers plus OfferManager. The offer
    // detail and shopping cart activity injectors below do the same.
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
    // The center switch activity takes only three providers, in a different order from the
    // activity injectors above.
    this.centerSwitchActivityMembersInjector = CenterSwitchActivityMembersInjector.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider);
    // CenterSelectionFragment2 gets its injector from CenterSelectionFragmentMembersInjector,
    // while CenterSelectionFragment on the next line gets its own from
    // CenterSelectionFragment_MembersInjector. The two similar class names serve different
    // targets.
    this.centerSelectionFragment2MembersInjector = CenterSelectionFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.centerSelectionFragmentMembersInjector = CenterSelectionFragment_MembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.clickNCollectOverviewFragmentMembersInjector = ClickNCollectOverviewFragment_MembersInjector.create(this.apiRepositoryProvider, this.bindOfferManagerProvider, this.centerManagerProvider, this.centerStoreProvider);
    // The floor fragment needs nothing but the API repository.
    this.centerFloorsFragmentMembersInjector = CenterFloorsFragmentInjector.create(this.apiRepositoryProvider);
    this.offerDetailFragmentMembersInjector = OfferDetailFragmentMembersInjector.create(this.apiRepositoryProvider, this.bindOfferManagerProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.collectPointsInfoFragmentMembersInjector = CollectPointsInfoFragmentMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.providePreferencesProvider);
    // The voucher list fragment takes only UserSession.
    this.voucherListFragmentMembersInjector = VoucherListFragment_MembersInjector.create(this.centerStoreProvider);
    this.customerCardFragmentMembersInjector = CustomerCardFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    // HomeFragment's injector is created by RepositoryFragmentMembersInjector. It takes six
    // providers, the widest set among the fragment injectors here.
    this.homeFragmentMembersInjector = RepositoryFragmentMembersInjector.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider, this.providePreferencesProvider);
    this.newsEventDetailFragmentMembersInjector = NewsEventDetailFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider, this.centerManagerProvider);
    this.newsFragmentMembersInjector = NewsFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider);
    this.offerOverviewFragment2MembersInjector = OfferOverviewFragmentMembersInjector2.create(this.apiRepositoryProvider, this.localDataStoreProvider, this.requestFactoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    // PointsFragment's injector is created by ApiMembersInjector.
    this.pointsFragmentMembersInjector = ApiMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.providePreferencesProvider, this.centerManagerProvider);
    this.interestCategoriesFragmentMembersInjector = InterestCategoriesFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.interestCategoriesDialogMembersInjector = InterestCategoriesDialogMembersInjector.create(this.apiRepositoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    this.pushNotificationDialogFragmentMembersInjector = PushNotificationDialogFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    // Among the injectors, this is the only one that takes the ExpiryNotifier provider.
    this.redeemVoucherFragmentMembersInjector = RedeemVoucherFragmentInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.provideGeofenceHelperProvider, this.centerManagerProvider);
    this.shopDetailFragmentMembersInjector = ShopDetailFragmentInjector.create(this.centerStoreProvider, this.centerManagerProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    // Created through createInjector rather than create. ShoppingCartFragmentInjector below uses
    // the same method name.
    this.shopListFragmentMembersInjector = ShopListFragmentInjector.createInjector(this.apiRepositoryProvider, this.centerManagerProvider);
    this.webPageFragmentMembersInjector = WebPageFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.gcmRegistrationIntentServiceMembersInjector = GcmRegistrationIntentServiceInjector.create(this.apiRepositoryProvider);
    this.geofenceTransitionsIntentServiceMembersInjector = GeofenceTransitionsIntentServiceInjector.create(this.apiRepositoryProvider);
    this.offerOverviewFragmentMembersInjector = OfferOverviewFragmentMembersInjector.create(this.apiRepositoryProvider, this.requestFactoryProvider, this.centerManagerProvider, this.centerStoreProvider);
    // CenterSwitchFragment is injected through OfferPageFragmentMembersInjector.
    this.centerSwitchFragmentMembersInjector = OfferPageFragmentMembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.couponDetailActivityMembersInjector = CouponDetailActivityMembersInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.bookmarkOverviewFragmentMembersInjector = BookmarkOverviewFragmentInjector.create(this.localDataStoreProvider, this.requestFactoryProvider, this.centerStoreProvider, this.centerManagerProvider);
    this.notificationSettingsFragmentMembersInjector = NotificationSettingsFragment_MembersInjector.create(this.providePreferencesProvider, this.centerManagerProvider, this.centerStoreProvider);
    // The deep-link activity takes only CenterManager, unlike the other activity injectors.
    this.deepLinkActivityMembersInjector = DeepLinkActivityInjector.create(this.centerManagerProvider);
    this.shoppingCartFragmentMembersInjector = ShoppingCartFragmentInjector.createInjector(this.bindOfferManagerProvider, this.centerManagerProvider);
    this.couponDetailFragmentMembersInjector = CouponDetailFragment_MembersInjector.create(this.requestFactoryProvider, this.centerManagerProvider);
    this.easyToParkDashboardFragmentMembersInjector = EasyToParkDashboardFragment_MembersInjector.create(this.centerManagerProvider);
    this.settingsInformationFragmentMembersInjector = SettingsInformationFragmentInjector.create(this.centerManagerProvider);
    // BaseMallActivity gets the same five providers, in the same order, as the concrete activities
    // above.
    this.baseMallActivityMembersInjector = BaseMallActivityInjector.create(this.centerManagerProvider, this.centerStoreProvider, this.apiRepositoryProvider, this.requestFactoryProvider, this.providePreferencesProvider);
    this.giftCardConfirmationFragmentMembersInjector = GiftCardConfirmationFragment_MembersInjector.create(this.centerManagerProvider);
    // The adapter and delegate injectors each take a single provider: UserSession for the two
    // teaser-style adapters, CenterManager for the two center delegates further down.
    this.tinderDelegateMembersInjector = TinderDelegate_MembersInjector.create(this.centerStoreProvider);
    this.voucherTeaserAdapterMembersInjector = VoucherTeaserMembersInjector.create(this.centerStoreProvider);
    // The points info dialog takes only Prefs. The first-voucher dialog on the next line adds
    // UserSession.
    this.pointsInfoDialogMembersInjector = PointsInfoDialogMembersInjector.create(this.providePreferencesProvider);
    this.firstVoucherDialogFragmentMembersInjector = FirstVoucherDialogFragmentMembersInjector.create(this.centerStoreProvider, this.providePreferencesProvider);
    this.centerSelectionAdapterDelegateMembersInjector = CenterSelectionDelegateInjector.create(this.centerManagerProvider);
    this.centerTeaserDelegateMembersInjector = CenterTeaserDelegateMembersInjector.create(this.centerManagerProvider);
    this.standaloneCenterAppSwitchActivityMembersInjector = StandaloneCenterAppSwitchActivity_MembersInjector.create(this.apiRepositoryProvider, this.centerStoreProvider, this.centerManagerProvider);
  }
  
  /**
   * Returns the single shared Cache. Repeated calls give the same object because the provider is
   * memoized, and it is the cache the OkHttpClient was built with.
   */
  @Override
  public Cache getHttpCache() {
    return this.httpCacheProvider.get();
  }
  
  /**
   * Returns the UserSession held by centerStoreProvider. It is the same instance passed to
   * CenterManager, BookmarkManager, OfferManager and the injectors.
   */
  @Override
  public UserSession getSessionManager() {
    return this.centerStoreProvider.get();
  }
  
  /**
   * Returns the shared Prefs, the instance the API repository and UserSession were also built
   * with.
   */
  @Override
  public Prefs getPreferences() {
    return this.providePreferencesProvider.get();
  }
  
  /**
   * Returns the memoized Gson, the one Retrofit uses for the REST API.
   */
  @Override
  public com.google.gson.Gson getGson() {
    return this.gsonProvider.get();
  }
  
  /**
   * Returns the memoized CenterManager, the same object every injector that takes a CenterManager
   * receives.
   */
  @Override
  public CenterManager getCenterConfigRepository() {
    return this.centerManagerProvider.get();
  }
  
  /**
   * Returns the CenterCache from repositoryFactoryProvider, the one CenterManager was given.
   */
  @Override
  public CenterCache getRepositoryFactory() {
    return this.repositoryFactoryProvider.get();
  }
  
  /**
   * Returns the BookmarkManager from requestFactoryProvider, shared with the coupon presenter and
   * the injectors.
   */
  @Override
  public BookmarkManager getBookmarkManager() {
    return this.requestFactoryProvider.get();
  }
  
  /**
   * Resolves each dependency from its memoized provider at call time and hands all five to
   * CouponPresenterFactory.newInstance. Context is passed last, matching the argument order of
   * CouponPresenterFactory.create in initialize.
   */
  @Override
  public CouponPresenter provideCouponPresenter() {
    return CouponPresenterFactory.newInstance(this.apiRepositoryProvider.get(), this.localDataStoreProvider.get(), this.centerStoreProvider.get(), this.requestFactoryProvider.get(), this.provideContextProvider.get());
  }
  
  /**
   * Uses new on each call, so two calls return distinct ShopNotificationPresenter objects that
   * share one UserSession, CenterManager and API repository.
   */
  @Override
  public ShopNotificationPresenter getShopNotificationPresenter() {
    return new ShopNotificationPresenter(this.centerStoreProvider.get(), this.centerManagerProvider.get(), this.apiRepositoryProvider.get());
  }
  
  /**
   * Uses new on each call. Each presenter gets the shared API repository and Prefs, so settings
   * written through one are visible to anything else reading those Prefs.
   */
  @Override
  public NotificationSettingsPresenterImpl notificationSettingsPresenter() {
    return new NotificationSettingsPresenterImpl(this.apiRepositoryProvider.get(), this.providePreferencesProvider.get());
  }
  
  /**
   * Builds a fresh ProfilePresenter on each call over the shared API repository and UserSession.
   */
  @Override
  public ProfilePresenter getProfilePresenter() {
    return new ProfilePresenter(this.apiRepositoryProvider.get(), this.centerStoreProvider.get());
  }
  
  /**
   * Builds a fresh VoucherPresenter on each call from four shared instances, including the
   * memoized ExpiryNotifier.
   */
  @Override
  public VoucherPresenter getVoucherPresenter() {
    return new VoucherPresenter(this.apiRepositoryProvider.get(), this.providePreferencesProvider.get(), this.centerManagerProvider.get(), this.provideGeofenceHelperProvider.get());
  }
  
  /**
   * Each inject overload forwards to the MembersInjector built for that type in initialize. The
   * call fills the target's injected members from the shared providers, so a target should call it
   * before using those members.
   */
  @Override
  public void inject(final SplashActivity activity) {
    this.splashActivity2MembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final BookmarkOverviewActivity activity) {
    this.bookmarkOverviewActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final WebviewActivity activity) {
    this.webviewActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final CenterFloorMapActivity activity) {
    this.centerFloorMapActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ClickNCollectAcceptTermsActivity activity) {
    this.clickNCollectAcceptTermsActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ClickNCollectConfirmationActivity activity) {
    this.clickNCollectConfirmationActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final CollectPointsInfoActivity activity) {
    this.collectPointsInfoActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final CustomerCardActivity activity) {
    this.customerCardActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final EasyToParkActivity activity) {
    this.easyToParkActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final MainActivity activity) {
    this.mainActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final OfferDetailActivity activity) {
    this.offerDetailActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final NewsEventsOverviewActivity activity) {
    this.newsEventsOverviewActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final NewsEventsDetailActivity activity) {
    this.newsEventsDetailActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final MoreOffersOverviewActivity activity) {
    this.moreOffersOverviewActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ProfileActivity activity) {
    this.profileActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final QuestionnaireActivity activity) {
    this.questionnaireActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final RedeemVoucherActivity activity) {
    this.redeemVoucherActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ShoppingCartActivity activity) {
    this.shoppingCartActivityMembersInjector.injectMembers(activity);
  }
  
  /**
   * Uses the three-provider injector rather than the five-provider set the other activities
   * receive.
   */
  @Override
  public void inject(final CenterSwitchActivity activity) {
    this.centerSwitchActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ClickNCollectOverviewFragment fragment) {
    this.clickNCollectOverviewFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CenterFloorsFragment fragment) {
    this.centerFloorsFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final OfferDetailFragment fragment) {
    this.offerDetailFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CollectPointsInfoFragment fragment) {
    this.collectPointsInfoFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final VoucherListFragment fragment) {
    this.voucherListFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CustomerCardFragment fragment) {
    this.customerCardFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * HomeFragment is filled by the injector from RepositoryFragmentMembersInjector, with six
   * providers.
   */
  @Override
  public void inject(final HomeFragment fragment) {
    this.homeFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final NewsEventDetailFragment fragment) {
    this.newsEventDetailFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final NewsFragment fragment) {
    this.newsFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final OfferOverviewFragment2 fragment) {
    this.offerOverviewFragment2MembersInjector.injectMembers(fragment);
  }
  
  /**
   * PointsFragment is filled by the injector created through ApiMembersInjector.
   */
  @Override
  public void inject(final PointsFragment fragment) {
    this.pointsFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final InterestCategoriesFragment fragment) {
    this.interestCategoriesFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final InterestCategoriesDialog fragment) {
    this.interestCategoriesDialogMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final PushNotificationDialogFragment fragment) {
    this.pushNotificationDialogFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * The redeem voucher fragment is the only injected target here that receives the ExpiryNotifier.
   */
  @Override
  public void inject(final RedeemVoucherFragment fragment) {
    this.redeemVoucherFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final ShopDetailFragment fragment) {
    this.shopDetailFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final ShopListFragment fragment) {
    this.shopListFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final WebPageFragment fragment) {
    this.webPageFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * The two intent service overloads here and below inject only the API repository.
   */
  @Override
  public void inject(final GcmRegistrationIntentService service) {
    this.gcmRegistrationIntentServiceMembersInjector.injectMembers(service);
  }
  
  @Override
  public void inject(final GeofenceTransitionsIntentService service) {
    this.geofenceTransitionsIntentServiceMembersInjector.injectMembers(service);
  }
  
  @Override
  public void inject(final OfferOverviewFragment fragment) {
    this.offerOverviewFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * CenterSwitchFragment is filled by the injector from OfferPageFragmentMembersInjector.
   */
  @Override
  public void inject(final CenterSwitchFragment fragment) {
    this.centerSwitchFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CouponDetailActivity activity) {
    this.couponDetailActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final BookmarkOverviewFragment fragment) {
    this.bookmarkOverviewFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final NotificationSettingsFragment fragment) {
    this.notificationSettingsFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * Injects only CenterManager into the deep-link activity.
   */
  @Override
  public void inject(final DeepLinkActivity activity) {
    this.deepLinkActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final ShoppingCartFragment fragment) {
    this.shoppingCartFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CouponDetailFragment fragment) {
    this.couponDetailFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final EasyToParkDashboardFragment fragment) {
    this.easyToParkDashboardFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final SettingsInformationFragment fragment) {
    this.settingsInformationFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * Java picks an inject overload by the argument's static type. A concrete activity passed as
   * BaseMallActivity therefore reaches this overload and receives only what
   * BaseMallActivityInjector fills, not its own type's injector.
   */
  @Override
  public void inject(final BaseMallActivity activity) {
    this.baseMallActivityMembersInjector.injectMembers(activity);
  }
  
  @Override
  public void inject(final GiftCardConfirmationFragment fragment) {
    this.giftCardConfirmationFragmentMembersInjector.injectMembers(fragment);
  }
  
  /**
   * The four adapter and delegate overloads from here on let non-Android classes be filled from
   * the same shared providers.
   */
  @Override
  public void inject(final TinderDelegate delegate) {
    this.tinderDelegateMembersInjector.injectMembers(delegate);
  }
  
  @Override
  public void inject(final VoucherTeaserAdapter adapter) {
    this.voucherTeaserAdapterMembersInjector.injectMembers(adapter);
  }
  
  @Override
  public void inject(final PointsInfoDialog dialog) {
    this.pointsInfoDialogMembersInjector.injectMembers(dialog);
  }
  
  @Override
  public void inject(final FirstVoucherDialogFragment fragment) {
    this.firstVoucherDialogFragmentMembersInjector.injectMembers(fragment);
  }
  
  @Override
  public void inject(final CenterSelectionAdapterDelegate delegate) {
    this.centerSelectionAdapterDelegateMembersInjector.injectMembers(delegate);
  }
  
  @Override
  public void inject(final CenterTeaserDelegate delegate) {
    this.centerTeaserDelegateMembersInjector.injectMembers(delegate);
  }
  
  /**
   * Injects the API repository, UserSession and CenterManager into the standalone center switch
   * activity.
   */
  @Override
  public void inject(final StandaloneCenterAppSwitchActivity activity) {
    this.standaloneCenterAppSwitchActivityMembersInjector.injectMembers(activity);
  }
  
  /**
   * Collects the four modules that initialize reads. appModule and eceModule must be supplied
   * before build, while bookmarkModule and centerModule fall back to default instances.
   */
  public static final class MallComponentBuilder {
    /**
     * Set by appModule(...). It is read by the Application, Context, Prefs and ExpiryNotifier
     * factories.
     */
    private AppModule module;
    /**
     * Set by eceModule(...) and read by every rest factory in initialize, from the cache through
     * to the API repository.
     */
    private EceModule restModule;
    private BookmarkModule bookmarkModule;
    private CenterModule centerModule;
    
    private MallComponentBuilder() {
    }
    
    /**
     * Checks the required modules, fills the optional ones, then constructs the component. For
     * example, builder().appModule(a).build() with no eceModule throws IllegalStateException
     * naming EceModule's canonical class. A second build on the same builder makes another
     * independent component with its own singletons, reusing the same modules, including any
     * defaults created earlier.
     */
    public AppComponent build() {
      // Checked first, so if both required modules are missing the message names AppModule.
      if (this.module == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (this.restModule == null) {
        throw new IllegalStateException(EceModule.class.getCanonicalName() + " must be set");
      }
      // A missing bookmark module is replaced by a default instance. The assignment stays in the
      // builder for later builds.
      if (this.bookmarkModule == null) {
        this.bookmarkModule = new BookmarkModule();
      }
      // A missing center module is replaced the same way, with a new CenterModule.
      if (this.centerModule == null) {
        this.centerModule = new CenterModule();
      }
      return new MallComponent(this);
    }
    
    /**
     * Every setter passes its argument through dagger.internal.Preconditions.checkNotNull before storing it and returns this for
     * chaining.
     */
    public MallComponentBuilder appModule(final AppModule appModule) {
      this.module = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
    
    /**
     * Supplying a bookmark module here skips the default that build would otherwise create.
     */
    public MallComponentBuilder bookmarkModule(final BookmarkModule bookmarkModule) {
      this.bookmarkModule = dagger.internal.Preconditions.checkNotNull(bookmarkModule);
      return this;
    }
    
    /**
     * Stored in restModule, the field the rest factories read in initialize.
     */
    public MallComponentBuilder eceModule(final EceModule eceModule) {
      this.restModule = dagger.internal.Preconditions.checkNotNull(eceModule);
      return this;
    }
    
    /**
     * Supplying a center module here skips the default that build would otherwise create.
     */
    public MallComponentBuilder centerModule(final CenterModule centerModule) {
      this.centerModule = dagger.internal.Preconditions.checkNotNull(centerModule);
      return this;
    }
  }
}
