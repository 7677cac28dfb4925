/*
 * Shows the voucher list and drives the redeem flow through VoucherPresenter, acting as its view.
 * The presenter is fetched in refresh, attached in onViewCreated and detached in onDestroyView.
 * Its callbacks switch between the list, the inline progress bar, a full-screen progress overlay
 * and the error container. Choosing a voucher loads it directly when registration is complete;
 * otherwise it first opens VoucherProfileActivity with request code 1001 and resumes on RESULT_OK.
 * A loaded voucher is handed to the host activity as its result, and the host then finishes.
 */
package de.dorrito.mall.ui.voucher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.VoucherDetailActivity;
import de.dorrito.mall.activities.VoucherListener;
import de.dorrito.mall.adapters.CouponAdapter;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.fragments.BaseContentFragment;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.ui.voucher.mvp.VoucherContract;
import de.dorrito.mall.ui.voucher.mvp.VoucherPresenter;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.VoucherLevelComparator;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.Collections;
import java.util.List;

public class VoucherListFragment extends BaseContentFragment implements VoucherListener,
        VoucherContract.VoucherView {

    private RecyclerView voucherList;
    private View errorContainer;
    private ProgressBar progressIndicator;
    private View fullscreenProgress;

    /**
     * Voucher the user picked last, kept so the load can resume after the profile screen returns.
     */
    private Voucher selectedVoucher;

    /**
     * Obtained from the app component in refresh; null until onViewCreated runs it.
     */
    private VoucherPresenter presenter;

    /**
     * Injected in onCreate; read for the registration state and the voucher point balance.
     */
    UserSession userManager;

    public static Fragment newInstance(Context context) {
        return instantiate(context, VoucherListFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_list, container, false);
        errorContainer = view.findViewById(R.id.error_container);
        progressIndicator = (ProgressBar) view.findViewById(R.id.progress_indicator_pb);
        voucherList = (RecyclerView) view.findViewById(R.id.voucher_list_rv);
        voucherList.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherList.setItemAnimator(new DefaultItemAnimator());
        voucherList.addItemDecoration(new TeaserItemDecoration(getContext()));
        // Shares the inherited items list, so showVouchers only has to edit that list and notify.
        adapter = new CouponAdapter(getContext(), items, this, VoucherTeaserAdapter.VoucherMode.OVERVIEW);
        voucherList.setAdapter(adapter);
        fullscreenProgress = view.findViewById(R.id.fullscreen_progress_container);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // refresh must come first, because it creates the presenter that the next two calls use.
        refresh();
        presenter.attachView(this);
        presenter.loadVouchers();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("voucher/overview");
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code onVoucherSelected uses; only a saved profile resumes loading
        // the stored voucher, and a cancel leaves the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            presenter.loadVoucher(selectedVoucher);
        }
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected void bindContent() {
        presenter.loadVouchers();
    }

    @Override
    public void refresh() {
        presenter = App.getAppComponent().getVoucherPresenter();
    }

    @Override
    public void onVoucherDelete(Voucher voucher) {
        // Opens the detail screen for this voucher; nothing is removed here.
        Intent intent = new Intent(getActivity(), VoucherDetailActivity.class);
        intent.putExtra("de.dorrito.mall.INFO_VOUCHER", voucher);
        startActivity(intent);
    }

    @Override
    public void onVoucherSelected(Voucher voucher) {
        selectedVoucher = voucher;
        // If registration is incomplete, the user must fill in the profile screen first, and its
        // result arrives in onActivityResult.
        if (userManager.isRegistrationComplete()) {
            presenter.loadVoucher(selectedVoucher);
        } else {
            AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_FORCED);
            Intent intent = VoucherProfileActivity.createIntent(getContext(), selectedVoucher);
            startActivityForResult(intent, 1001, null);
        }
    }

    @Override
    public void onAction() {
        errorContainer.setVisibility(View.GONE);
        fullscreenProgress.setVisibility(View.GONE);
        // Calls the base class's showLoading rather than this class's override, so the inline
        // progress view is used instead of the full-screen one.
        super.showLoading();
    }

    @Override
    public void onVoucherRedeem(Voucher voucher) {
        onVoucherSelected(voucher);
    }

    @Override
    public void showLoading() {
        errorContainer.setVisibility(View.GONE);
        progressIndicator.setVisibility(View.GONE);
        fullscreenProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVouchersError() {
        progressIndicator.setVisibility(View.GONE);
        fullscreenProgress.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVouchers(List<Voucher> vouchers) {
        // The headline reads the session's voucher points, so user data must be set before
        // vouchers arrive.
        int vouchersPoints = userManager.getUserData().getPoints().getVoucherPoints();
        items.clear();
        items.add(new Title(getString(R.string.voucher_list_headline, vouchersPoints)));
        items.add(new PlainTextModel(R.string.voucher_list_text));
        // A null list still shows the headline and text; a non-null list is sorted in place by
        // VoucherLevelComparator.
        if (vouchers != null) {
            Collections.sort(vouchers, new VoucherLevelComparator());
            items.addAll(vouchers);
        }
        adapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void showVoucher(Voucher voucher) {
        fullscreenProgress.setVisibility(View.GONE);
        // Finishes the host with RESULT_OK and the voucher as an extra.
        finishWithResult(Activity.RESULT_OK, voucher);
    }

    @Override
    public void showVoucherError() {
        progressIndicator.setVisibility(View.GONE);
        fullscreenProgress.setVisibility(View.GONE);
        // Result code -2 with an empty intent marks a failed voucher load.
        finishWithResult(-2, null);
    }

    @Override
    protected View getContentView() {
        return voucherList;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressIndicator;
    }

    /**
     * Closes the host activity; the voucher extra, when present, uses the same key as
     * VoucherProfileActivity.createIntent.
     */
    private void finishWithResult(int resultCode, Voucher voucher) {
        Intent resultIntent = new Intent();
        if (voucher != null) {
            resultIntent.putExtra("android.support.v7.appcompat.EXTRA_VOUCHER", voucher);
        }
        getActivity().setResult(resultCode, resultIntent);
        getActivity().finish();
    }

}
