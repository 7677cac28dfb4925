/*
 * Runs app start-up. It checks Google Play Services and lets Prefs initialize. It then loads the
 * user, together with the user's offer ratings until they have been stored once, and the center
 * config off the main thread. Finally it routes to onboarding, the center switch screen or the
 * main screen. Control moves through callbacks in order: onCreate or onActivityResult call
 * startServices, onResult starts loadCenterConfig, a valid config leads to setupParking and the
 * subclass hook onReady, and onSuccess, onError or navigateNext finishes the trip. The load chain
 * and navigateNext share the centerSelected flag and versionCode.
 */
package de.dorrito.mall.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.appevents.AppEventsLogger;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.exceptions.CenterConfigException;
import de.dorrito.mall.exceptions.InvalidStateException;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.OfferRatings;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.ui.standalonecenterswitch.StandaloneCenterAppSwitchActivity;
import de.dorrito.mall.util.AlertDialogs;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.Prefs;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Start-up activity that checks Google Play Services, loads the user and the center config and then opens onboarding,
 * the center switch or the main screen.
 */
public abstract class BaseSplashActivity extends android.support.v7.app.AppCompatActivity
		implements com.squareup.picasso.Callback, de.obvovan.callback.ResultCallback<Boolean>, CenterSelectionListener {

	/**
	 * Never assigned in this class, so these three must be set before loadCenterConfig runs, which
	 * can already happen inside onCreate.
	 */
	EceApiRepository apiRepository;
	UserSession userStore;
	CenterManager centerConfigStore;
	protected ProgressBar progressBar;
	protected ImageView logoView2;
	private final Handler handler = new Handler();
	/**
	 * Stays -1 if the package lookup fails; navigateNext and openOnboarding store whatever value
	 * this holds.
	 */
	private int versionCode = -1;
	/**
	 * Starts true and is cleared only when the user response carries code 1200 or loading fails
	 * with InvalidStateException; while it is false, navigateNext sends a user without finished
	 * onboarding to onboarding.
	 */
	private boolean centerSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		logoView2 = (ImageView) findViewById(R.id.splash_iv_ic);
		progressBar = (ProgressBar) findViewById(R.id.splash_progress_indicator);
		progressBar.setVisibility(View.VISIBLE);

		// Lifts the spinner by a quarter of the screen height; a 1920 px tall display gives 480 px
		// of bottom padding.
		progressBar.setPadding(0, 0, 0, (int) (getResources().getDisplayMetrics().heightPixels * .25f));
		progressBar.getIndeterminateDrawable()
			.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, android.R.color.white), PorterDuff.Mode.SRC_IN);

		try {
			versionCode = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			timber.log.Timber.e(e, "init error: %s", e.toString());
		}

		final int resultCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		// 0 means Google Play Services are available
		if (resultCode != 0) {
			// The error dialog can't be dismissed with back or an outside tap, so start-up only
			// goes on through onActivityResult.
			if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
				// 9000 is the request code answered in onActivityResult
				final Dialog errorDialog = com.google.android.gms.common.GoogleApiAvailability.getInstance()
					.getErrorDialog(this, resultCode, 9000);
				errorDialog.setCancelable(false);
				errorDialog.show();
			} else {
				// With no resolvable error there is no way forward, so the screen closes.
				timber.log.Timber.i("This device is not supported without Google Play Services.");
				finish();
			}
		} else {
			startServices();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		AppEventsLogger.deactivateApp(this);
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 9000 restarts the chain at startServices; any other
		// request code or result closes the screen.
		if (9000 == requestCode && RESULT_OK == resultCode) {
			startServices();
		} else {
			finish();
		}
	}

	/**
	 * Receives the outcome of the Prefs.initialize call in startServices, which is given this
	 * activity as its callback; false closes the screen.
	 */
	@Override
	public void onResult(Boolean success) {
		if (success) {
			loadCenterConfig();
		} else {
			finish();
		}
	}

	/**
	 * Picasso callback, also called by SplashActivity once the center logo is ready; it is the
	 * only place that tracks the start screen and the only caller of navigateNext with the 2000 ms
	 * delay.
	 */
	@Override
	public void onSuccess() {
		progressBar.setVisibility(View.GONE);

		final AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		tracker.trackScreen("start");

		navigateNext(true);
	}

	@Override
	public void onError() {
		navigateNext(false);
	}

	/**
	 * Reached from the load chain's error handler with the config carried by a
	 * CenterConfigException; the emergency alert takes the place of navigation, and any button
	 * finishes the activity.
	 */
	@Override
	public void onCenterConfigSelected(CenterConfig config) {
		if (isFinishing()) {
			return;
		}
		AlertDialogs.showEmergencyAlert(config, this, new AlertDialogs.ButtonCallback() {
			@Override
			public void onButtonClicked(AlertDialogs.ButtonType type) {
				finish();
			}
		});
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCenterIndexSelected(int centerIndex) {
	}

	/**
	 * Called by setupParking once the config is loaded and the API component is built; on this
	 * path nothing else here navigates, so an implementation has to end in navigateNext, onSuccess
	 * or onError.
	 */
	protected abstract void onReady();

	/**
	 * Waits 2000 ms when delay is true, else 0 ms, then counts a home view, stores the version and
	 * picks the next screen. Example: onboarding not done and centerSelected false opens
	 * onboarding; onboarding done, feature off and a stored preference for the flag's center id
	 * opens the center switch; anything else opens main.
	 */
	protected void navigateNext(boolean delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Prefs.getInstance().incrementUserHomeViewCount();
				Prefs.getInstance().setAllLastUpdatedVersion(versionCode);

				if (!Prefs.getInstance().isOnboardingDone() && !centerSelected) {
					Prefs.getInstance().setVersionUpdate(false);
					openOnboarding();
				} else {
					Prefs.getInstance().setVersionUpdate(true);
					if (!FeatureFlags.isFeatureEnabled() && centerConfigStore.hasPreference(FeatureFlags.getCenterId())) {
						openCenterSwitch();
					} else {
						openMain();
					}
				}
			}
		}, delay ? 2000 : 0);
	}

	private void openCenterSwitch() {
		Intent centerSwitch = new Intent(this, StandaloneCenterAppSwitchActivity.class);
		startActivity(centerSwitch);
		finish();
	}

	private void openMain() {
		// Marking onboarding done here keeps later launches out of navigateNext's onboarding
		// branch, even when centerSelected is false.
		Prefs.getInstance().setOnboardingDone(true);
		Intent main = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(main);
		finish();
	}

	private void openOnboarding() {
		Intent onboarding = new Intent(getApplicationContext(), OnBoardingActivity.class);
		startActivity(onboarding);
		finish();

		// Stored again because the InvalidStateException path of loadCenterConfig opens onboarding
		// directly, without going through navigateNext.
		Prefs.getInstance().setAllLastUpdatedVersion(versionCode);
	}

	private void startServices() {
		Prefs.getInstance().initialize(this, this);
	}

	private void loadCenterConfig() {
		// Chains the user data to the center config fetch and then to a Boolean check; an
		// exception thrown in either step ends in onError below.
		fetchInitialData()
			.flatMap(new rx.functions.Func1<Response<MetaDataWrapper<UserData>>, rx.Observable<Response<CenterConfig>>>() {
				@Override
				public rx.Observable<Response<CenterConfig>> call(Response<MetaDataWrapper<UserData>> response) {
					return resolveCenterConfig(response);
				}

				private rx.Observable<Response<CenterConfig>> resolveCenterConfig(Response<MetaDataWrapper<UserData>> response) {
					// A missing response or body becomes InvalidStateException, which the error
					// handler turns into onboarding.
					if (response == null || response.body() == null) {
						throw new InvalidStateException();
					} else if (response.body().getCode() == 1200) {
						// the user has no center selected yet
						centerSelected = false;
						// With the feature on, the flag's center config is still fetched;
						// otherwise there is no center to load and onboarding follows.
						if (FeatureFlags.isFeatureEnabled()) {
							return centerConfigStore.fetchCenterConfig(false, FeatureFlags.getCenterId());
						} else {
							throw new InvalidStateException();
						}
					}

					// The feature flag's center id wins when the feature is on; otherwise the
					// user's own center id from the response is used.
					int centerId = FeatureFlags.isFeatureEnabled() ? FeatureFlags.getCenterId() : response.body().getData().getUser().getCenterId();
					return centerConfigStore.fetchCenterConfig(false, centerId);
				}
			})
			.flatMap(new rx.functions.Func1<Response<CenterConfig>, rx.Observable<Boolean>>() {
				@Override
				public rx.Observable<Boolean> call(Response<CenterConfig> response) {
					return validateConfig(response);
				}

				private rx.Observable<Boolean> validateConfig(Response<CenterConfig> response) {
					// True only for a 2xx response with a body; false reaches handleInitResult,
					// which shows the error dialog.
					return rx.Observable.just(response.isSuccessful() && response.body() != null);
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new rx.Subscriber() {
				@Override
				public void onNext(Object o) {
					handleInitResult((Boolean) o);
				}

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					if (e instanceof CenterConfigException) {
						CenterConfig config = ((CenterConfigException) e).getConfig();
						onCenterConfigSelected(config);
					} else if (e instanceof InvalidStateException) {
						centerSelected = false;
						if (!isFinishing()) {
							openOnboarding();
						}
					} else {
						timber.log.Timber.e(e, "init error: %s", e.toString());
						showError();
						com.crashlytics.android.Crashlytics.logException(e);
					}
				}

				private void handleInitResult(Boolean result) {
					if (isFinishing()) {
						return;
					}
					// Uses the config held by centerConfigStore rather than the response body, so
					// a null there shows the error dialog even after a passing check.
					final CenterConfig config = centerConfigStore.getConfig();
					if (result && config != null) {
						setupParking(config);
					} else {
						showError();
					}
				}
			});
	}

	private rx.Observable<Response<MetaDataWrapper<UserData>>> fetchInitialData() {
		final rx.Observable<Response<MetaDataWrapper<UserData>>> userObservable = apiRepository.fetchUserDataRx();
		rx.Observable<Response<MetaDataWrapper<OfferRatings>>> ratingsObservable = apiRepository.fetchUserOfferRatingsRx();

		ratingsObservable = ratingsObservable.subscribeOn(Schedulers.io());

		// Once ratings have been stored, only the user request is made, and successful user data
		// is stored on the way through.
		if (Prefs.getInstance().isUserOfferRatingsLoaded()) {
			return userObservable
				.subscribeOn(Schedulers.io())
				.doOnNext(new rx.functions.Action1<Response<MetaDataWrapper<UserData>>>() {
					@Override
					public void call(Response<MetaDataWrapper<UserData>> response) {
						storeIfSuccessful(response);
					}

					private void storeIfSuccessful(Response<MetaDataWrapper<UserData>> response) {
						if (response != null && response.isSuccessful() && response.body() != null) {
							storeUserData(response);
						}
					}
				});
		}

		// zip waits for both responses and fails as a whole if either request fails; that failure
		// reaches the subscriber's onError.
		return rx.Observable.zip(
			userObservable, ratingsObservable,
			new rx.functions.Func2<Response<MetaDataWrapper<UserData>>, Response<MetaDataWrapper<OfferRatings>>, Response<MetaDataWrapper<UserData>>>() {
				@Override
				public Response<MetaDataWrapper<UserData>> call(Response<MetaDataWrapper<UserData>> userData, Response<MetaDataWrapper<OfferRatings>> ratings) {
					if (userData != null && userData.isSuccessful() && userData.body() != null) {
						storeUserData(userData);

						if (ratings.isSuccessful() && ratings.body() != null) {
							final OfferRatings offerRatings = ratings.body().getData();
							if (offerRatings != null) {
								userStore.applyLikes(offerRatings.getLikedOfferIds(), 0);
								userStore.applyLikes(offerRatings.getDislikedOfferIds(), 1);

								// Set only after a non-null ratings body was applied, so a failed
								// ratings response is requested again on the next start.
								Prefs.getInstance().setUserOfferRatingsLoaded(true);
							}
						}
					} else {
						timber.log.Timber.w("Unknown User!");
					}
					// The user response is passed on even when it failed; Retrofit gives an
					// unsuccessful response a null body, so resolveCenterConfig turns it into
					// InvalidStateException and onboarding.
					return userData;
				}
			})
			.subscribeOn(Schedulers.io());
	}

	private void storeUserData(Response<MetaDataWrapper<UserData>> response) {
		if (response.body() != null) {
			final UserData data = response.body().getData();
			if (data != null) {
				userStore.setUserData(data);
			}
		}
	}

	private void setupParking(final CenterConfig config) {
		// Builds the API component with the center's parking token before the subclass continues
		// in onReady.
		App.initApiComponent(config.getEasyToParkToken(), getApplicationContext());
		onReady();
	}

	private void showError() {
		if (isFinishing()) {
			return;
		}
		final boolean isNetworkAvailable = NetworkUtils.isOnline(getApplicationContext());
		// Code 1003 is shown while the device is online and 9998 when it is not; the dialog's
		// button finishes the activity.
		final int errorCode = isNetworkAvailable ? 1003 : 9998;
		AlertDialogs.showErrorDialog(BaseSplashActivity.this, errorCode, new AlertDialogs.ButtonCallback() {
			@Override
			public void onButtonClicked(AlertDialogs.ButtonType type) {
				finish();
			}
		}, false);

		progressBar.setVisibility(View.GONE);
	}
}
