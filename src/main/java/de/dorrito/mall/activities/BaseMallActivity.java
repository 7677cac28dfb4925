/*
 * Base activity for the mall screens: it answers the list, teaser, voucher, floor and center
 * callbacks that child views raise, and turns each into a screen start, a share chooser, a
 * snackbar or a rating call. onCreate must run the injection first, because every handler depends
 * on the injected managers and preferences. Teaser-type integers decide the route in openTeasable,
 * in shareTeasableWithCenter and in trackShare. Detail screens get their center from
 * FeatureFlags.getCenterId() and get "transition_offer_image" as the shared-element name whenever
 * a source view is given. Network calls run on the io scheduler and deliver results on the main
 * thread before they touch the UI.
 */
package de.dorrito.mall.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;

import de.obvovan.callback.ResultCallback;
import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.fragments.FirstVoucherDialogFragment;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.ProductDataType;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;
import de.dorrito.mall.util.AlertDialogs;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Abstract base that subclasses extend. It implements several listener interfaces so that
 * fragments and adapters can route user actions back to the hosting activity.
 */
public abstract  class BaseMallActivity extends AppCompatActivity implements
        VoucherActionListener,
        InitListener, SearchListener,
        TeaserListener,
        CenterSelectionListener,
        FloorSelectionListener {
    /**
     * Package-private rather than private, so that BaseMallActivityInjector in the same package
     * can assign these five fields. They stay null until onCreate has called inject.
     */
    CenterManager centerStore;
    UserSession userAccount;
    EceApiRepository apiRepository;
    BookmarkManager teaserHandler;
    Prefs appPrefs;


    /**
     * Read from the launching intent in onCreate; the flag defaults to false and the id to 0 when
     * the extras are absent. Subclasses can read both.
     */
    protected boolean calledViaDeepLink;
    protected int centerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any use of centerStore, userAccount or appPrefs, since those fields are
        // only filled by the injector. Moving it later would cause a NullPointerException in the
        // checks below.
        App.getAppComponent().inject(this);
        Intent intent = getIntent();
        calledViaDeepLink = intent.getBooleanExtra("de.dorrito.mall.CALLED_VIA_DEEPLINK", false);
        centerId = intent.getIntExtra("de.dorrito.mall.CENTER_ID", 0);

        Prefs.getInstance().observeOptedOut(this, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
            }
        });

        // The center is reloaded only when no config is loaded or no current center is set, so an
        // activity opened over a ready session does not refetch. The deep-link flag and the
        // intent's center id are passed on so the reload can target that center.
        if (!centerStore.isConfigLoaded() || centerStore.getCurrentCenter() == null) {
            centerStore.updateCenter(calledViaDeepLink, centerId, this);

        }
        if (!userAccount.isLoaded()) {
            userAccount.refreshUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so Facebook app events see the foreground period
        // of each activity.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    @Override
    public void onTeaserClick(Teasable teaser, View clickedView) {
        openTeasable(teaser, clickedView);
    }

    @Override
    public void onOfferLike(Offer offer) {
        // Passes code 2 when the offer is already marked disliked, otherwise code 0, and leaves
        // the rating call to carry out the change with this activity as callback.
        int action = userAccount.isDisliked(offer.getId()) ? 2 : 0;
        userAccount.rateOffer(offer, action, this);
    }

    @Override
    public void onOfferCheckIn(Offer offer) {
        // Same pattern as onOfferLike, but it checks the liked state: code 2 when already liked,
        // otherwise code 1.
        int action = userAccount.isLiked(offer.getId()) ? 2 : 1;
        userAccount.rateOffer(offer, action, this);
    }

    @Override
    public void onTeasableBookmark(Teasable teaser) {
        teaserHandler.toggleBookmark(this, teaser);
    }

    /**
     * @param teaser          the Teasable that is being shared to the centerId id
     * @param centerId        the center in which the offer is to be shown
     */
    @Override
    public void shareTeasableWithCenter(final int centerId, final Teasable teaser) {
        int androidShareText = R.string.sharing_offer;
        int offerType = teaser.getTeaserType();
        int contentId = teaser.getId();
        final String contentTitle = teaser.getTitle();
        String contentType;
        String baseUrl;

        // Maps teaser types 10, 14, 13, 3 and 4 to content keys for the link parameters. Only news
        // (3) and event (4) switch to their own share text, and any other type is shared as
        // "offer" with the offer text.
        switch (offerType) {
            case 10:
                contentType = ProductDataType.CLICK_AND_COLLECT.getKey();
                break;
            case 14:
                contentType = ProductDataType.CLICK_AND_COLLECT_VOUCHER.getKey();
                break;
            case 13:
                contentType = ProductDataType.COUPON.getKey();
                break;
            case 3:
                contentType = ProductDataType.NEWS.getKey();
                androidShareText = R.string.sharing_news;
                break;
            case 4:
                contentType = ProductDataType.EVENT.getKey();
                androidShareText = R.string.sharing_event;
                break;
            default:
                contentType = "offer";
                break;
        }
        // The link and text built here use the current center. They are used directly only when
        // the target center is the current one; otherwise both are rebuilt inside the subscriber.
        baseUrl = Prefs.getInstance().getLandingPageUrl(FeatureFlags.getCenterId());

        final String sharingParameters = Prefs.getInstance().formatSharingParams(this, contentType, contentId);

        String shareLink = baseUrl + sharingParameters;
        final int androidShareTextFinal = androidShareText;
        // Format arguments, in order: app name, center name, content title and share link.
        final String androidShareContent = getString(androidShareTextFinal, getString(R.string.app_name), centerStore.getConfig().getName(), contentTitle, shareLink);
        final String shareTitle = getString(R.string.sharing_subject);

        // Example: if the current center is 5 and centerId is 7, the center list is fetched,
        // center 7 is looked up, and its landing page URL and title replace the current center's
        // in the shared text. A failed request, an empty body or an unknown id each show error
        // 1001 instead.
        if (FeatureFlags.getCenterId() != centerId) {
            apiRepository.fetchCenterListRx()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<MetaDataWrapper<List<Center>>>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            timber.log.Timber.e(e);
                            showErrorMessage(R.string.error_1001_message);
                        }

                        @Override
                        public void onNext(Response<MetaDataWrapper<List<Center>>> response) {
                            if (!response.isSuccessful() || response.body() == null) {
                                showErrorMessage(R.string.error_1001_message);
                                return;
                            }
                            Center centerGot = null;
                            for (Center center : response.body().getData()) {
                                if (centerId == center.getId()) {
                                    centerGot = center;
                                    break;
                                }
                            }
                            if (centerGot != null) {
                                final String shareLink = Prefs.getInstance().getLandingPageUrl(centerGot.getId()) + sharingParameters;
                                final String actualandroidShareContent = getString(androidShareTextFinal, getString(R.string.app_name), centerGot.getTitle(), contentTitle, shareLink);

                                // The chooser opens only after the target center has been found,
                                // so nothing is shared with the wrong center's link.
                                ShareCompat.IntentBuilder.from(BaseMallActivity.this)
                                        .setSubject(shareTitle)
                                        .setText(actualandroidShareContent)
                                        .setType("text/plain")
                                        .startChooser();
                                // Tracking runs only after a chooser was actually started, on both
                                // branches.
                                trackShare(teaser);
                            } else {
                                showErrorMessage(R.string.error_1001_message);
                            }
                        }
                    });
        } else {
            ShareCompat.IntentBuilder.from(BaseMallActivity.this)
                    .setSubject(shareTitle)
                    .setText(androidShareContent)
                    .setType("text/plain")
                    .startChooser();
            trackShare(teaser);
        }
    }

    @Override
    public void openCenterFloorMap(int centerId, List<CenterFloor> floors) {
        // The centerId argument is not read here. The extra is filled from
        // FeatureFlags.getCenterId().
        Intent intent = new Intent(this, CenterFloorMapActivity.class);
        intent.putExtra("de.dorrito.mall.CENTER_ID", FeatureFlags.getCenterId());
        intent.putExtra("de.dorrito.mall.IS_CENTER", floors == null);
        if (floors != null) {
            ArrayList<CenterFloor> floorArray = new ArrayList<>();
            floorArray.addAll(floors);
            intent.putExtra("de.dorrito.mall.CENTER_FLOOR_MAPS", floorArray);
        }
        ActivityCompat.startActivity(this,
                intent,
                null);

    }
    /**
     * Picking a center in a list is handled by the list's own screen; the mall screens keep their
     * center.
     */
    @Override
    public void onCenterSelectionChanged(int centerId) {
    }

    @Override
    public void onFloorSelected(CenterFloor floor) {
        Intent intent = new Intent(this, CenterFloorMapActivity.class);
        intent.putExtra("de.dorrito.mall.SHOW_DETAIL_MAP", true);
        intent.putExtra("de.dorrito.mall.CENTER_FLOOR_MAP", floor);
        ActivityCompat.startActivity(this, intent, null);
    }


    /**
     * Shows the appropriate message for received points. If the user has leveled up,
     * a level reached message is shown and the level is tracked.
     * If the user has earned a new voucher, a voucher message is shown.
     * Otherwise the text differentiates according to the action type
     */
    @Override
    public void showPointsReward(UserActionType actionType, int points, int userLevel, Voucher earnedVoucher, Voucher firstEarnedVoucher) {
        // Only one snackbar is shown, chosen in priority order: a level-up beats a new voucher,
        // which beats the plain points text. Example: the stored level is 2, userLevel is 3 and
        // earnedVoucher is set; the level snackbar is shown, but the voucher is still tracked
        // below.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
        // A level-up is detected by comparing the incoming level with the one stored in appPrefs;
        // this method does not update the stored level.
        if (userLevel > appPrefs.getUserLevel()) {
            //if (userLevel > active user level) -> show level reached message
            ViewUtils.makeLevelReachedSnackbar(this).show();
            tracker.trackEventWithLabelOnly(AnalyticsTracker.TrackingEvents.TrackingEvent.LEVEL_RECEIVED, String.valueOf(userLevel));
        } else if (earnedVoucher != null) {
            ViewUtils.makeVoucherSnackbar(this).show();
        } else {
            String receivedPointsText = pointsRewardText(actionType,points);
            ViewUtils.makeSnackbar(this, receivedPointsText, false).show();
            tracker.trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.CREDIT_RECEIVED);
        }
        // Independent of the snackbar choice above, so an earned voucher is always tracked even
        // when the level message wins.
        if (earnedVoucher != null) {
            tracker.trackEventWithLabel(AnalyticsTracker.TrackingEvents.TrackingEvent.VOUCHER_RECEIVED, UrlBuilder.buildDatedUrl(this, earnedVoucher.getTitle()), 3, null);
        }
        // Shown only while the preference says the dialog has not been seen. This method does not
        // set that flag, and the dialog also needs userAccount's user data to be loaded for the
        // voucher points.
        if (firstEarnedVoucher != null && !appPrefs.hasSeenFirstVoucherDialog()) {
            FirstVoucherDialogFragment
                    .newInstance(firstEarnedVoucher, userAccount.getUserData().getPoints().getVoucherPoints())
                    .show(getSupportFragmentManager(), "FirstVoucherDialogFragment");
        }
    }

    public void showEmptyState(int stringId) {
    }

    /**
     * @param actionType the type of the action being carried out
     * @param showAction provide the user the option to dismiss the message
     * @apiNote This method is used in the case of showing points reward when the user has
     * already received points for some action.
     */
    @Override
    public void showActionMessage(final UserActionType actionType, boolean showAction) {
        // A dismissable hint is suppressed once the user has acknowledged it for this action type.
        // With showAction false the message is shown every time.
        if (showAction && Prefs.getInstance().isNoPointsHintShown(actionType)) {
            return;
        }
        final String text = alreadyReceivedText(actionType);
        final Snackbar snackbar = ViewUtils.makeSnackbar(this, text, showAction);
        if (showAction) {
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording the acknowledgement here is what makes the early return above
                    // apply on later calls for the same action type.
                    Prefs.getInstance().setNoPointsHintShown(actionType);
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    private String alreadyReceivedText(UserActionType actionType) {
        String actionText;

        switch (actionType) {
            case LIKE_OFFER:
                // The like text includes the daily like limit read from Prefs.
                actionText = getString(R.string.already_received_points_text_like_offer, Prefs.getInstance().getLikesCountPerDay());
                break;
            case CHECKIN:
                actionText = getString(R.string.notification_nopoints_checkin);
                break;
            case EASY_TO_PARK:
                actionText = getString(R.string.easytopark_register_success);
                break;
            default:
                actionText = getString(R.string.already_received_points_text_unspecified);
        }
        return actionText;
    }

    @Override
    public void showErrorMessage(int textResource) {
        String message = getString(textResource);
        ViewUtils.makeSnackbar(this, message, false).show();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so callers can pass unchecked server text.
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.makeSnackbar(this, message, false).show();
        }
    }

    @Override
    public void showMessageWithAction(String message, int buttonMessage) {
        final Snackbar snackbar = ViewUtils.makeSnackbar(this, message, true);
        snackbar.setAction(buttonMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackbar.show();
    }

    @Override
    public void showPermissionSnackbar(int stringResource) {
        Snackbar snackbar = ViewUtils.makeSnackbar(this, getString(stringResource),
                false);
        snackbar.setAction(R.string.runtime_permission_link_app_settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system detail settings page for this app's package, so that the user
                // can grant the permission the message refers to.
                Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                // The settings screen is launched in its own task rather than on top of this
                // activity's task.
                appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appSettingsIntent);

            }
        });
        snackbar.show();
    }


    @Override
    public void openShoppingCart() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        ActivityCompat.startActivity(this, intent, null);
    }

    @Override
    public void onCenterConfigSelected(CenterConfig config) {
        showCenterConfig(config);
    }

    @Override
    public void onCenterIndexSelected(int selectedCenterId) {

        // Looks up the center by id in the cached list and loads only the first match's config. An
        // id not in the list does nothing.
        for (Center center : centerStore.getCenters()) {
            if (center.getId() == selectedCenterId) {
                apiRepository.loadCenterConfigRx(center.getConfigUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<CenterConfig>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e(e);
                            }

                            @Override
                            public void onNext(Response<CenterConfig> response) {
                                // The isFinishing check keeps the config dialog from being shown
                                // on an activity that is closing when the response arrives;
                                // unsuccessful responses are ignored.
                                if (!isFinishing() && response.isSuccessful()) {
                                    BaseMallActivity.this.onCenterConfigSelected(response.body());
                                }
                            }
                        });
                break;
            }
        }
    }


    private String pointsRewardText(UserActionType actionType, int points) {
        String actionText;
        switch (actionType) {
            case LIKE_OFFER:
                // A plurals resource, so the wording follows the number of points, which is also
                // passed as the format argument.
                actionText = getResources().getQuantityString(R.plurals.received_points_text_like_offer, points, points);
                break;
            case CHECKIN:
                actionText = getString(R.string.notification_points_checkin, points);
                break;
            case EASY_TO_PARK:
                actionText = getString(R.string.easytopark_register_success_points, points);
                break;
            case RATING_APP:
                actionText = getString(R.string.rate_app_points_reward, points);
                break;
            case SET_QUESTION_RESULT:
                actionText = getString(R.string.questionnaire_points_reward, points);
                break;
            case BIRTHDAY:
                actionText = getString(R.string.birthday_points_reward, points);
                break;
            default:
                actionText = getString(R.string.received_points_text_unspecified, points);
        }
        return actionText;
    }

    @SuppressLint("SwitchIntDef")
    protected void openTeasable(Teasable teasable, View sharedView) {
        int teaserType = teasable.getTeaserType();
        String imageUrl = teasable.getImageUrl();
        int id = teasable.getId();


        // default is placed first, but Java still matches the explicit cases; unlisted teaser
        // types open nothing.
        switch (teaserType) {
            default:
                break;
            case 1:
                // Type 1 records a teaser-click event, with the event chosen by shippability. It
                // has no break, so it falls through to the type 0/5 handling and opens the offer
                // too.
                if (teasable instanceof Offer) {
                    Offer offer = (Offer) teasable;
                    AnalyticsTracker.TrackingEvents.TrackingEvent evt = offer.isShippable() ?
                            AnalyticsTracker.TrackingEvents.TrackingEvent.PRODUCT_GIFTCARD_TEASER :
                            AnalyticsTracker.TrackingEvents.TrackingEvent.OFFEROFTHEWEEK_TEASER_CLICK;
                    AnalyticsTracker.getInstance(this)
                            .trackEventWithLabelOnly(evt, UrlBuilder.buildOfferUrl(this, offer));
                }
            case 0:
            case 5:
                boolean showShoppingCart = false;
                boolean isReservableOffer = false;
                if (teasable instanceof Offer) {
                    Offer offer = (Offer) teasable;
                    // Offers whose type is "offerCoupon" go to the coupon screen. This break
                    // leaves the whole switch, skipping the offer detail call.
                    if ("offerCoupon".equals(offer.getType())) {
                        openCouponDetail(sharedView, imageUrl, id);
                        break;
                    }
                    // showShoppingCart is true when the offer has at least one price;
                    // isReservableOffer is true when it is not shippable. Non-Offer teasables keep
                    // both false.
                    showShoppingCart = offer.getPrices() != null && offer.getPrices().size() > 0;
                    isReservableOffer = !offer.isShippable();
                }
                openOfferDetailWithOptions(sharedView, imageUrl, id, showShoppingCart, isReservableOffer);
                break;
            case 3:
            case 4:
                openNewsEventDetail(sharedView, imageUrl, id);
                break;

            case 6:
                Intent shopDetail = new Intent(this, ShopDetailActivity.class);
                shopDetail.putExtra("de.dorrito.mall.SHOP_ID", id);
                ActivityCompat.startActivity(this, shopDetail, null);
                break;
            case 11:
                // Type 11 opens the same shop screen as type 6 but skips ids equal to -1.
                if (id != -1) {
                    Intent detailsIntent = new Intent(this, ShopDetailActivity.class);
                    detailsIntent.putExtra("de.dorrito.mall.SHOP_ID", id);
                    ActivityCompat.startActivity(this, detailsIntent, null);
                }
                break;
        }
    }

    protected void showCenterConfig(CenterConfig config) {
        AlertDialogs.showEmergencyAlert(config, this, new AlertDialogs.ButtonCallback() {
            @Override
            public void onButtonClicked(AlertDialogs.ButtonType button) {
                // Any button in the emergency alert closes this activity.
                finish();
            }
        });
    }

    protected void openOfferDetail(View sharedView, String imageUrl, int id) {
        openOfferDetailWithOptions(sharedView, imageUrl, id, false, false);
    }

    protected void openCncOfferDetail(View sharedView, String imageUrl, int id) {
        openOfferDetailWithOptions(sharedView, imageUrl, id, true, false);
    }

    protected void openCouponDetail(View sharedView, String imageUrl, int id) {
        startDetailActivity(sharedView, imageUrl, id, false, false, true);
    }

    protected void openOfferDetailWithOptions(View sharedView, String imageUrl, int id, boolean cnc, boolean showShoppingCart) {
        startDetailActivity(sharedView, imageUrl, id, cnc, showShoppingCart, false);
    }

    protected void openNewsEventDetail(View teaserView, String imageUrl, int id) {
        // The news-or-event type comes from a tag on the clicked view. Without a view, the type
        // extra is null and no shared-element transition is used.
        String type = null;
        if (teaserView != null) {
            type = (String) teaserView.getTag(R.id.tag_news_event_type);
        }
        Intent intent = new Intent(this, NewsEventsDetailActivity.class);
        intent.putExtra("de.dorrito.mall.NEWS_EVENT_ID", id);
        intent.putExtra("de.dorrito.mall.NEWS_EVENT_TYPE", type);
        intent.putExtra("de.dorrito.mall.CENTER_ID", FeatureFlags.getCenterId());
        if (imageUrl != null) {
            intent.putExtra("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
        }
        ActivityOptionsCompat options = null;
        if (teaserView != null)
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, teaserView, "transition_offer_image");
        ActivityCompat.startActivity(this, intent, options != null ? options.toBundle() : null);
    }

    protected void openCustomerCard(View teaserView) {
        Intent intent = new Intent(this, CustomerCardActivity.class);
        intent.putExtra("de.dorrito.mall.CENTER_ID", FeatureFlags.getCenterId());
        // Unlike the other openers, this always builds the transition from teaserView and has no
        // null check for it.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, teaserView, "transition_offer_image");
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }

    private void startDetailActivity(View sharedView, String imageUrl, int id, boolean isCncOffer, boolean showShoppingCart, boolean isCoupon) {
        Intent intent;
        // Coupon and offer screens use different id extras. Only offers receive the
        // click-and-collect and shopping-cart flags.
        if (isCoupon) {
            intent = new Intent(this, CouponDetailActivity.class);
            intent.putExtra("de.dorrito.mall.prod.COUPON_ID", id);
        } else {
            intent = new Intent(this, OfferDetailActivity.class);
            intent.putExtra("de.dorrito.mall.prod.OFFER_ID", id);
            intent.putExtra("de.dorrito.mall.prod.IS_CNC", isCncOffer);
            intent.putExtra("de.dorrito.mall.prod.SHOW_SHOPPING_CART", showShoppingCart);
        }

        intent.putExtra("de.dorrito.mall.CENTER_ID", FeatureFlags.getCenterId());
        if (imageUrl != null) {
            intent.putExtra("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
        }
        ActivityOptionsCompat options = null;
        // The shared-element animation applies only when a source view exists; otherwise the
        // screen starts with default options.
        if (sharedView != null)
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedView, "transition_offer_image");
        ActivityCompat.startActivity(this, intent, options != null ? options.toBundle() : null);
    }

    private void trackShare(Teasable item) {
        String path = null;
        Map<Integer, String> dimensionOverrides = new HashMap<>();

        AnalyticsTracker.TrackingEvents.TrackingEvent gaEvent = null;
        // Types 0–2 are cast to Offer, so a teasable of those types must be an Offer. Offers add
        // the shop slug under dimension 9, and the campaign URL under dimension 12 only when the
        // campaign id is non-zero.
        switch (item.getTeaserType()) {
            case 0:
            case 1:
            case 2: {
                Offer offer = (Offer) item;
                gaEvent = AnalyticsTracker.TrackingEvents.TrackingEvent.SHARE_OFFER;
                path = UrlBuilder.buildOfferUrl(this, offer);
                dimensionOverrides.put(9, UrlBuilder.slugify(offer.getShop()));
                if (offer.getCampaignId() != 0) {
                    dimensionOverrides.put(12, UrlBuilder.buildCampaignUrl(this, offer.getCampaignId()));
                }
                break;
            }
            case 3:
                gaEvent = AnalyticsTracker.TrackingEvents.TrackingEvent.SHARE_NEWS;
                path = UrlBuilder.slugify(item.getTitle());
                break;
            case 4:
                gaEvent = AnalyticsTracker.TrackingEvents.TrackingEvent.SHARE_EVENT;
                path = UrlBuilder.slugify(item.getTitle());
                break;
            default:
                break;
        }
        // Types outside 0–4 leave gaEvent null, so no share event is sent for them.
        if (gaEvent != null) {
            AnalyticsTracker.getInstance(this)
                    .trackEventWithLabel(gaEvent, path, -1, dimensionOverrides);
        }

    }
}
