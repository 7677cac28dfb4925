/*
 * Settings screen that turns push notifications, three kinds of push topics and geofencing on and
 * off. Each switch starts from the state stored in Prefs. A user change goes to the injected
 * presenter, to GcmRegistrationIntentService or to GeofencingActivationService. Presenter results
 * come back through the show… methods, which re-enable a switch or flip it back. The push
 * registration outcome arrives as a local broadcast. onViewCreated relies on onCreate having
 * injected preferences and obtained mPresenter, and the broadcast receiver is registered in
 * refreshContent() only while online and removed in onPause.
 */
package de.dorrito.mall.ui.settings;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.service.GcmRegistrationIntentService;
import de.dorrito.mall.service.GeofencingActivationService;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.ViewUtils;

public class NotificationSettingsFragment extends Fragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        NotificationSettingsContract.NotificationSettingsView {
    /**
     * Set by NotificationSettingsFragment_MembersInjector, which writes this and the next two
     * fields directly, so they cannot be private.
     */
    Prefs preferences;
    CenterManager configRepository;
    UserSession appState;
    private CompoundButton mGeneralSwitch;
    private CompoundButton mShopSubscribeSwitch;
    private CompoundButton mEventsSwitch;
    private CompoundButton mHighlightOffersSwitch;
    private CompoundButton mGeofenceSwitch;
    private View mErrorContainer;
    private View mContentView;
    private View mRetryButton;
    /**
     * Obtained in refresh(); handles the three push topic switches and the reset of all
     * notifications, answering through the show… methods.
     */
    private NotificationSettingsContract.NotificationSettingsPresenter mPresenter;

    public NotificationSettingsFragment() {
    }

    /**
     * The bundle is empty; it only gives the fragment a non-null arguments object.
     */
    public static NotificationSettingsFragment newInstance() {
        Bundle args = new Bundle();
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before refresh() and before onViewCreated reads preferences.
        App.getAppComponent().inject(this);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.notifications_shop_overview_btn).setOnClickListener(this);
        mShopSubscribeSwitch = ((CompoundButton) view.findViewById(R.id.notifications_shop_subscribe_sc));
        mEventsSwitch = ((CompoundButton) view.findViewById(R.id.notifications_events_sc));
        mHighlightOffersSwitch = ((CompoundButton) view.findViewById(R.id.notifications_highlight_offers_sc));
        mGeneralSwitch = ((CompoundButton) view.findViewById(R.id.notifications_general_notifications_sc));
        // Each switch gets its stored state before its listener is set, so building the screen
        // sends no requests.
        boolean pushEnabled = preferences.isPushEnabled();
        mGeneralSwitch.setChecked(pushEnabled);
        mGeneralSwitch.setOnCheckedChangeListener(this);
        mGeofenceSwitch = ((CompoundButton) view.findViewById(R.id.notifications_geofence_sc));
        // Shown on only while the stored flag is set and fine location is still granted; a revoked
        // permission shows the switch off without changing the stored flag.
        mGeofenceSwitch.setChecked(preferences.isGeofence() && hasLocationPermission());
        mGeofenceSwitch.setOnCheckedChangeListener(this);
        // With push off, the three topic switches and the geofence switch cannot be changed; this
        // needs all four of those fields assigned above.
        setSwitchesEnabled(pushEnabled);
        mShopSubscribeSwitch.setChecked(preferences.isShopPushEnabled());
        mEventsSwitch.setChecked(preferences.isEventPushEnabled());
        mHighlightOffersSwitch.setChecked(preferences.isHighlightPushEnabled());
        mShopSubscribeSwitch.setOnCheckedChangeListener(this);
        mEventsSwitch.setOnCheckedChangeListener(this);
        mHighlightOffersSwitch.setOnCheckedChangeListener(this);
        mErrorContainer = view.findViewById(R.id.error_container);
        ((TextView) mErrorContainer.findViewById(R.id.error_text_tv)).setText(getString(R.string.error_no_internet));
        mContentView = view.findViewById(R.id.notifications_content);
        mRetryButton = view.findViewById(R.id.action_retry);
        // The retry button only re-checks connectivity and, when online, shows the content and
        // registers the receiver again.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshContent();
            }
        });
        // Attaching only here means presenter callbacks reach the switches after they have been
        // looked up.
        mPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, pairing with the unregistering in onPause.
        refreshContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("more/permission");
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 357 is the request code used by onClick; after the shop list screen closes, registration
        // starts only if the user now has favorite shops and push is not yet enabled.
        if (requestCode == 357 && appState.hasFavoriteShops() && !preferences.isPushEnabled()) {
            startGcmRegistration();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 456) {
            // An empty result array, as on a cancelled request, is treated like a denial.
            // Unchecking with the listener attached goes through onCheckedChanged, which while
            // online calls deactivateGeofence.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                mGeofenceSwitch.setChecked(false);
            } else {
                activateGeofence();
            }
            // Undoes the setEnabled(false) from enableGeofence that held the switch while the
            // permission dialog was open.
            mGeofenceSwitch.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click delivered to this listener opens the shop list; its result returns in
        // onActivityResult under code 357.
        startActivityForResult(new Intent(getContext(), ShopListNotificationActivity.class), 357);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Offline, a switch the user changed is put back to its previous state with the listener
        // removed, so the revert does not fire this callback again. A disabled switch that the app
        // set after a failed registration or a denied permission keeps its state.
        if (NetworkUtils.isOnline(getContext())) {
            switch (button.getId()) {
                case R.id.notifications_shop_subscribe_sc:
                    // The switch stays disabled until the matching show… callback re-enables it,
                    // so no second change can be sent while one is pending.
                    mPresenter.setPromotionNotifications(checked);
                    button.setEnabled(false);
                    break;
                case R.id.notifications_events_sc:
                    mPresenter.setCouponNotifications(checked);
                    button.setEnabled(false);
                    break;
                case R.id.notifications_highlight_offers_sc:
                    mPresenter.setShopNotifications(checked);
                    button.setEnabled(false);
                    break;
                // The geofence switch is not disabled while this change is handled; enableGeofence
                // disables it only while asking for permission.
                case R.id.notifications_geofence_sc:
                    if (checked) {
                        enableGeofence();
                    } else {
                        deactivateGeofence();
                    }
                    break;
                case R.id.notifications_general_notifications_sc:
                    // The dependent switches follow the general switch at once; the general switch
                    // stays disabled until registrationReceiver or showResetResult enables it
                    // again.
                    setSwitchesEnabled(checked);
                    button.setEnabled(false);
                    if (checked) {
                        // Turning push on also re-activates geofencing when its switch was left
                        // on, which may first ask for location permission.
                        startGcmRegistration();
                        if (mGeofenceSwitch.isChecked()) {
                            enableGeofence();
                        }
                    } else {
                        mPresenter.resetNotifications();
                    }
                    break;
            }
        } else {
            if (button.isEnabled()) {
                button.setOnCheckedChangeListener(null);
                button.setChecked(!checked);
                button.setOnCheckedChangeListener(this);
            }
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_no_internet), false).show();
        }
    }

    @Override
    public void showPromotionNotifications(boolean successful) {
        // On failure the switch is flipped back with its listener removed, so the revert sends no
        // new request; either way the switch is enabled again. The next two methods do the same
        // for their switches.
        if (!successful) {
            mShopSubscribeSwitch.setOnCheckedChangeListener(null);
            mShopSubscribeSwitch.toggle();
            mShopSubscribeSwitch.setOnCheckedChangeListener(this);
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
        mShopSubscribeSwitch.setEnabled(true);
    }

    @Override
    public void showCouponNotifications(boolean successful) {
        if (!successful) {
            mEventsSwitch.setOnCheckedChangeListener(null);
            mEventsSwitch.toggle();
            mEventsSwitch.setOnCheckedChangeListener(this);
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
        mEventsSwitch.setEnabled(true);
    }

    @Override
    public void showShopNotifications(boolean successful) {
        if (!successful) {
            mHighlightOffersSwitch.setOnCheckedChangeListener(null);
            mHighlightOffersSwitch.toggle();
            mHighlightOffersSwitch.setOnCheckedChangeListener(this);
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
        mHighlightOffersSwitch.setEnabled(true);
    }

    @Override
    public void showResetResult(boolean successful) {
        // A successful reset also switches geofencing off and stores that; a failed one flips the
        // general switch back on.
        if (successful) {
            AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_DEACTIVATED);
            deactivateGeofence();
        } else {
            mGeneralSwitch.setOnCheckedChangeListener(null);
            mGeneralSwitch.toggle();
            mGeneralSwitch.setOnCheckedChangeListener(this);
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
        mGeneralSwitch.setEnabled(true);
    }

    @Override
    public void refresh() {
        // Called from onCreate; a presenter obtained here has the view attached only in
        // onViewCreated.
        mPresenter = App.getAppComponent().notificationSettingsPresenter();
    }

    private void refreshContent() {
        // Offline, only the error container with its retry button is visible.
        if (!NetworkUtils.isOnline(getContext())) {
            mErrorContainer.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        } else {
            // Only "registrationComplete" broadcasts reach registrationReceiver, and only while it
            // is registered.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
            mErrorContainer.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Covers the topic and geofence switches; callers handle the general switch themselves.
     */
    private void setSwitchesEnabled(boolean enabled) {
        mShopSubscribeSwitch.setEnabled(enabled);
        mEventsSwitch.setEnabled(enabled);
        mHighlightOffersSwitch.setEnabled(enabled);
        mGeofenceSwitch.setEnabled(enabled);
    }

    private void enableGeofence() {
        // Without fine location, request code 456 leads to onRequestPermissionsResult, and the
        // switch stays disabled until the answer arrives.
        if (!hasLocationPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 456);
            mGeofenceSwitch.setEnabled(false);
        } else {
            activateGeofence();
        }
    }

    private void startGcmRegistration() {
        // When Prefs already reports push enabled, no service is started.
        if (!preferences.isPushEnabled()) {
            Intent intent = new Intent(getContext(), GcmRegistrationIntentService.class);
            getActivity().startService(intent);
        }
    }

    // Receives the result of the push token registration started by startGcmRegistration()
    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure. The outcome sets the general switch, re-enables
            // it and is stored in Prefs, which startGcmRegistration and onViewCreated read. The
            // listener stays attached, so a change of state here also passes through
            // onCheckedChanged.
            boolean success = intent.getBooleanExtra("sentTokenToServer", false);
            mGeneralSwitch.setChecked(success);
            mGeneralSwitch.setEnabled(true);
            preferences.setPushEnabled(success);
            if (success) {
                AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_ACTIVATED);
            } else {
                ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
            }
        }
    };

    private boolean hasLocationPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both this and deactivateGeofence pass the current center config and an on/off flag to
     * GeofencingActivationService, log the event, and store the flag that onViewCreated reads.
     */
    private void activateGeofence() {
        CenterConfig config = configRepository.getConfig();
        Intent intent = GeofencingActivationService.newIntent(getContext(), config, true);
        getActivity().startService(intent);
        AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.GEOFENCING_ACTIVATED);
        preferences.setGeofence(true);
    }

    private void deactivateGeofence() {
        CenterConfig config = configRepository.getConfig();
        Intent intent = GeofencingActivationService.newIntent(getContext(), config, false);
        getActivity().startService(intent);
        AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.GEOFENCING_DEACTIVATED);
        preferences.setGeofence(false);
    }
}
