/*
 * Sends each notification change to the API on the io scheduler and delivers the result on the
 * Android main thread. The outcome is reported to the attached view, and on success the choice is
 * stored in Prefs. Every request is added to one CompositeSubscription, which detachView
 * unsubscribes. attachView must come first for results to be shown; results that arrive with no
 * view are dropped.
 */
package de.dorrito.mall.ui.settings;

import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.SetDataResult;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class NotificationSettingsPresenterImpl implements NotificationSettingsContract.NotificationSettingsPresenter {
  private final EceApiRepository repository;
  /**
   * Once unsubscribed in detachView, a CompositeSubscription unsubscribes anything added later
   * straight away, so this instance makes no further requests after detaching.
   */
  private final rx.subscriptions.CompositeSubscription subscriptions;
  private final Prefs preferences;

  private NotificationSettingsContract.NotificationSettingsView view;

  public NotificationSettingsPresenterImpl(final EceApiRepository repository, final Prefs preferences) {
    this.repository = repository;
    this.preferences = preferences;
    this.subscriptions = new rx.subscriptions.CompositeSubscription();
  }

  @Override
  public void setPromotionNotifications(final boolean enable) {
    // Promotion toggles call setShopPushEnabled on the repository and store the value with
    // Prefs.setShopPushEnabled.
    subscriptions.add(repository.setShopPushEnabled(enable)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<Response<MetaDataWrapper<SetDataResult>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(final Throwable e) {
            timber.log.Timber.e(e);
            if (isViewAttached()) {
              view.showPromotionNotifications(false);
            }
          }

          @Override
          public void onNext(final Response<MetaDataWrapper<SetDataResult>> response) {
            if (isViewAttached()) {
              // Success needs a 2xx response with non-null data; the preference is written only
              // then, and only while a view is attached.
              if (response.isSuccessful() && response.body().getData() != null) {
                view.showPromotionNotifications(true);
                preferences.setShopPushEnabled(enable);
              } else {
                view.showPromotionNotifications(false);
              }
            }
          }
        }));
  }

  @Override
  public void setCouponNotifications(final boolean enable) {
    // Coupon toggles map to setEventPushEnabled both remotely and in Prefs.
    subscriptions.add(repository.setEventPushEnabled(enable)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<Response<MetaDataWrapper<SetDataResult>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(final Throwable e) {
            timber.log.Timber.e(e);
            if (isViewAttached()) {
              view.showCouponNotifications(false);
            }
          }

          @Override
          public void onNext(final Response<MetaDataWrapper<SetDataResult>> response) {
            if (isViewAttached()) {
              if (response.isSuccessful() && response.body().getData() != null) {
                view.showCouponNotifications(true);
                preferences.setEventPushEnabled(enable);
              } else {
                view.showCouponNotifications(false);
              }
            }
          }
        }));
  }

  @Override
  public void setShopNotifications(final boolean enable) {
    // Shop toggles call setOfferPushEnabled remotely but store the value with
    // Prefs.setHighlightPushEnabled.
    subscriptions.add(repository.setOfferPushEnabled(enable)
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<Response<MetaDataWrapper<SetDataResult>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(final Throwable e) {
            timber.log.Timber.e(e);
            if (isViewAttached()) {
              view.showShopNotifications(false);
            }
          }

          @Override
          public void onNext(final Response<MetaDataWrapper<SetDataResult>> response) {
            if (isViewAttached()) {
              if (response.isSuccessful() && response.body().getData() != null) {
                view.showShopNotifications(true);
                preferences.setHighlightPushEnabled(enable);
              } else {
                view.showShopNotifications(false);
              }
            }
          }
        }));
  }

  @Override
  public void resetNotifications() {
    subscriptions.add(repository.disablePush()
        .subscribeOn(Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Subscriber<Response<MetaDataWrapper<Object>>>() {
          @Override
          public void onCompleted() {
          }

          @Override
          public void onError(final Throwable e) {
            timber.log.Timber.e(e);
            if (isViewAttached()) {
              view.showResetResult(false);
            }
          }

          @Override
          public void onNext(final Response<MetaDataWrapper<Object>> response) {
            // A reset succeeds only with a 2xx response, a non-null body and a body code of 200.
            // Unlike the toggles, the push-disabled preference is written even when no view is
            // attached.
            boolean result = response.isSuccessful() && response.body() != null && response.body().getCode() == 200;
            if (result) preferences.setPushEnabled(false);
            if (isViewAttached()) {
              if (result) {
                view.showResetResult(true);
              } else {
                view.showResetResult(false);
              }
            }
          }
        }));
  }

  @Override
  public void attachView(final NotificationSettingsContract.NotificationSettingsView view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    // Ends any request still running, so its callbacks never reach the view being released.
    subscriptions.unsubscribe();
    view = null;
  }

  private boolean isViewAttached() {
    return view != null;
  }
}
