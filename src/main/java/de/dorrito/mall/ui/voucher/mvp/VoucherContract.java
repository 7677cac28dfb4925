/*
 * Pairs the voucher screen's view, which is told about loading, results, errors and user actions,
 * with the presenter that binds to that view.
 */
package de.dorrito.mall.ui.voucher.mvp;

import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.ui.MvpPresenter;
import de.dorrito.mall.ui.MvpView;

import java.util.List;

public interface VoucherContract {
  interface VoucherView extends MvpView {
    void showVouchers(List<Voucher> vouchers);

    void showVoucher(Voucher voucher);

    void showLoading();

    void showVouchersError();

    void showVoucherError();

    void onAction();

  }

  interface VoucherScreen extends MvpPresenter<VoucherView> {
  }
}
