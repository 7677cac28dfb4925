/*
 * Runs a dialog that lets the user turn on push notifications and geofencing, and shows how many
 * action points allowing push earns. Done calls saveSettings, which writes the geofence choice to
 * Prefs and starts the geofencing service, then either starts the push registration service,
 * disables push through the API, or just closes. Registration reports back through a local
 * broadcast that tokenReceiver catches only between onResume and onPause. It stores the push state
 * and records the allowed-push action, whose result can show a reward through the host activity
 * before the dialog closes. The host activity must implement VoucherActionListener and
 * StartStopListener.
 */
package de.dorrito.mall.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.service.GcmRegistrationIntentService;
import de.dorrito.mall.service.GeofencingActivationService;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.ViewUtils;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushNotificationDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, CountProvider {

    /**
     * Set by the component's inject call in onCreate and null before it; the injector writes them
     * directly, so they stay package-visible.
     */
    EceApiRepository apiRepository;
    UserSession pushSettingsManager;
    CenterManager geofenceConfigManager;

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so a registration
     * broadcast sent while the dialog is paused is not received here.
     */
    private BroadcastReceiver tokenReceiver;
    private CompoundButton pushSwitch;
    private CompoundButton geofenceSwitch;
    private VoucherActionListener activityListener;
    private StartStopListener fragmentListener;
    private Button doneButton;

    public static PushNotificationDialogFragment newInstance() {
        PushNotificationDialogFragment frag = new PushNotificationDialogFragment();
        // STYLE_NO_TITLE removes the dialog title; theme 0 keeps the default theme for that style.
        frag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts fail at attach time if the host activity lacks an interface, and the rethrown
        // exception names the missing one; the listeners are later used for rewards and for
        // onStopped.
        try {
            activityListener = (VoucherActionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + VoucherActionListener.class.getSimpleName());
        }

        try {
            fragmentListener = (StartStopListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + StartStopListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);

        tokenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false; the flag is stored as the push state, and
                // sendAllowedPushAction runs whether or not the token reached the server.
                boolean sent = intent.getBooleanExtra("sentTokenToServer", false);
                Prefs.getInstance().setPushEnabled(sent);
                if(sent) {
                    AnalyticsTracker
                            .getInstance(getContext())
                            .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_ACTIVATED);
                }

                sendAllowedPushAction();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_dialog, container, false);

        TextView textView = (TextView) view.findViewById(R.id.notification_dialog_copy);
        // This is literal replacement rather than String.format: if getCount returns 50, every %d
        // in the copy becomes 50.
        textView.setText(textView.getText().toString().replace("%d",""+getCount()));

        view.findViewById(R.id.notification_dialog_btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without saving and without calling onStopped.
                getDialog().dismiss();
            }
        });

        this.doneButton = (Button) view.findViewById(R.id.notification_dialog_btn_done);
        this.doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });
        // Done starts disabled with a grey icon; onCheckedChanged enables it only while the push
        // switch is on.
        this.doneButton.setEnabled(false);
        updateDoneButtonIcon(R.color.cool_grey);

        pushSwitch = (CompoundButton) view.findViewById(R.id.permissions_push_sc);
        pushSwitch.setOnCheckedChangeListener(this);

        geofenceSwitch = (CompoundButton) view.findViewById(R.id.notifications_geofence_sc);
        geofenceSwitch.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
        // getDialog can be null, for example when the fragment is not shown as a dialog, so the
        // layout widening is skipped then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("more/permission");
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the request in onCheckedChanged. A denial, or an empty result
        // array as when the request is cancelled, unchecks the geofence switch. That re-enters
        // onCheckedChanged with isChecked false, so nothing is requested again.
        if(!(requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            geofenceSwitch.setChecked(false);
        }
    }

  @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the geofence switch on without fine location permission starts the permission
        // request; turning it off never does.
        if(buttonView.getId() == R.id.notifications_geofence_sc && isChecked && !hasLocationPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }

        // Done follows only the push switch, whichever switch changed: geofence on with push off
        // still leaves Done disabled and grey.
        if(pushSwitch.isChecked()) {
            doneButton.setEnabled(true);
            updateDoneButtonIcon(ViewUtils.getAccentColor(getContext()));
        } else {
            doneButton.setEnabled(false);
            updateDoneButtonIcon(R.color.cool_grey);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the stored action points for allowed_push and feeds both the dialog
        // copy and the Done icon choice.
        return Prefs.getInstance().getActionPoints("allowed_push");
    }


    public void saveSettings() {
        Prefs prefs = Prefs.getInstance();
        // A checked geofence switch activates geofencing every time Done is pressed, even if it is
        // already active; an unchecked one deactivates only when Prefs says geofencing is on.
        if(geofenceSwitch.isChecked()) {
            prefs.setGeofence(true);
            activateGeofencing();
        } else if(prefs.isGeofence()){
            prefs.setGeofence(false);
            deactivateGeofencing();
        }



        // There are three outcomes. If push is wanted but not yet enabled, registration starts and
        // the dialog stays open until the broadcast path closes it. If push is unwanted but
        // enabled, it is disabled through the API. Otherwise nothing changes, so the listener is
        // told and the dialog closes.
        if(pushSwitch.isChecked() && !prefs.isPushEnabled()) {
            Intent intent = new Intent(getContext(), GcmRegistrationIntentService.class);
            getActivity().startService(intent);
        } else if(!pushSwitch.isChecked() && prefs.isPushEnabled()) {
            deactivatePush();
        } else {
            fragmentListener.onStopped();
            getDialog().dismiss();
        }
    }

    private void deactivatePush() {
        // The dialog closes on completion or error; Prefs is changed only by a successful
        // response, and onStopped is not called on this path.
        apiRepository.disablePush()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<MetaDataWrapper<Object>>>() {
                    @Override
                    public void onCompleted() {
                        if(getDialog() != null) {
                            getDialog().dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                        if(getDialog() != null) {
                            getDialog().dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<Object>> wrapper) {
                        // Push counts as disabled only when the HTTP call succeeded and the body's
                        // own code is 200; any other result leaves Prefs unchanged.
                        if(wrapper.isSuccessful() &&
                                wrapper.body().getCode() == 200) {
                            Prefs.getInstance().setPushEnabled(false);
                            AnalyticsTracker.getInstance(getContext())
                                    .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_DEACTIVATED);
                        }
                    }
                });
    }


    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void activateGeofencing() {
        CenterConfig centerConfig = geofenceConfigManager.getConfig();
        Intent intent = GeofencingActivationService.newIntent(getContext(), centerConfig, true);
        getActivity().startService(intent);
        AnalyticsTracker.getInstance(getContext())
                .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.GEOFENCING_ACTIVATED);
    }

    private void deactivateGeofencing() {
        CenterConfig centerConfig = geofenceConfigManager.getConfig();
        Intent intent = GeofencingActivationService.newIntent(getContext(), centerConfig, false);
        getActivity().startService(intent);
        AnalyticsTracker.getInstance(getContext())
                .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.GEOFENCING_DEACTIVATED);
    }

    private void updateDoneButtonIcon(int color) {
        // A 0 from getPointsIcon clears any compound icon on Done. Otherwise the icon is tinted
        // with the given color and placed on the button's right side, which is the third argument.
        int actionPointIcon = ViewUtils.getPointsIcon(getCount());
        if(actionPointIcon != 0) {
            Drawable icon = ContextCompat.getDrawable(getContext(), actionPointIcon);
            icon = ViewUtils.tintDrawable(getContext(), icon, color);
            doneButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            doneButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.teaser_padding));
        } else {
            ViewUtils.clearCompoundIcon(doneButton);
        }
    }

    private void sendAllowedPushAction() {
        // The server's answer decides the feedback. A positive point award shows the reward
        // through activityListener, response code 1000 shows the action message with false, and
        // anything else shows nothing. Every onNext then calls onStopped and closes the dialog.
        pushSettingsManager.recordUserAction(UserActionType.ALLOWED_PUSH)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are reported to Crashlytics and close the dialog without calling
                        // onStopped.
                        com.crashlytics.android.Crashlytics.logException(e);
                        if(getDialog() != null) {
                            getDialog().dismiss();
                        }
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<UserActionResult>> r) {
                        MetaDataWrapper<UserActionResult> response = r.body();
                        if(response != null) {
                            UserActionResult userActionResult = response.getData();
                            // A reward needs the data, its action and its user action all present,
                            // plus more than 0 points; for example, 0 points falls through to the
                            // code 1000 check.
                            if(userActionResult != null && userActionResult.getAction() != null && userActionResult.getUserAction() != null && userActionResult.getUserAction().getPoints() > 0) {
                                activityListener.showPointsReward(UserActionType.ALLOWED_PUSH, userActionResult.getUserAction().getPoints(), userActionResult.getPoints().getLevel(), userActionResult.getNewVoucher(), userActionResult.getFirstVoucher());
                            }  else if(1000 == response.getCode()){
                                activityListener.showActionMessage(UserActionType.ALLOWED_PUSH, false);
                            }
                        }
                        fragmentListener.onStopped();
                        if(getDialog() != null) {
                            getDialog().dismiss();
                        }
                    }
                });
    }


}
