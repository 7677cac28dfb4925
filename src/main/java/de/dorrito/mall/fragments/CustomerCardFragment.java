/*
 * Shows a customer-card screen. bindContent loads a card config off the main thread from a URL
 * stored for the current center. onConfigLoaded turns the config into a greeting card row followed
 * by the config's shop rows, then attaches a new NotificationAdapter. The view switches to content
 * on completion or to the error view on any failure. The toolbar becomes the activity's action bar
 * with an up arrow, and the load's subscription is cancelled in onDestroy.
 */
package de.dorrito.mall.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.BaseMallActivity;
import de.dorrito.mall.adapters.NotificationAdapter;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CustomerCard;
import de.dorrito.mall.models.CustomerCardConfig;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.net.UnknownHostException;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerCardFragment extends BaseContentFragment {

    private static final String TAG = "x";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private View errorContainer;
    private ProgressBar progressBar;

    /**
     * Holds the config load started by bindContent. onDestroy unsubscribes it, so its callbacks
     * stop once the fragment is destroyed.
     */
    private Subscription subscription2;

    /**
     * Package-private so the members injector in this package can assign them; they are set in
     * onCreate.
     */
    @Inject CenterManager features;
    @Inject EceApiRepository apiRepository;
    @Inject UserSession session;

    /**
     * Plain construction with no arguments bundle.
     */
    public static CustomerCardFragment newInstance() {
        CustomerCardFragment fragment = new CustomerCardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_customer_card, container, false);

        errorContainer = parentView.findViewById(R.id.error_container);
        progressBar = (ProgressBar) parentView.findViewById(R.id.customer_card_fragment_progress_indicator);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.customer_card_fragment_content_rv);
        toolbar = (Toolbar) parentView.findViewById(R.id.customer_card_toolbar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Item animations are off. The list is filled once, with a fresh adapter, when the config
        // arrives.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        return parentView;
    }

    /**
     * Runs after onCreateView, so the toolbar field is already set. The host has to be an
     * AppCompatActivity, or the cast throws.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();


        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription2 != null) {
            subscription2.unsubscribe();
        }
    }

    /**
     * Shows the progress view first, then loads the config from the URL that Prefs stores for the
     * current center id.
     */
    @Override
    protected void bindContent() {
        showLoading();
        int centerId = features.getCenterId();
        String customerCardCtaUrl = Prefs.getInstance().getCustomerCardUrl(centerId);
        subscription2 = apiRepository.loadCustomerCardConfig(customerCardCtaUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CustomerCardConfig>() {
                @Override
                public void onNext(CustomerCardConfig customerCardConfig) {
                    // onNext builds the rows and onCompleted then switches to content. A stream
                    // that completes without an item therefore shows the content view with no
                    // adapter set.
                    onConfigLoaded(customerCardConfig);
                }

                @Override
                public void onCompleted() {
                    showContent();
                }

                @Override
                public void onError(Throwable t) {
                    // UnknownHostException skips the timber.log.Timber.c call. Every error, including that
                    // one, shows the error view.
                    if (!(t instanceof UnknownHostException)) {
                        timber.log.Timber.e(t);
                    }
                    showError();
                }
            });
    }

    /**
     * An empty or null user name selects the blank headline. Otherwise every %@ in the headline is
     * replaced by the name; for example, "Hello %@" with the name "Max" gives "Hello Max".
     */
    private void onConfigLoaded(CustomerCardConfig config) {
        final String userName = session.getUserData().getUser().getName();
        final String headline;

        if (TextUtils.isEmpty(userName)) {
            headline = config.getHeadlineBlank();
        } else {
            headline = config.getHeadline().replace("%@", userName);
        }

        // The card row comes first, followed by all shop rows in config order, appended to the
        // inherited items list.
        items.add(new CustomerCard(userName, headline, config.getGeneralText(), config.getCardImage()));
        items.addAll(config.getShops());

        // The host activity has to be a BaseMallActivity for this cast to succeed.
        adapter = new NotificationAdapter(getContext(), items, (BaseMallActivity) getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * These overrides give the base class this layout's list, error container, progress bar and
     * retry button id.
     */
    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }
}
