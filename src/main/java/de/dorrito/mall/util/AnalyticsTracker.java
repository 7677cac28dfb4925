package de.dorrito.mall.util;

import android.content.Context;
import android.text.TextUtils;

import de.dorrito.mall.R;

import java.util.Map;

/**
 * This class provides an API for the app to communicate with Google Analytics.
 */
public final class AnalyticsTracker {

    /**
     * The offer types.
     */
    public enum OfferType2 {
        /**
         * Each constant carries a fixed label that getLabel returns unchanged.
         */
        CLICK_AND_COLLECT_PRODUCT("C&C Angebot"), CLICK_AND_COLLECT_GIFT_CARD("C&C Gutschein"),
        PRODUCT("normales Angebot");

        private String label;

        /**
         * Creates a new enum.
         * @param label The label.
         */
        OfferType2(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Event class for granting type-safe event firing on one hand and enumerating all callable
     * events at the same time.
     */
    public final static class TrackingEvents {

        /**
         * Returns all trackable events that are in use by the app.
         */
        public enum TrackingEvent {
            /**
             * Each event is category, action and default path, and an empty string means no
             * default path. Paths with format placeholders, such as the interest ones, are sent
             * verbatim by trackEvent, so callers fill them in and pass the result as label or
             * path.
             */
            CENTER_SWITCH("Center", "Selected", ""),
            PROFILE_INTEREST("Profile", "Interest selected", "%1$s/interestid=%2$d"),
            PROFILE_INTEREST_DESELECT("Profile", "Interest deselected", "%1$s/interestid=%2$d"),
            PROFILE_GENDER("Profile", "Gender", ""),
            PROFILE_AGE("Profile", "Age", ""),
            PROFILE_POSTAL_CODE("Profile", "Postalcode", ""),
            PROFILE_CITY("Profile", "City", ""),
            PROFILE_CANCELED("Profile", "canceled", ""),
            PROFILE_EDITED("Profile", "edited", ""),
            PROFILE_FORCED("Profile", "force popup", ""),
            GEOFENCING_ACTIVATED("Geofencing", "Activated", ""),
            GEOFENCING_DEACTIVATED("Geofencing", "Deactivated", ""),
            PUSH_ACTIVATED("Push message", "Activated", ""),
            PUSH_DEACTIVATED("Push message", "Deactivated", ""),
            PUSH_DETAIL("Push message", "open Detail", ""),
            RESEARCH_FINISH("Research questions", "Sent", ""),
            SHARE_OFFER("Share", "Offer", ""),
            SHARE_NEWS("Share", "News", ""),
            SHARE_EVENT("Share", "Event", ""),
            SHARE_APP("Share", "App", ""),
            SHARE_PRODUCT("Share", "Product", ""),
            LIKE_OFFER("Like", "Offer", ""),
            DISLIKE_OFFER("Dislike", "Offer", ""),
            RESETLIKE_OFFER("ResetLike", "Offer", ""),
            CHECKIN("Center", "Checkin", ""),
            CALENDAR_EVENT("Calendar", "Set Event", ""),
            FAVORITE_OFFER("Favorite", "Offer", ""),
            FAVORITE_NEWS("Favorite", "News", ""),
            FAVORITE_EVENT("Favorite", "Event", ""),
            FAVORITE_SHOP("Favorite", "Shop", ""),
            UNFAVORITE_OFFER("Unfavorite", "Offer", ""),
            UNFAVORITE_NEWS("Unfavorite", "News", ""),
            UNFAVORITE_EVENT("Unfavorite", "Event", ""),
            UNFAVORITE_SHOP("Unfavorite", "Shop", ""),
            VOUCHER_RECEIVED("Voucher", "Received", ""),
            VOUCHER_REDEEMED("Voucher", "Redeemed", ""),
            VOUCHER_CHOSEN("Voucher", "chosen", ""),
            LEVEL_RECEIVED("Level", "Received", ""),
            CREDIT_RECEIVED("Credits", "Get Credit", ""),
            PURCHASE_START("Product", "Start Payment", ""),
            PURCHASE_CANCELED("Product", "Stop Payment", ""),
            PRODUCT_PURCHASE_SUCCESS("Product", "Purchased", ""),
            PRODUCT_ADD_TO_BASKET("Product", "Add to Basket", ""),
            PRODUCT_DELETE_FROM_BASKET("Product", "Delete", ""),
            PRODUCT_CALL_HOTLINE("Product", "Call", ""),
            PRODUCT_GIFTCARD_TEASER("Product", "Teaser", ""),
            PARKING_LOGIN("Parking", "Login", ""),
            PARKING_SIGNIN_START("Parking", "Sign in Started", ""),
            PARKING_SIGNIN_SUCCESS("Parking", "Sign in Success", ""),
            PARKING_PASSWORD_START("Parking", "Request Password", "Forgot Password"),
            PARKING_PASSWORD_SUCCESS("Parking", "Get Password", "Forgot Password"),
            PARKING_SWITCH_WEB("Parking", "Switch Web", "Change Data"),
            PARKING_SEND_MAIL("Parking", "Send Mail", "Change Data"),
            RATE_APP("App", "Rated", ""),
            GEOLOCATION_REQUEST("Geolocation", "Selected", ""),
            OFFERS_SHOP("Offers", "Shop Offer Call", ""),
            OFFERS_ALL("Offers", "Offer Call", ""),
            OFFERS_MY("Offers", "My Offer Call", ""),
            OFFERS_COUPON("Offers", "Coupon Offer Call", ""),
            OFFERS_NEW("Offers", "New Offer Call", ""),
            /**
             * CALL_SHOP has an empty action; callers that need one use trackEventWithAction.
             */
            CALL_SHOP("Call", "", ""),
            FEEDBACK("Feedback", "Sent", ""),
            OFFERS_TOP_10("Offers", "Top10", ""),
            OFFERS_TOP_5("Offers", "Top5", ""),
            TERMS_ACTIVATE("Terms of condition", "Activated", ""),
            TERMS_DEACTIVATE("Terms of condition", "Deactivated", ""),
            OFFEROFTHEWEEK_TEASER_CLICK("Offers", "Teaser", ""),
            ANNOUNCEMENT_TEASER_OFFER_CLICK("Announcement Teaser", "Offer", ""),
            ANNOUNCEMENT_TEASER_OFFER_SHIPPABLE_CLICK("Announcement Teaser", "OfferShippable", ""),
            ANNOUNCEMENT_TEASER_OFFER_CLICK_AND_COLLECT("Announcement Teaser", "OfferClickAndCollect", ""),
            ANNOUNCEMENT_TEASER_OFFER_COUPON("Announcement Teaser", "OfferCoupon", ""),
            ANNOUNCEMENT_TEASER_WEB_VIEW("Announcement Teaser", "WebView", ""),
            ANNOUNCEMENT_TEASER_NEWS_CLICK("Announcement Teaser", "News", ""),
            ANNOUNCEMENT_TEASER_EVENT_CLICK("Announcement Teaser", "Event", ""),
            ANNOUNCEMENT_TEASER_LINK_CLICK("Announcement Teaser", "Link", ""),
            ANNOUNCEMENT_TEASER_AREA_OFFER_CLICK("Announcement Teaser", "Area", "offerOverview"),
            ANNOUNCEMENT_TEASER_AREA_NEWSEVENT_CLICK("Announcement Teaser", "Area", "newsEventsOverview"),
            ANNOUNCEMENT_TEASER_AREA_CLICK_AND_COLLECT_CLICK("Announcement Teaser", "Area", "clickCollectOverview"),
            ANNOUNCEMENT_TEASER_AREA_POINTS("Announcement Teaser", "Area", "pointsOverview"),
            ANNOUNCEMENT_TEASER_AREA_OFFER_OFFER_POPULAR("Announcement Teaser", "Area", "offersMostLiked"),
            ANNOUNCEMENT_TEASER_AREA_OFFER_NEW("Announcement Teaser", "Area", "offersNew"),
            ANNOUNCEMENT_TEASER_AREA_OFFER_EXCLUSIVE("Announcement Teaser", "Area", "offersExclusive"),
            ANNOUNCEMENT_TEASER_AREA_CUSTOMER_CARD("Announcement Teaser", "Area", "offerCard"),
            SEARCH_SHOP("Search", "Shop", ""),
            FEATURE_TEASER_EASY_TO_PARK("Feature Teaser", "Teaser", "etp"),
            FEATURE_TEASER_CLICK_AND_COLLECT("Feature Teaser", "Teaser", "CCC"),
            FEATURE_TEASER_CARFINDER("Feature Teaser", "Teaser", "carfinder"),
            FEATURE_TEASER_NAVIGATION("Feature Teaser", "Teaser", "navi"),
            PROFILE_CATEGORIES_TEASER("Interests", "teaserClicked", ""),
            PROFILE_CATEGORIES_EDITED("Interests", "edited", ""),
            PROFILE_CATEGORIES_CANCELED("Interests", "canceled", ""),
            PROFILE_CATEGORIES_FORCE_POPUP("Interests", "force popup", "");

            private String category;
            private String action;
            private String path;

            /**
             * Creates a new trackable event with all possible featured.
             *
             * @param category The event's category.
             * @param action The event's action.
             * @param path The event's path.
             */
            TrackingEvent(String category, String action, String path) {
                this.category = category;
                this.action = action;
                this.path = path;
            }

            public String getCategory() {
                return category;
            }

            public String getAction() {
                return action;
            }

            public String getPath() {
                return path;
            }
        }
    }

    private com.google.android.gms.analytics.Tracker globalTracker;
    private com.google.android.gms.analytics.Tracker customTracker;

    private final Context context;

    private static AnalyticsTracker instance;

    /**
     * Builds a new analytics tracker with custom tracker.
     *
     * @param context The context.
     */
    private AnalyticsTracker(final Context context) {
        // The opt-out preference is read only when the singleton is built, so later changes to it
        // do not reach this instance through here.
        final com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
        googleAnalytics.setDryRun(false);
        // Applies the user's opt out decision
        googleAnalytics.setAppOptOut(Prefs.getInstance().isOptedOut());

        this.context = context;

        // Only the global tracker is set up here; the custom one stays null until
        // setCustomTrackerId gets a non-empty id.
        setupGlobalTracker(this.context);
    }

    /**
     * Gets a single globally accessible instance of this helper.
     *
     * @param context The context.
     *
     * @return The helper.
     */
    public static AnalyticsTracker getInstance(final Context context) {
        // The first caller's application context is kept for the process, and the context passed
        // on later calls is ignored. The application context keeps the singleton from holding on
        // to an activity.
        if (instance == null) {
            instance = new AnalyticsTracker(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Set the current center id to the analytics.
     * @param context
     * @param configId
     */
    public void setCustomTrackerId(final Context context, final String configId) {

        // isFeatureEnabled always returns false, so this early return is never taken.
        if (FeatureFlags.isFeatureEnabled()) {
            return;
        }

        // A non-empty id replaces any earlier custom tracker. Null or empty clears it, after which
        // screens and events go only to the global tracker.
        if (!TextUtils.isEmpty(configId)) {
            customTracker = createCustomTracker(context, configId);
            if (customTracker != null) {
                customTracker.enableAutoActivityTracking(true);
                customTracker.setSessionTimeout(300L); //  set session timeout to 5 minutes
            }
        } else {
            customTracker = null;
        }
    }

    /**
     * Tracks a screen visit.
     * @param screenName The screen.
     */
    public void trackScreen(final String screenName) {
        trackScreenWithDimensions(screenName, null);
    }

    /**
     * Tracks a screen visit with dimensions.
     *
     * @param screenName The screen.
     * @param dimension The dimension to set. Can be null.
     */
    public void trackScreenWithDimensions(final String screenName,
                                          final Map<Integer, String> dimension) {
        // Each tracker is sent to on its own and a null one is skipped, so with neither set
        // nothing is sent.
        sendScreenView(globalTracker, screenName, dimension);
        sendScreenView(customTracker, screenName, dimension);
    }

    /**
     * Tracks an event.
     * @param event The event. Required.
     */
    public void trackEvent(final TrackingEvents.TrackingEvent event) {
        if (event != null) {
            // -1 is the sentinel for no value, and no dimensions are attached.
            trackEventWithValue(event, -1, null);
        }
    }

    /**
     * Sends an event to analytics with value.
     * @param event The event. Required.
     * @param value The value. -1 if not used.
     * @param dimensions The dimensions.
     */
    public void trackEventWithValue(final TrackingEvents.TrackingEvent event, final int value, final Map<Integer, String> dimensions) {
        if (event != null) {
            // The event's default path is sent as the path.
            trackEventRaw(event.getCategory(), event.getAction(), event.getPath(), value, dimensions);
        }
    }

    /**
     * Sends an event to analytics with label replacing the default value.
     *
     * @param event The event. Required.
     * @param label The label. Required.
     * @param value The value.
     * @param dimensions The dimensions.
     */
    public void trackEventWithLabel(final TrackingEvents.TrackingEvent event, final String label, final int value, final Map<Integer, String> dimensions) {
        if (event != null) {
            // label takes the place of the event's default path.
            trackEventRaw(event.getCategory(), event.getAction(), label, value, dimensions);
        }
    }

    /**
     * Sends an event to analytics with a specific label only.
     *
     * @param event The event. Required.
     * @param label The label.
     */
    public void trackEventWithLabelOnly(final TrackingEvents.TrackingEvent event, final String label) {
        if (event != null) {
            trackEventRaw(event.getCategory(), event.getAction(), label, -1, null);
        }
    }
    /**
     * Sends an event to analytics with label and specific action.
     *
     * @param event The event. Required.
     * @param action The action.
     * @param label The label.
     */
    public void trackEventWithAction(final TrackingEvents.TrackingEvent event, final String action, final String label) {
        if (event != null) {
            // Keeps the event's category but replaces its action, and the label stands in for the
            // path.
            trackEventRaw(event.getCategory(), action, label, -1, null);
        }
    }

    /**
     * Sends an event to analytics with a specific path replacing the default value.
     *
     * @param event The event. Required.
     * @param path the path.
     * @param dimensions The dimensions.
     */
    public void trackEventWithDimensions(final TrackingEvents.TrackingEvent event, final String path, final Map<Integer, String> dimensions) {
        // event must not be null here, because unlike the other overloads this one has no null
        // guard.
        trackEventRaw(event.getCategory(), event.getAction(), path, -1, dimensions);
    }

    /**
     * Drops an analytics event possibly enriched by data. For event type-safety the trackEvent()
     * methods should generally be used.
     *
     * @param category The analytics category.
     * @param action The analytics action.
     * @param path The analytics path.
     * @param value  positive integer value
     */
    public void trackEventRaw(final String category,
                                final String action,
                                final String path,
                                final int value,
                                final Map<Integer, String> dimensions) {
        // value -1 means none; 0 and other negative values are still attached.
        sendEvent(globalTracker, category, action, path, value, dimensions);
        sendEvent(customTracker, category, action, path, value, dimensions);
    }

    /**
     * Sets custom dimension for all trackers regardless of action.
     * @param dimensions The dimensions to set, used for all trackers.
     */
    public void setDimensions(final Map<Integer, String> dimensions) {
        // dimensions must not be null whenever a tracker exists, since applyDimensions iterates it
        // without a check.
        applyDimensions(globalTracker, dimensions);
        applyDimensions(customTracker, dimensions);
    }

    /**
     * Set up the analytics tracker for our app with the given context.
     *
     * @param context
     *            Android Context
     */
    private void setupGlobalTracker(final Context context) {
        // The tracker config comes from the XML resource, and a null result leaves the global
        // tracker out of every send.
        globalTracker = createTracker(context, R.xml.global_tracker);
        if (globalTracker != null) {
            globalTracker.enableAutoActivityTracking(true);
            globalTracker.setSessionTimeout(300L); // set session timeout to 5 minutes
        }
    }

    /**
     * Creates and provides the tracker based on the config ID.
     *
     * @param context The Android Context.
     * @param configId The configuration id of the tracker.
     *
     * @return Returns the tracker instance
     */
    private com.google.android.gms.analytics.Tracker createCustomTracker(final Context context, final String configId) {
        // Get tracker.

        com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context.getApplicationContext());
        com.google.android.gms.analytics.Tracker tracker = null;

        // An empty id gives null instead of a tracker; setCustomTrackerId checks this as well.
        if (!TextUtils.isEmpty(configId)) {
            tracker = googleAnalytics.newTracker(configId);
        }

        return tracker;
    }

    /**
     * Set up the analytics tracker for our app with the given context.
     *
     * @param context
     *            Android Context
     * @param resourceId
     *            id of an XML resource file which contains the tracker config
     */
    private com.google.android.gms.analytics.Tracker createTracker(final Context context, final int resourceId) {
        // Get tracker.

        final com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context.getApplicationContext());
        // Stays null when resourceId is 0.
        com.google.android.gms.analytics.Tracker tracker = null;

        // Create tracker to go to Google Analytics.
        if (resourceId != 0) {
            tracker = googleAnalytics.newTracker(resourceId);
        }

        return tracker;
    }

    /**
     * Applies the given dimensions to the tracker.
     * @param tracker
     *            Google Analytics Tracker
     * @param dimensions
     *            One or more dimensions assigned to the metrics of the tracker
     */
    private void applyDimensions(final com.google.android.gms.analytics.Tracker tracker, final Map<Integer, String> dimensions) {
        if (tracker != null) {
            for (Map.Entry<Integer, String> entry : dimensions.entrySet()) {
                // Keys of 0 or below and empty values are skipped; key 3 becomes the field "cd3".
                if (entry.getKey() > 0 && !TextUtils.isEmpty(entry.getValue())) {
                    tracker.set("cd" + entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Sends a ScreenView event to the Google Analytics instance.
     * @param tracker The tracker to sent to.
     * @param screenName The screen name.
     * @param dimension A map of dimensions for doing user segmentation.
     */
    private void sendScreenView(final com.google.android.gms.analytics.Tracker tracker, final String screenName,
                                final Map<Integer, String> dimension) {
        // With a null tracker nothing is sent and nothing is logged.
        if (tracker != null) {

            tracker.setScreenName(screenName);

            // Add dimension values to the screen view.
            com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder screenViewBuilder = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();

            // These fixed indices are applied first, and the per-call entries below are added
            // afterwards.
            AnalyticsDimensions.apply(tracker, screenViewBuilder, 1, 4, 2, 3, 13, 7, 8, 5);

            // Per-call entries with empty values are dropped, and their keys skip the range check
            // that applyDimensions uses.
            if (dimension != null) {
                for (Map.Entry<Integer, String> entry : dimension.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        screenViewBuilder.setCustomDimension(entry.getKey(), entry.getValue());
                    }
                }
            }

            tracker.send(screenViewBuilder.build());

            // Builds the log text from the screen name, such as "View - Home"; the send above
            // happens either way.
            if (!com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).getAppOptOut()) {
                com.crashlytics.android.Crashlytics.log(
                        String.format("View - %s", screenName));
            }
        }
    }

    /**
     * Logs an event to be sent out over GA.
     * @param tracker The tracker to use.
     * @param category The category.
     * @param action The action.
     * @param path The path.
     * @param value The value.
     * @param dimension The custom dimensions.
     */
    private void sendEvent(final com.google.android.gms.analytics.Tracker tracker,
                           final String category, final String action, final String path, final int value,
                           final Map<Integer, String> dimension) {
        if (null != tracker) {
            final com.google.android.gms.analytics.HitBuilders.EventBuilder screenEventBuilder = new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(path);

            // -1 means no value; 0 and other negatives are still attached.
            if (value != -1) {
                screenEventBuilder.setCustomMetric(value, 1.0f);
            }

            AnalyticsDimensions.apply(tracker, screenEventBuilder, 1, 4, 2, 3, 13, 7, 8, 5);

            if (dimension != null) {
                for (Map.Entry<Integer, String> entry : dimension.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        screenEventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
                    }
                }
            }

            tracker.send(screenEventBuilder.build());

            if (!com.google.android.gms.analytics.GoogleAnalytics.getInstance(context).getAppOptOut()) {
                // With category "Share", action "Offer", an empty path and value -1 this gives
                // "Event - Share | Offer |  | -1".
                com.crashlytics.android.Crashlytics.log(
                        String.format("Event - %s | %s | %s | %s", category, action, path, value));
            }
        }
    }
}
