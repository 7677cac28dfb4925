/*
 * Loads a voucher list, or adds a single voucher, through the repository and forwards each outcome
 * to the attached view. Requests run on an IO thread and report back on the Android main thread,
 * where a response handler picks between the view's success and error callbacks. Adding a voucher
 * that succeeds also schedules its expiry notice for the current center. attachView must run
 * before either load, since both call the view at once. detachView cancels pending requests held
 * in the shared composite subscription.
 */
package de.dorrito.mall.ui.voucher.mvp;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.rest.EceApiRepository;

import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class VoucherPresenter implements VoucherContract.VoucherScreen {

  private final ExpiryNotifier voucherStore;
  private VoucherContract.VoucherView view;

  /**
   * Holds every in-flight request so that detachView can cancel them together.
   */
  private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

  private final EceApiRepository repository;
  private final Prefs settings;
  private final CenterManager localeProvider;

  public VoucherPresenter(final EceApiRepository repository,
                          final Prefs settings,
                          final CenterManager localeProvider,
                          final ExpiryNotifier voucherStore) {
    this.repository = repository;
    this.settings = settings;
    this.localeProvider = localeProvider;
    this.voucherStore = voucherStore;
  }

  /**
   * Shows loading first. A response is passed to handleVoucherResponse, while a thrown error is
   * logged and shown as a voucher error.
   */
  public void loadVoucher(final Voucher voucher) {
    view.showLoading();
    subscriptions.add(repository.addVoucher(voucher.getId())
            .subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
    .subscribe(new Subscriber<Response<MetaDataWrapper<Voucher>>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            timber.log.Timber.e(e);
            view.showVoucherError();
          }

          @Override
          public void onNext(Response<MetaDataWrapper<Voucher>> response) {
            handleVoucherResponse(response);
          }
        } ));
  }

  /**
   * Success needs an HTTP success code, no status error in the wrapped body and non-null data.
   * Only then is the voucher shown, and its expiry is scheduled after that with the center id from
   * the CenterManager.
   */
  private void handleVoucherResponse(final Response<MetaDataWrapper<Voucher>> response) {
    boolean isSuccess = response.isSuccessful() && !MetaDataWrapper.hasStatusError(response.body()) && response.body().getData() != null;
    if (isSuccess) {

      Voucher data = response.body().getData();
      view.showVoucher(data);
      voucherStore.scheduleExpiry(data, localeProvider.getCenterId());

    } else {
      view.showVoucherError();
    }
  }

  /**
   * Follows the same flow as loadVoucher for the full list, but signals the view through onAction
   * instead of showLoading.
   */
  public void loadVouchers() {
    this.view.onAction();

    final rx.Observable<Response<MetaDataWrapper<List<Voucher>>>> observable = repository.fetchVoucherList();
    subscriptions.add(observable.subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
    .subscribe(new Subscriber<Response<MetaDataWrapper<List<Voucher>>>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            timber.log.Timber.e(e);
            view.showVouchersError();
          }

          @Override
          public void onNext(Response<MetaDataWrapper<List<Voucher>>> vouchersWrapperResponse) {
            handleVouchersResponse(vouchersWrapperResponse);
          }
        } ));
  }

  /**
   * An empty list still counts as success and is passed to showVouchers. Only a failed code, a
   * null body or null data shows the list error.
   */
  private void handleVouchersResponse(final Response<MetaDataWrapper<List<Voucher>>> vouchersWrapperResponse) {
    boolean isSuccess = vouchersWrapperResponse.isSuccessful() && vouchersWrapperResponse.body() != null &&
            vouchersWrapperResponse.body().getData() != null;
    if (isSuccess) {
      List<Voucher> vouchers = vouchersWrapperResponse.body().getData();
      view.showVouchers(vouchers);
    } else {
      view.showVouchersError();
    }
  }


  @Override
  public void attachView(VoucherContract.VoucherView view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    subscriptions.unsubscribe();
    this.view = null;
  }

}
