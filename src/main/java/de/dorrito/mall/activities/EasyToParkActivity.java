/*
 * Hosts the parking login, registration and dashboard screens in one container and swaps fragments
 * in response to EasyToParkHistoryView callbacks. It starts on the login fragment and replaces it
 * with the dashboard once history arrives. A registration message gets its own web view fragment
 * on the back stack. The loading, hide-loading and error callbacks clear the back stack. The
 * loading callback also records a user action on an io thread, and on the main thread shows a
 * points reward, an action message or a success toast.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.EasyToParkDashboardFragment;
import de.dorrito.mall.fragments.EasyToParkLoginFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterWebViewFragment;
import de.dorrito.mall.fragments.PasswordRecoveryFragment;
import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.util.AnalyticsTracker;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * EasyToPark login, registration & dashboard.
 */
public class EasyToParkActivity extends BaseActivity implements EasyToParkHistoryView {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    App.getAppComponent().inject(this);

    setTitle(R.string.menu_location_and_park);

    // The login fragment is added only on first creation; after recreation the fragment manager
    // restores the current fragment, and replacing it here would reset the flow to login.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.container_main, EasyToParkLoginFragment.newInstance(this))
          .commit();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      final Fragment fragment = getCurrentFragment();
      // The up button acts as back only on the register, register web view and password recovery
      // fragments; on any other fragment, such as login or dashboard, it goes to the superclass.
      if (fragment instanceof EasyToParkRegisterFragment
          || fragment instanceof EasyToParkRegisterWebViewFragment
          || fragment instanceof PasswordRecoveryFragment) {
        onBackPressed();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void showHistory(final EasyToParkHistory history) {
    AnalyticsTracker.getInstance(this)
        .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PARKING_LOGIN);
    // The dashboard replaces the current fragment without a back stack entry, so back does not
    // return to the login form.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container_main, EasyToParkDashboardFragment.newInstance(this, history))
        .commit();
  }

  @Override public void hideLoading() {
    clearBackStack();
  }

  /**
   * The web view is added to the back stack so that back, or up through onOptionsItemSelected,
   * returns to the previous fragment.
   */
  @Override public void showMessage(String understoodUrl, String html) {
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container_main, EasyToParkRegisterWebViewFragment.newInstance(this, understoodUrl, html))
        .addToBackStack(null)
        .commit();
  }

  /**
   * The analytics event is tracked and the back stack cleared before the user action is sent, so
   * the reward or toast appears over the root fragment.
   */
  @Override public void showLoading() {
    AnalyticsTracker.getInstance(this)
        .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PARKING_SIGNIN_SUCCESS);
    clearBackStack();
    sendEasyToParkAction();
  }

  @Override public void showError(String message) {
    clearBackStack();
    // A null or empty message falls back to the generic registration error text.
    if (!TextUtils.isEmpty(message)) {
      showToastMessage(message);
    } else {
      showToast(R.string.easytopark_register_error);
    }
  }

  private Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.container_main);
  }

  private void clearBackStack() {
    // 1: pop inclusive, clears the whole back stack
    getSupportFragmentManager().popBackStack(null, 1);
  }

  /**
   * Send ETP user action.
   */
  private void sendEasyToParkAction() {
    // The request is subscribed on the io scheduler and observed on the Android main thread, so
    // the toast and reward callbacks run on the UI thread.
    userAccount.recordUserAction(UserActionType.EASY_TO_PARK)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
            @Override public void onNext(Response<MetaDataWrapper<UserActionResult>> metaDataWrapperResponse) {
              handleUserActionResponse(metaDataWrapperResponse);
            }

            @Override public void onError(Throwable throwable) {
              com.crashlytics.android.Crashlytics.logException(throwable);
              // Still show the success message
              showToast(R.string.easytopark_register_success);
            }

            @Override public void onCompleted() {

            }

            public void handleUserActionResponse(Response<MetaDataWrapper<UserActionResult>> response) {
              // The outcome is traced as follows: a null body shows the success toast; points
              // above 0 show the reward; otherwise code 1000 shows the action message; any other
              // code ends with failure set to true and the success toast.
              boolean failure = true;
              MetaDataWrapper<UserActionResult> body = response.body();

              if (body != null) {
                failure = false;
                UserActionResult data = body.getData();
                if (data != null && data.getUserAction() != null && data.getUserAction().getPoints() > 0) {
                  failure = false;
                  showPointsReward(UserActionType.EASY_TO_PARK, data.getUserAction().getPoints(), data.getPoints().getLevel(), data.getNewVoucher(), data.getFirstVoucher());
                } else if (1000 == body.getCode()) {
                  showActionMessage(UserActionType.EASY_TO_PARK, false);
                } else {
                  failure = true;
                }
              }

              if (failure) {
                showToast(R.string.easytopark_register_success);
              }
            }
          });
  }
}
