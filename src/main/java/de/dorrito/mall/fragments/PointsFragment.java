/*
 * Shows the user's voucher points, level, progress to the next level and a voucher list, all from
 * the points overview endpoint. loadOverview runs in several cases: when the activity is created,
 * on retry, on each non-null user data emission, on each voucher from the host's PublishSubject,
 * and after a successful redeem. Each load switches between the loading, content and error views.
 * The host activity must implement PointsHost. The user data and voucher source subscriptions
 * share one CompositeSubscription: it is unsubscribed in onDestroyView and rebuilt in onCreateView
 * when needed. refreshPointsView animates points and level progress upward from the values in
 * userStore and stores the new values when the animations finish.
 */
package de.dorrito.mall.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CollectPointsInfoActivity;
import de.dorrito.mall.activities.RedeemVoucherActivity;
import de.dorrito.mall.activities.VoucherListener;
import de.dorrito.mall.activities.VoucherDetailActivity;
import de.dorrito.mall.activities.VoucherInfoActivity;
import de.dorrito.mall.adapters.CouponAdapter;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Points;
import de.dorrito.mall.models.PointsOverview;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.LevelResources;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.VoucherCreateDateComparator;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public final class PointsFragment extends Fragment implements VoucherListener {
    /**
     * configStore, userStore and apiRepository are null until App.getAppComponent().inject(this)
     * runs in onCreate.
     */
    CenterManager configStore;
    UserSession userStore;
    EceApiRepository apiRepository;
    Prefs localizer;

    private View contentView;
    private ProgressBar loadingIndicator;
    private View errorContainer;

    private TextView nextLevelLabel;
    private TextView nextLevelPoints;
    private TextView voucherPointsText;
    /**
     * The layout's original top margin, read in onCreateView; refreshPointsView restores it while
     * the voucher points are below 1000.
     */
    private int voucherPointsTopMargin;
    private ImageView levelImage;
    private TextView levelHeadline;
    private TextView levelNameText;

    private ProgressBar levelProgress;

    private CouponAdapter voucherAdapter;
    /**
     * Backing list shared with voucherAdapter; loads clear and refill it in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<ViewItem> items;

    private rx.Observable<UserData> userDataObservable;
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * The last successful overview; refreshPointsView does nothing while it is null.
     */
    private PointsOverview overview;

    private PointsHost host;

    /**
     * Set by requestRefresh; the next showContent after a load calls refreshPointsView once more
     * and clears it.
     */
    private boolean pendingRefresh = false;

    public static Fragment newInstance() {
        return new PointsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without PointsHost fails at attach instead of in onCreateView, where
            // getVoucherSource is used.
            host = (PointsHost) getActivity();
        } catch (ClassCastException cce) {
            throw new ClassCastException("Activity must implement " + PointsHost.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because observeUserData and the loads use the injected
        // fields.
        App.getAppComponent().inject(this);

        userDataObservable = UserSession.userDataObservable();
        subscriptions = new rx.subscriptions.CompositeSubscription();
        // User data is observed from onCreate on; each non-null emission starts a reload.
        subscriptions.add(observeUserData());
        items = new ArrayList<>();
        // The adapter is created once per fragment instance and outlives view recreation; only the
        // RecyclerView is rebuilt.
        voucherAdapter = new CouponAdapter(getContext(), items, this, VoucherTeaserAdapter.VoucherMode.POINTS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_points, container, false);

        contentView = root.findViewById(R.id.points_content);
        RecyclerView voucherList = (RecyclerView) root.findViewById(R.id.points_voucher_rv);
        errorContainer = root.findViewById(R.id.error_container);
        loadingIndicator = (ProgressBar) root.findViewById(R.id.progress_indicator_pb);

        // Nested scrolling is disabled on this RecyclerView, which takes no part in nested
        // scrolling.
        voucherList.setNestedScrollingEnabled(false);
        voucherList.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherList.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        voucherList.addItemDecoration(new TeaserItemDecoration(getContext()));
        voucherList.setAdapter(voucherAdapter);

        voucherPointsText = (TextView) root.findViewById(R.id.voucher_points);
        // Must be read before refreshPointsView changes the margin.
        voucherPointsTopMargin = ((RelativeLayout.LayoutParams) voucherPointsText.getLayoutParams()).topMargin;
        nextLevelLabel = (TextView) root.findViewById(R.id.points_user_level_next);
        nextLevelPoints = (TextView) root.findViewById(R.id.points_user_level_next_points);
        levelProgress = (ProgressBar) root.findViewById(R.id.user_level_progress);

        View voucherButton = root.findViewById(R.id.voucher_btn_select);
        voucherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1002 is handled in onActivityResult as the add-voucher result.
                startActivityForResult(new Intent(getContext(), VoucherInfoActivity.class), 1002, null);
            }
        });

        View errorButton = root.findViewById(R.id.action_retry);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOverview();
            }
        });

        levelImage = (ImageView) root.findViewById(R.id.user_level_image);
        levelHeadline = (TextView) root.findViewById(R.id.user_level_headline);
        levelNameText = (TextView) root.findViewById(R.id.user_level_name);
        TextView legendInfoText = (TextView) root.findViewById(R.id.points_legend_info_tv);
        // OR-ing in the underline flag keeps the paint flags already set.
        legendInfoText.setPaintFlags(legendInfoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        legendInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectPointsInfoActivity.start(getContext());
            }
        });

        // In RxJava 1, anything added to an unsubscribed CompositeSubscription is unsubscribed at
        // once. After onDestroyView the composite is therefore replaced, and user data is observed
        // again.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
            subscriptions.add(observeUserData());
        }
        // A new voucher source subscription is made for each view; every emitted voucher reloads
        // the overview.
        subscriptions.add(host.getVoucherSource().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(voucherRefreshSubscriber()));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load; the views from onCreateView exist by now.
        loadOverview();
    }

    @Override
    public void onDestroyView() {
        // Stops both the user data and the voucher observers while no view exists; loads already
        // in flight are not part of the composite.
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 1001 is the redeem request from onVoucherSelected; only RESULT_OK reloads.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    loadOverview();
                }
                break;
            // 1002 is the add-voucher request. RESULT_OK shows success, tracks the chosen
            // voucher's title when the extra is present and refreshes the user; -2 shows an error;
            // other result codes are ignored.
            case 1002:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        ViewUtils.makeSnackbar(getActivity(), getString(R.string.add_voucher_success), false).show();
                        // On RESULT_OK, data is dereferenced without a null check.
                        Voucher v = data.getParcelableExtra("android.support.v7.appcompat.EXTRA_VOUCHER");
                        if (v != null) {
                            AnalyticsTracker.TrackingEvents.TrackingEvent event = AnalyticsTracker.TrackingEvents.TrackingEvent.VOUCHER_CHOSEN;
                            AnalyticsTracker.getInstance(getContext()).trackEventWithLabel(event, v.getTitle(), 4, null);
                        }
                        userStore.refreshUser();
                        break;
                    case -2:
                        ViewUtils.makeSnackbar(getActivity(), getString(R.string.add_voucher_error), false).show();
                        break;
                    default:
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onVoucherSelected(Voucher v) {
        Intent i = new Intent(getActivity(), RedeemVoucherActivity.class);
        i.putExtra("de.dorrito.mall.REDEEM_VOUCHER", v);
        // Request code 1001 brings the redeem outcome back to onActivityResult.
        startActivityForResult(i, 1001);
    }

    @Override
    public void onVoucherRedeem(Voucher voucher) {
    }

    @Override
    public void onVoucherDelete(Voucher v) {
        Intent i = new Intent(getActivity(), VoucherDetailActivity.class);
        i.putExtra("de.dorrito.mall.INFO_VOUCHER", v);
        // Opens the detail screen for this voucher and expects no result.
        startActivity(i);
    }

    /**
     * Refreshes the points view now and once more after the next load
     */
    public void requestRefresh() {
        // Flag first, so the load that follows applies the refresh again after the new data
        // arrives; the call right now is a no-op while overview is null.
        pendingRefresh = true;
        refreshPointsView();
    }

    public void refreshPointsView() {
        if (overview != null) {
            Points pts = overview.getPoints();

            // Four or more digits (1000 and up) get the small text size and default_padding as top
            // margin; 999 and below get the large size and the original margin.
            if (overview.getPoints().getVoucherPoints() > 999) {
                voucherPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.points_overview_voucherpoints_small));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voucherPointsText.getLayoutParams();
                lp.setMargins(lp.leftMargin, getResources().getDimensionPixelSize(R.dimen.default_padding), lp.rightMargin, lp.bottomMargin);
            } else {
                voucherPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.points_overview_voucherpoints_large));

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voucherPointsText.getLayoutParams();
                lp.setMargins(lp.leftMargin, voucherPointsTopMargin, lp.rightMargin, lp.bottomMargin);
                voucherPointsText.setLayoutParams(lp);
            }
            // Counts up from the points stored in userStore to the overview's voucher points.
            animateVoucherPoints(overview.getPoints().getVoucherPoints(), userStore.getPoints2());

            // Levels below 4 show the next level. For example, level 2 shows label text with " 3:
            // " and the level-3 name, plus the points still needed. Level 4 hides the label.
            boolean hasNextLevel = (pts.getLevel() < 4);
            if (hasNextLevel) {
                int nextLevel = pts.getLevel() + 1;
                nextLevelPoints.setText(String.valueOf(pts.getPointsUntilNextLevel()));
                nextLevelLabel.setText(" " + getString(R.string.points_user_level_next)+ " " + nextLevel +
                        ": " + getString(LevelResources.getLevelName(nextLevel)));
                nextLevelLabel.setVisibility(View.VISIBLE);
            } else {
                nextLevelLabel.setVisibility(View.GONE);
            }

            // Share of the current level reached: 150 current and 50 to go give 150/200, so 75. If
            // both are 0, the result is NaN, which the int cast turns into 0.
            float levelTotal = pts.getPointsUntilNextLevel() + pts.getCurrentUserLevelPoints();
            float levelPercentage = pts.getCurrentUserLevelPoints() / levelTotal * 100f;
            animateLevelProgress((int) levelPercentage, userStore.getLevel2());
        }
    }

    /**
     * The load subscription is not added to subscriptions, so it keeps running after
     * onDestroyView; the isAdded checks guard the view updates.
     */
    private void loadOverview() {
        showLoading();
        apiRepository.fetchPointsOverview()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<MetaDataWrapper<PointsOverview>>>() {
            @Override
            public void onNext(Response<MetaDataWrapper<PointsOverview>> overviewResponse) {
                // Results arriving after the fragment is detached are dropped without touching
                // views.
                if (isAdded()) {
                    // Success needs a 2xx response with a body and data; anything else shows the
                    // error view.
                    if (overviewResponse.isSuccessful() && overviewResponse.body() != null && overviewResponse.body().getData() != null) {
                        PointsOverview overview = overviewResponse.body().getData();
                        List<ViewItem> items = new ArrayList<>();

                        bindPoints(overview.getPoints());
                        // Stored for refreshPointsView, which reads it when it runs.
                        PointsFragment.this.overview = overview;

                        Title headline = new Title(getString(R.string.points_header_voucher_headline));
                        items.add(headline);

                        List<Voucher> sortedVouchers = overview.getVoucher();
                        boolean hasVouchers = false;
                        // Either non-empty list counts as having vouchers; otherwise a "no
                        // entries" line follows the headline.
                        if ((sortedVouchers != null && overview.getVoucher().size() > 0) ||
                                (overview.getRedeemedVoucher() != null && overview.getRedeemedVoucher().size() > 0)) {
                            hasVouchers = true;
                        }

                        if (!hasVouchers) {
                            PlainTextModel noVouchers = new PlainTextModel(R.string.points_header_voucher_subline_no_entries);
                            items.add(noVouchers);
                        }

                        // the sorted vouchers are split by their expiry date around the redeemed ones
                        sortedVouchers = overview.getVoucher();
                        // Expiry dates are compared in the device's time zone, so a voucher
                        // expiring today stays in the valid group all day.
                        org.threeten.bp.LocalDate today = org.threeten.bp.LocalDate.now();

                        if (sortedVouchers != null) {
                            // Sorts the overview's own list in place; both passes below rely on
                            // this order.
                            Collections.sort(sortedVouchers, new VoucherCreateDateComparator());

                            for (int i = 0; i < sortedVouchers.size(); i++) {
                                Voucher voucher = sortedVouchers.get(i);
                                org.threeten.bp.LocalDate date = org.threeten.bp.Instant.ofEpochMilli(voucher.getExpiryDate().getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
                                // Example order: vouchers A (expired yesterday) and B (expires
                                // today) plus redeemed R1 to R7 give headline, B, R1 to R5, A.
                                if (date.isAfter(today) || date.equals(today)) {
                                    items.add(voucher);
                                }
                            }
                        }

                        List<Voucher> redeemedVouchers = overview.getRedeemedVoucher();
                        if (redeemedVouchers != null) {
                            int count = 0;
                            for (Voucher voucher : redeemedVouchers) {
                                // at most five redeemed vouchers
                                if (count == 5) {
                                    break;
                                }
                                items.add(voucher);
                                count++;
                            }
                        }

                        if (sortedVouchers != null) {
                            for (int i = 0; i < sortedVouchers.size(); i++) {
                                Voucher voucher = sortedVouchers.get(i);
                                org.threeten.bp.LocalDate date = org.threeten.bp.Instant.ofEpochMilli(voucher.getExpiryDate().getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
                                if (date.isBefore(today)) {
                                    items.add(voucher);
                                }
                            }
                        }

                        // Replaces the contents in place rather than swapping the list the adapter
                        // holds.
                        PointsFragment.this.items.clear();
                        PointsFragment.this.items.addAll(items);

                        voucherAdapter.notifyDataSetChanged();
                        showContent();
                    } else {
                        showError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are always logged; the error view is shown only while the fragment is
                // added.
                timber.log.Timber.e(e);
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps each hidden view's layout space.
        loadingIndicator.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
        // Runs the refresh requested by requestRefresh with the data that was just loaded, then
        // clears the request.
        if (pendingRefresh) {
            refreshPointsView();
            pendingRefresh = false;
        }
    }

    private void showError() {
        View errorCtn = errorContainer.findViewById(R.id.error_text_tv);
        if (errorCtn != null) {
            // The message depends on connectivity; without the text view only the visibility
            // changes.
            if (NetworkUtils.isOnline(getContext())) {
                ((TextView) errorCtn).setText(R.string.error_1001_message);
            } else {
                ((TextView) errorCtn).setText(R.string.error_no_internet);
            }
        }
        showErrorContainer();
    }

    private void showErrorContainer() {
        contentView.setVisibility(View.INVISIBLE);
        loadingIndicator.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {

        contentView.setVisibility(View.INVISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
    }

    private rx.Subscription observeUserData() {
        // After an error this subscriber is finished, so further user data no longer triggers
        // reloads.
        return userDataObservable.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<UserData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e(e);
            }

            @Override
            public void onNext(UserData data) {
                if (data != null) {
                    showLoading();
                    loadOverview();
                }
            }
        });
    }

    private void bindPoints(Points points) {
        // Shows the loaded values directly; refreshPointsView may later replace the voucher points
        // text with its animation.
        levelHeadline.setText(getString(R.string.points_user_level_points_headline) + ' ' + points.getCenterPoints());
        levelImage.setImageResource(de.dorrito.mall.util.LevelResources.getLevelDrawable(points.getLevel()));

        // The level number fills the format argument of points_user_level; the level name is
        // appended after ": ".
        levelNameText.setText(getString(R.string.points_user_level, points.getLevel()) + ": " + getString(de.dorrito.mall.util.LevelResources.getLevelName(points.getLevel())));

        voucherPointsText.setText(String.valueOf(points.getVoucherPoints()));
    }

    private void animateLevelProgress(final int value, int userPercentage) {
        // Animates only upward from the stored level value and stores the target when done. With
        // 40 stored and 75 loaded it animates 40 to 75 and stores 75. With 30 loaded it sets 30 at
        // once and leaves 40 stored.
        if (value > userPercentage) {
            ValueAnimator anim = ValueAnimator.ofInt(userPercentage, value);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animated = (Integer) animation.getAnimatedValue();
                    levelProgress.setProgress(animated);
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Not reached on cancel, so a cancelled animation leaves the old stored value.
                    userStore.setLevel(value);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        } else {
            levelProgress.setProgress(value);
        }
    }

    private void animateVoucherPoints(final int value, int userPoints) {
        // Same rule as level progress: counts up from the stored points and stores the target when
        // done; a lower or equal value is shown at once and not stored.
        if (value > userPoints) {
            ValueAnimator anim = ValueAnimator.ofInt(userPoints, value);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    voucherPointsText.setText(String.valueOf(animation.getAnimatedValue()));
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    userStore.setPoints(value);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        } else {
            voucherPointsText.setText(String.valueOf(value));
        }
    }

    /**
     * The host activity must implement this; onAttach casts to it.
     */
    public interface PointsHost {
        /**
         * Each voucher emitted here reloads the points overview
         */
        rx.subjects.PublishSubject<Voucher> getVoucherSource();
    }

    /**
     * Each voucher triggers a full overview reload. Errors are ignored, and after onError or
     * onCompleted no more reloads come from this subscriber.
     */
    private rx.Subscriber<Voucher> voucherRefreshSubscriber() {
        return new rx.Subscriber<Voucher>() {
            @Override
            public void onNext(Voucher voucher) {
                loadOverview();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }
}
