/*
 * Holds app settings and server-supplied configuration in the preferences store inherited from
 * ConfigManager, behind one process-wide instance. getInstance(Context) must run once before the
 * no-argument getInstance, which throws until then. Most methods read or write a single key with a
 * default, endpoint paths mostly defaulting to an empty string and some passing through
 * resolvePath; initialize asks ConfigManager to update that configuration. The device id is
 * generated once and persisted, and requireDeviceUuid and hasDeviceUuid depend on that having
 * happened.
 */
package de.dorrito.mall.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import de.obvovan.log.CellLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import de.dorrito.mall.models.UserActionType;
import de.obvovan.config.ConfigManager;
import de.obvovan.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Prefs extends ConfigManager {

    private static final String TAG = "de.dorrito.mall.h.p";

    /**
     * Created once by getInstance(Context); both getInstance variants return this same object.
     */
    private static Prefs instance;
    /**
     * Context from the first getInstance(Context) call; it stays referenced by the static
     * instance, and contexts passed to later calls are ignored.
     */
    private Context context;

    private Prefs(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; every later call returns it
     * whatever context is passed.
     */
    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context);
        }
        return instance;
    }

    /**
     * Not synchronized and never creates the instance; it throws IllegalStateException until
     * getInstance(Context) has run.
     */
    public static Prefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Prefs.getInstance called before Prefs.createInstance");
        }
        return instance;
    }

    public String getApiBaseUrl() {
        // This getter, getUserDataPath and getGeoFencingPath fall back to built-in values; most
        // other endpoint getters fall back to an empty string.
        return preferences.getString("api_base_url", "https://api.backend.example/api/");
    }

    public String getStaticBaseUrl() {
        return preferences.getString("static_base_url", "");
    }

    public String getUserDataEndpointPath() {
        return preferences.getString("user_data_endpoint_path", "");
    }

    public String getUserDataPath() {
        return preferences.getString("user_data_path", "user-auth");
    }

    public int getCenterId() {
        // Returns -1 while no center id has been stored.
        return preferences.getInt("centerId", -1);
    }

    public void setCenterId(int centerId) {
        // Changing the center id also changes the segment getLogoUrl puts between the static base
        // and the logo name.
        preferences.edit().putInt("centerId", centerId).apply();
    }

    public String getLogoUrl() {
        // An empty stored logo name yields an empty string rather than a URL built on the static
        // base.
        String logo = preferences.getString("key_logo_url", "");

        if (TextUtils.isEmpty(logo)) {
            return "";
        } else {
            // Static base, then center id, then logo name as path segments: base .../static,
            // center 12 and logo a.png give .../static/12/a.png. An unset center contributes the
            // segment -1.
            Uri.Builder logoUri = Uri.parse(getStaticBaseUrl()).buildUpon();
            logoUri.appendPath(String.valueOf(getCenterId()));
            logoUri.appendPath(logo);
            return logoUri.build().toString();
        }
    }

    public void setLogoUrl(String logoUrl) {
        // The stored value is later appended as the last path segment by getLogoUrl.
        preferences.edit().putString("key_logo_url", logoUrl).apply();
    }

    public String getCenterRemoteUrl() {
        // Reads the value written by setSplashUrl; both use key_splash_url.
        return preferences.getString("key_splash_url", "");
    }

    public void setSplashUrl(String splashUrl) {
        preferences.edit().putString("key_splash_url", splashUrl).apply();
    }

    public String getDeviceUuid2(Context context) {
        // The id is computed only when none is stored; after that the stored value is returned
        // even if the feature flag or the secure id changes.
        String deviceUuid = preferences.getString("device_uuid", null);
        if (deviceUuid == null) {
            // StringBuilder turns a null secure id into the text null, so hashing always gets an
            // input.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder builder = new StringBuilder();
            builder.append(androidId);

            // With the feature enabled, the center id becomes part of the hash input, so the
            // id differs from the one computed without it.
            if (FeatureFlags.isFeatureEnabled()) {
                builder.append(FeatureFlags.getCenterId());
            }
            String hexId = null;
            try {
                // Hashing failures are only logged and leave hexId null, which triggers the random
                // fallback below.
                hexId = Sha1Hasher.sha1Hex(builder.toString());
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                CellLog.logError(e.getMessage(), e);
            }
            // This keeps the stored id non-null, but a random UUID is no longer derived from the
            // device and only survives through the stored value.
            if (hexId == null) {
                hexId = UUID.randomUUID().toString();
            }
            deviceUuid = hexId;

            // Persisting here is what lets requireDeviceUuid and hasDeviceUuid see the id later.
            preferences.edit().putString("device_uuid", deviceUuid).apply();
        }
        return deviceUuid;
    }

    public String requireDeviceUuid() {
        // Reads only; unlike getDeviceUuid2 it never creates the id and throws if none has been
        // stored.
        String deviceUuid = preferences.getString("device_uuid", null);
        if (deviceUuid == null) {
            throw new IllegalStateException("Called getDeviceUuid(Context) before device id was automatic generated via getDeviceUuid(Context, String, boolean)");
        }
        return deviceUuid;
    }

    public boolean hasDeviceUuid() {
        // Lets callers check before requireDeviceUuid, which would throw on the same missing key.
        String deviceUuid = preferences.getString("device_uuid", null);
        return deviceUuid != null;
    }

    public String getCenterListEndpointPath() {
        return preferences.getString("center_list_endpoint_path", "");
    }

    public String getCenterStartEndpointPath() {
        return preferences.getString("center_start_endpoint_path", "");
    }

    public String getOfferListPath() {
        return preferences.getString("offer_list_path", "");
    }

    public String getUserLikedOffersPath() {
        return resolvePath(preferences.getString("user_liked_offers_path", ""));
    }

    public String getUserOfferRatingsPath() {
        return resolvePath(preferences.getString("user_offer_ratings_path", ""));
    }

    public String getUserRateOfferPath() {
        return resolvePath(preferences.getString("user_rate_offer_path", ""));
    }

    public String getOfferDetailPath() {
        return preferences.getString("offer_detail_path", "");
    }

    public String getShopListPath() {
        return preferences.getString("shop_list_path", "");
    }

    public String getShopDetailPath() {
        return preferences.getString("shop_detail_path", "");
    }

    public String getNewsDetailPath() {
        return preferences.getString("news_detail_path", "");
    }

    public String getEventDetailPath() {
        return preferences.getString("event_detail_path", "");
    }

    public String getNewsEventListPath() {
        return preferences.getString("news_event_list_path", "");
    }

    public String getCategoriesPath() {
        return preferences.getString("categories_path", "");
    }

    public String getUserSetCategoriesPath() {
        return resolvePath(preferences.getString("user_set_categories", ""));
    }

    public String getUserRewardActionPath() {
        return resolvePath(preferences.getString("user_reward_action", ""));
    }

    public String getUserSetCenterPath() {
        return resolvePath(preferences.getString("user_set_center", ""));
    }

    public String getUserSetFavoriteCenterPath() {
        return resolvePath(preferences.getString("user_set_favorite_center", ""));
    }

    public String getUserSetDataPath() {
        return resolvePath(preferences.getString("user_set_data_path", ""));
    }

    public String getCenterFloors() {
        return preferences.getString("center_floors", "");
    }

    public String getVoucherListPath() {
        return preferences.getString("voucher_list_path", "");
    }

    public String getVoucherAddPath() {
        return preferences.getString("voucher_add_path", "");
    }

    public String getQuestionnairePath() {
        return preferences.getString("questionnaire_path", "");
    }

    public String getQuestionnaireResultPath() {
        return resolvePath(preferences.getString("questionnaire_result_path", ""));
    }

    public String getUserPointsPath() {
        return resolvePath(preferences.getString("user_points", ""));
    }

    public String getCenterPagePath() {
        return preferences.getString("center_page_path", "");
    }

    public boolean isUserOfferRatingsLoaded() {
        return preferences.getBoolean("user_offer_ratings_loaded", false);
    }

    public void setUserOfferRatingsLoaded(boolean loaded) {
        preferences.edit().putBoolean("user_offer_ratings_loaded", loaded).apply();
    }

    public void setNoPointsHintShown(UserActionType userActionType) {
        // One flag per action type: the key is no_points_hint_shown followed by the type's
        // toString, so a value printing as X uses no_points_hint_shownX.
        preferences.edit().putBoolean(noPointsHintKey(userActionType), true).apply();
    }

    public boolean isNoPointsHintShown(UserActionType userActionType) {
        return preferences.getBoolean(noPointsHintKey(userActionType), false);
    }

    public String getEasytoparkBaseUrl() {
        return preferences.getString("easytopark_base_url", "");
    }

    public String getEasytoparkPasswordRecovery() {
        return preferences.getString("easytopark_password_recovery", "");
    }

    public String getEasytoparkRegisterUrl() {
        return preferences.getString("easytopark_register", "");
    }

    public String getUserRedeemVoucherPath() {
        return resolvePath(preferences.getString("user_redeem_voucher_path", ""));
    }

    public String getLandingPageUrl(int centerId) {
        // The center id is appended directly to the stored prefix: prefix .../landing/ and center
        // 12 give .../landing/12; with nothing stored the result is just 12.
        return preferences.getString("landing_page", "") + centerId;
    }

    public String formatSharingParams(Context context, String type, int id) {
        // The stored template receives type then id under the configuration locale, so %s/%d with
        // offer and 7 gives offer/7.
        String sharingParams = preferences.getString("sharing_params", "");
        try {
            return String.format(context.getResources().getConfiguration().locale, sharingParams, type, id);
        } catch (IllegalFormatException e) {
            CellLog.logError("Error while formatting sharing parameters. " + sharingParams + " " + type + " " + String.valueOf(id), e);
            return "";
        }
    }

    public String getUserEnablePushPath() {
        return resolvePath(preferences.getString("user_enable_push_path", ""));
    }

    public String getUserDisablePushPath() {
        return resolvePath(preferences.getString("user_disable_push_path", ""));
    }

    private String noPointsHintKey(UserActionType userActionType) {
        return "no_points_hint_shown" + userActionType.toString();
    }

    private String resolvePath(String path) {
        // Returns the path unchanged, so the getters that call it behave like the plain ones.
        return path;
    }

    public int getActionPoints(String actionName) {
        // Points per action live under action_points_ plus the name; unknown actions give 0.
        return preferences.getInt("action_points_" + actionName, 0);
    }

    public void setOnboardingDone(boolean onboardingDone) {
        preferences.edit().putBoolean("key_onboarding_done", onboardingDone).apply();
    }

    public boolean isOnboardingDone() {
        return preferences.getBoolean("key_onboarding_done", false);
    }

    public void setAllLastUpdatedVersion(int versionCode) {
        preferences.edit().putInt("all_last_updated_version", versionCode).apply();
    }

    public boolean isGeofence() {
        return preferences.getBoolean("key_geofence", false);
    }

    public void setGeofence(boolean enabled) {
        preferences.edit().putBoolean("key_geofence", enabled).apply();
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", false);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("push_enabled", enabled).apply();
    }

    public String getCustomerCardUrl(int centerId) {
        // The stored template is formatted with the center id in the default locale; an empty
        // template stays empty because surplus format arguments are ignored.
        return String.format(preferences.getString("customer_card_url", ""), centerId);
    }

    public String getCenterLogoUrl(int centerId) {
        // Same template approach as getCustomerCardUrl, under its own key.
        return String.format(preferences.getString("center_logo_url", ""), centerId);
    }

    public boolean isAppRated() {
        return preferences.getBoolean("app_rated", false);
    }

    public void setAppRated(boolean rated) {
        preferences.edit().putBoolean("app_rated", rated).apply();
    }

    public int getLikesCountPerDay() {
        return preferences.getInt("likes_count_per_day", 5);
    }

    public String getGeoFencingPath() {
        return preferences.getString("geo_fencing_path", "user-auth/geofencing");
    }

    public String getAgeGroupTracking(int age) {
        // Each age has its own key, age_group_tracking_ plus the number; missing ages give an
        // empty string.
        return preferences.getString("age_group_tracking_" + age, "");
    }

    public boolean isOptedOut() {
        return preferences.getBoolean("opted_out_key", false);
    }

    /**
     * The flag is persisted first and then handed to GoogleAnalytics with the same value.
     */
    public void setOptedOut(Context context, boolean optedOut) {
        preferences.edit().putBoolean("opted_out_key", optedOut).apply();
        GoogleAnalytics analyticsApi = GoogleAnalytics.getInstance(context);
        analyticsApi.setAppOptOut(optedOut);
    }

    public void setTermsAndConditionsAccepted(boolean termsAccepted) {
        preferences.edit().putBoolean("TERMS_AND_CONDITIONS_ACCEPTED", termsAccepted).apply();
    }

    public String getCouponDetailPath() {
        return preferences.getString("coupon_detail_path", "");
    }

    public String getRedeemCouponPath() {
        return preferences.getString("redeem_coupon_path", "");
    }

    public String getUserShopSubscriptions() {
        return preferences.getString("user_shop_subscriptions", "");
    }

    public String getUserShopSubscribe() {
        return preferences.getString("user_shop_subscribe", "");
    }

    public String getUserShopUnsubscribe() {
        return preferences.getString("user_shop_unsubscribe", "");
    }

    public void setSubscribedShops(Set<Integer> subscribedShops) {
        // Ids go into a string set as decimal strings; getSubscribedShops parses them back.
        Set<String> stringSubscribedShops = new HashSet<>();
        for (int shop : subscribedShops) {
            stringSubscribedShops.add(Integer.toString(shop));
        }
        preferences.edit().putStringSet("user_subscribed_shops", stringSubscribedShops).apply();
    }

    public Set<Integer> getSubscribedShops() {
        // With no stored set the result is an empty set, never null; each entry is parsed with
        // Integer.valueOf, which the numbers written by setSubscribedShops satisfy.
        Set<String> stringSubscribedShops = preferences.getStringSet("user_subscribed_shops", null);
        Set<Integer> result = new HashSet<>();
        if (stringSubscribedShops != null) {
            for (String shop : stringSubscribedShops) {
                result.add(Integer.valueOf(shop));
            }
        }
        return result;
    }

    public boolean isShopPushEnabled() {
        return preferences.getBoolean("shop_push_enabled", false);
    }

    public void setShopPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("shop_push_enabled", enabled).apply();
    }

    public boolean isEventPushEnabled() {
        return preferences.getBoolean("event_push_enabled", false);
    }

    public void setEventPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("event_push_enabled", enabled).apply();
    }

    public boolean isHighlightPushEnabled() {
        return preferences.getBoolean("highlight_push_enabled", false);
    }

    public void setHighlightPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("highlight_push_enabled", enabled).apply();
    }

    public String getBraintreeClientTokenPath() {
        return preferences.getString("braintree_client_token_path", "");
    }

    public String getBraintreePlaceOrderPath() {
        return preferences.getString("braintree_place_order_path", "");
    }

    public int getUserHomeViewCount() {
        return preferences.getInt("user_home_view_count", 0);
    }

    public void incrementUserHomeViewCount() {
        // Reads the current count, 0 if never stored, and writes it back plus one.
        preferences.edit().putInt("user_home_view_count", getUserHomeViewCount() + 1).apply();
    }

    public boolean hasSeenProfileTeaser() {
        return preferences.getBoolean("user_has_seen_profile_teaser", false);
    }

    public void setSeenProfileTeaser(boolean seen) {
        preferences.edit().putBoolean("user_has_seen_profile_teaser", seen).apply();
    }

    public void markCategoriesSelected(List<Integer> categories) {
        // One-way latch: the flag turns true the first time a non-empty list arrives, and a null
        // or empty list never clears it.
        boolean referenceCategoriesSelected = preferences.getBoolean("user_categories_selected", false);
        boolean categoriesSelected = false;
        if (categories != null && !categories.isEmpty()) {
            categoriesSelected = true;
        }
        if (!referenceCategoriesSelected && categoriesSelected) {
            preferences.edit().putBoolean("user_categories_selected", true).apply();
        }
    }

    public boolean hasSelectedCategories() {
        // Reads the latch written by markCategoriesSelected.
        return preferences.getBoolean("user_categories_selected", false);
    }

    public boolean hasSeenPointsOverlay() {
        return preferences.getBoolean("user_has_seen_points_overlay", false);
    }

    public void setSeenPointsOverlay(boolean seen) {
        preferences.edit().putBoolean("user_has_seen_points_overlay", seen).apply();
    }

    public boolean hasVersionUpdate() {
        return preferences.getBoolean("user_has_version_update", false);
    }

    public void setVersionUpdate(boolean hasVersionUpdate) {
        preferences.edit().putBoolean("user_has_version_update", hasVersionUpdate).apply();
    }

    public boolean hasSeenFirstVoucherDialog() {
        return preferences.getBoolean("user_has_seen_first_voucher_dialog", false);
    }

    public void setSeenFirstVoucherDialog(boolean seen) {
        preferences.edit().putBoolean("user_has_seen_first_voucher_dialog", seen).apply();
    }

    public void setUserLevel(int userLevel) {
        preferences.edit().putInt("user_level", userLevel).apply();
    }

    public int getUserLevel() {
        // Defaults to level 1, the lowest level LevelResources has resources for.
        return preferences.getInt("user_level", 1);
    }

    public String getAppstoreUrl(int appId) {
        // Unlike most getters this returns null, not an empty string, when no URL is stored for
        // the app id.
        return preferences.getString("appstore_urls_" + appId, null);
    }

    /**
     * Brings the remote app config up to date (see ConfigManager.update); the callback gets the
     * result.
     */
    public boolean initialize(Context context, ResultCallback<Boolean> callback) {
        return update(context, callback);
    }

    /**
     * Hands the stored opt-out decision to GoogleAnalytics and reports it to the callback.
     */
    public void observeOptedOut(Context context, ResultCallback<Boolean> callback) {
        boolean optedOut = isOptedOut();
        GoogleAnalytics.getInstance(context).setAppOptOut(optedOut);
        callback.onResult(optedOut);
    }

    /**
     * The app has no beacon feature that writes this flag, so it stays false unless the config
     * feed sets it.
     */
    public boolean isBeaconsEnabled() {
        return preferences.getBoolean("beacons_enabled", false);
    }

}
