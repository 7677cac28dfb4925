/*
 * Lists the members-injection targets and the provision methods of the graph that App builds with
 * MallComponent.builder() and stores in App.appComponent. Each inject overload fills the injected
 * members of one concrete type. The getters hand single objects to callers such as App.onCreate,
 * which reads the center repository and session manager right after the build. The same instance
 * is passed to the REST graph's builder, which can use only the bindings exposed here through
 * getters.
 */
package de.dorrito.mall;

import de.dorrito.mall.activities.BaseMallActivity;
import de.dorrito.mall.activities.BookmarkOverviewActivity;
import de.dorrito.mall.activities.CenterFloorMapActivity;
import de.dorrito.mall.activities.CenterSwitchActivity;
import de.dorrito.mall.activities.ClickNCollectAcceptTermsActivity;
import de.dorrito.mall.activities.ClickNCollectConfirmationActivity;
import de.dorrito.mall.activities.CollectPointsInfoActivity;
import de.dorrito.mall.activities.CustomerCardActivity;
import de.dorrito.mall.activities.DeepLinkActivity;
import de.dorrito.mall.activities.EasyToParkActivity;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.NewsEventsDetailActivity;
import de.dorrito.mall.activities.NewsEventsOverviewActivity;
import de.dorrito.mall.activities.OfferDetailActivity;
import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.activities.QuestionnaireActivity;
import de.dorrito.mall.activities.RedeemVoucherActivity;
import de.dorrito.mall.activities.ShoppingCartActivity;
import de.dorrito.mall.activities.SplashActivity;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.adapters2.CenterSelectionAdapterDelegate;
import de.dorrito.mall.adapters2.CenterTeaserDelegate;
import de.dorrito.mall.adapters2.TinderDelegate;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CenterCache;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.fragments.BookmarkOverviewFragment;
import de.dorrito.mall.fragments.CenterFloorsFragment;
import de.dorrito.mall.fragments.CenterSwitchFragment;
import de.dorrito.mall.fragments.ClickNCollectOverviewFragment;
import de.dorrito.mall.fragments.CollectPointsInfoFragment;
import de.dorrito.mall.fragments.CustomerCardFragment;
import de.dorrito.mall.fragments.EasyToParkDashboardFragment;
import de.dorrito.mall.fragments.FirstVoucherDialogFragment;
import de.dorrito.mall.fragments.GiftCardConfirmationFragment;
import de.dorrito.mall.fragments.HomeFragment;
import de.dorrito.mall.fragments.InterestCategoriesDialog;
import de.dorrito.mall.fragments.InterestCategoriesFragment;
import de.dorrito.mall.fragments.NewsEventDetailFragment;
import de.dorrito.mall.fragments.NewsFragment;
import de.dorrito.mall.fragments.OfferDetailFragment;
import de.dorrito.mall.fragments.OfferOverviewFragment;
import de.dorrito.mall.fragments.OfferOverviewFragment2;
import de.dorrito.mall.fragments.PointsFragment;
import de.dorrito.mall.fragments.PointsInfoDialog;
import de.dorrito.mall.fragments.PushNotificationDialogFragment;
import de.dorrito.mall.fragments.RedeemVoucherFragment;
import de.dorrito.mall.fragments.SettingsInformationFragment;
import de.dorrito.mall.fragments.ShopDetailFragment;
import de.dorrito.mall.fragments.ShopListFragment;
import de.dorrito.mall.fragments.ShoppingCartFragment;
import de.dorrito.mall.fragments.WebPageFragment;
import de.dorrito.mall.service.GcmRegistrationIntentService;
import de.dorrito.mall.service.GeofenceTransitionsIntentService;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;
import de.dorrito.mall.ui.coupon.CouponDetailFragment;
import de.dorrito.mall.ui.coupon.CouponPresenter;
import de.dorrito.mall.ui.profile.ProfilePresenter;
import de.dorrito.mall.ui.settings.NotificationSettingsFragment;
import de.dorrito.mall.ui.settings.NotificationSettingsPresenterImpl;
import de.dorrito.mall.ui.settings.ShopNotificationPresenter;
import de.dorrito.mall.ui.standalonecenterswitch.StandaloneCenterAppSwitchActivity;
import de.dorrito.mall.ui.voucher.mvp.VoucherPresenter;
import de.dorrito.mall.ui.voucher.VoucherListFragment;
import de.dorrito.mall.util.Prefs;

import okhttp3.Cache;

public interface AppComponent {
    /**
     * Dagger injects by the parameter's declared type, so each class that needs fields filled
     * requires its own overload here.
     */
    void inject(TinderDelegate target);

    /**
     * Android creates activities, fragments and services itself, so each must call its overload on
     * App.getAppComponent(); that getter returns null until App.onCreate has run.
     */
    void inject(MainActivity target);

    void inject(SplashActivity target);

    void inject(EasyToParkActivity target);

    void inject(ShoppingCartActivity target);

    void inject(ShoppingCartFragment target);

    void inject(VoucherTeaserAdapter target);

    void inject(CustomerCardActivity target);

    void inject(CustomerCardFragment target);

    void inject(PointsInfoDialog target);

    /**
     * Services are injected the same way; Application.onCreate runs before any service is created,
     * so the component is already set.
     */
    void inject(GcmRegistrationIntentService target);

    void inject(FirstVoucherDialogFragment target);

    void inject(GeofenceTransitionsIntentService target);

    void inject(RedeemVoucherFragment target);

    void inject(RedeemVoucherActivity target);

    void inject(CenterSwitchActivity target);

    void inject(CenterSwitchFragment target);

    /**
     * OfferOverviewFragment2 and OfferOverviewFragment are distinct types, so each needs its own
     * overload.
     */
    void inject(OfferOverviewFragment2 target);

    void inject(ClickNCollectOverviewFragment clickNCollectOverviewFragment);

    void inject(ClickNCollectAcceptTermsActivity clickNCollectAcceptTermsActivity);

    void inject(DeepLinkActivity target);

    void inject(ShopDetailFragment target);

    void inject(QuestionnaireActivity target);

    void inject(ClickNCollectConfirmationActivity clickNCollectConfirmationActivity);

    void inject(InterestCategoriesDialog target);

    void inject(InterestCategoriesFragment target);

    void inject(SettingsInformationFragment target);

    void inject(BookmarkOverviewFragment target);

    void inject(BookmarkOverviewActivity target);

    void inject(CenterTeaserDelegate target);

    void inject(CenterFloorMapActivity target);

    void inject(CenterSelectionAdapterDelegate target);

    /**
     * An instance whose static type is BaseMallActivity gets only the members of BaseMallActivity
     * and its supertypes, even when another overload here matches its runtime class.
     */
    void inject(BaseMallActivity target);

    void inject(CenterFloorsFragment target);

    void inject(CouponDetailActivity target);

    void inject(CouponDetailFragment target);

    void inject(VoucherListFragment target);

    void inject(ProfileActivity target);

    void inject(WebviewActivity target);

    void inject(WebPageFragment target);

    void inject(StandaloneCenterAppSwitchActivity target);

    void inject(NotificationSettingsFragment target);

    void inject(GiftCardConfirmationFragment target);

    void inject(PushNotificationDialogFragment target);

    void inject(HomeFragment target);

    void inject(ShopListFragment target);

    void inject(OfferDetailFragment target);

    void inject(PointsFragment target);

    void inject(MoreOffersOverviewActivity target);

    /**
     * App.onCreate reads the stored config through this to pick the first EasyToPark token.
     */
    CenterManager getCenterConfigRepository();

    /**
     * App keeps this object and calls refreshFavoriteShops on it after each center config
     * emission.
     */
    UserSession getSessionManager();

    /**
     * AppModule builds Prefs through Prefs.getInstance(context), the same call App.onCreate makes
     * directly.
     */
    Prefs getPreferences();

    BookmarkManager getBookmarkManager();

    CenterCache getRepositoryFactory();

    /**
     * Presenters are exposed as getters, so code can fetch one from the component instead of
     * declaring an injected field.
     */
    VoucherPresenter getVoucherPresenter();

    CouponPresenter provideCouponPresenter();

    ProfilePresenter getProfilePresenter();

    NotificationSettingsPresenterImpl notificationSettingsPresenter();

    ShopNotificationPresenter getShopNotificationPresenter();

    /**
     * Gson and the HTTP cache are exposed so the REST graph, which depends on this component, can
     * use them.
     */
    com.google.gson.Gson getGson();
    /**
     * This is an okhttp3.Cache, a separate type from the HttpDiskCache that App.getHttpCache
     * builds.
     */
    Cache getHttpCache();

    /**
     * The order of methods in the interface has no effect; these overloads behave like the ones
     * above.
     */
    void inject(CollectPointsInfoFragment target);

    void inject(CollectPointsInfoActivity target);

    void inject(NewsEventsOverviewActivity target);

    void inject(NewsEventDetailFragment target);

    void inject(EasyToParkDashboardFragment target);

    void inject(NewsEventsDetailActivity target);

    void inject(NewsFragment target);

    /**
     * Injecting an activity does not reach any fragment inside it; a fragment has to call its own
     * overload.
     */
    void inject(OfferDetailActivity target);

    void inject(OfferOverviewFragment target);
}
