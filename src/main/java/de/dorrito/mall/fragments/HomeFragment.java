/*
 * Builds and maintains the home screen: a list of view items (a header with opening times and
 * points, announcements, an optional profile teaser, a swipe-style offer stack, coupon offers,
 * featured offers, feature teasers, most-liked offers and news/events) shown in a RecyclerView
 * through a HomeAdapter. bindContent joins the offer list, the points overview and the bookmarked
 * teasables with the center start page, then rebuilds the shared `items` list and hands a new list
 * to the adapter. Rx subscriptions for bookmarks, user data and coupon changes then patch single
 * rows, and two handlers refresh the header every second and rotate announcements every three
 * seconds while the fragment is started. A check-in flow runs permission check, location settings
 * check, location fix and distance test, and then records the action. onAttach must bind the
 * listener fields before onCreate passes them to the adapter.
 */
package de.dorrito.mall.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.NewsEventsOverviewActivity;
import de.dorrito.mall.activities.EpisodeListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.activities.LoadingView;
import de.dorrito.mall.adapters.HomeAdapter;
import de.dorrito.mall.animation.SlideAnimator;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.helper.rx.StartPageMerger;
import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Announcement;
import de.dorrito.mall.models.AnnouncementArea;
import de.dorrito.mall.models.Announcements;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.CouponChange;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.models.FeatureTeaser;
import de.dorrito.mall.models.HomeInfo;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.MostViewedOffer;
import de.dorrito.mall.models.News;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferCategoryButton;
import de.dorrito.mall.models.OfferOfTheWeek;
import de.dorrito.mall.models.OpeningTimes;
import de.dorrito.mall.models.ProfileTeaser;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.models.StartPage;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Tinder;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.models.UserPoints;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents;
import de.dorrito.mall.util.DateUtils;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Implements the callbacks for location settings results, location fixes, button clicks, the
 * check-in action, offer selection and EasyPermissions. The fragment passes itself to the adapter
 * in three of the adapter's listener slots, so row clicks come back to the methods below.
 */
public class HomeFragment extends BaseContentFragment
        implements ResultCallback<LocationSettingsResult>,
                   LocationListener,
                   ButtonClickListener,
                   ActionListener,
                   OfferActionListener,
                   pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Injected by App.getAppComponent().inject(this) in onCreate and null before that call. The
     * field names do not match their types. For example, offerRatings is the UserSession that
     * supplies like states, user data and check-in recording, and userSettings is the
     * CenterManager that answers the module support checks.
     */
    @Inject
    BookmarkManager teaserProvider;
    @Inject
    EceApiRepository apiRepository;
    @Inject
    CouponRedeemer couponEventBus;
    @Inject
    UserSession offerRatings;
    @Inject
    CenterManager userSettings;
    @Inject
    Prefs userPrefs;

    /**
     * Listener fields, each filled in onAttach by casting the host activity. The adapter takes
     * most of them in onCreate, and the check-in and message callbacks use the rest.
     */
    private RecyclerView recyclerView;
    private TeaserListener homeListener;
    private EpisodeListener newsListener;
    private LoadingView teaserListener;
    private VoucherActionListener checkinListener;
    private SearchListener messageListener;
    private LoadingListener toolbarController;
    private PageSelectionListener filterListener;
    private AnnouncementClickListener offerSelectionListener;
    private StartStopListener pointsListener;

    /**
     * Views from the inflated layout, returned to the base class through getContentView,
     * getErrorView and getProgressView to switch between the loading, error and content states.
     */
    private ProgressBar progressBar;
    private View errorView2;

    /**
     * State for the expandable most-viewed section: showHideMostViewedOffers reads entries from
     * index 5 onward and inserts or removes them at mostViewedPosition, flipping showingTop10 each
     * time.
     */
    private ArrayList<MostViewedOffer> mostViewedOffers;
    private int mostViewedPosition;
    private boolean showingTop10;
    /**
     * Set from the offer-list response in bindContent and trimmed in addTinder to offers that have
     * no like state yet.
     */
    private List<Offer> tinderOffers;

    /**
     * Number of bookmarked teasables shown in the header. Written from the io thread by
     * TeasableAction and from the main thread by subscribeBookmarks, so every write holds the
     * HomeFragment.this monitor.
     */
    private int bookmarkCount;
    /**
     * Built once in onCreate, connected in onStart and disconnected in onStop. Location settings
     * and fused location calls all go through it.
     */
    private GoogleApiClient locationClient;

    /**
     * Each handler posts a self-repeating runnable: the clock every 1000 ms and the announcements
     * every 3000 ms. Both start in onStart or showContent and stop in onStop.
     */
    private Handler clockHandler;
    private Runnable clockRunnable;

    private Handler announcementHandler;
    private Runnable announcementRunnable;

    /**
     * The last swipe-offer row built by addTinder. onOfferSelected removes rated offers from it so
     * the stack shrinks without a reload.
     */
    private Tinder tinder;
    /**
     * Taken from the start page in addHomeInfo, or restored from the "opening_times" key in
     * onActivityCreated to decide whether the saved page is from an earlier day.
     */
    private OpeningTimes openingTimes;

    /**
     * Collects the long-lived stream subscriptions added in onCreate and onActivityCreated. All of
     * them are released together in onDestroy.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Creates the fragment through Fragment.instantiate with the class name and no arguments.
     */
    public static Fragment newInstance(Context context) {
        Fragment fragment = instantiate(context, HomeFragment.class.getName());
        return fragment;
    }

    /**
     * Creates the subscription container, injects dependencies, builds the location client, the
     * timer runnables and the adapter, and subscribes to user data. The adapter gets the listener
     * fields that onAttach has already filled, because Android attaches a fragment before calling
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptions = new rx.subscriptions.CompositeSubscription();

        App.getAppComponent().inject(this);

        // The guard keeps an existing client instead of building a second one.
        if (locationClient == null) {
            locationClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .build();
        }

        subscribeTeasers();

        clockHandler = new Handler();
        // Once a second, refreshes row 0 when its view type is 13, so that row is rebound with the
        // current time. It does nothing while the adapter is empty.
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (adapter.getItemViewType(0) == 13) {
                        adapter.notifyItemChanged(0);
                    }
                }

                // The runnable posts itself again, so the chain runs until onStop removes it or
                // showContent and onStart clear the queue before starting a new chain.
                clockHandler.postDelayed(this, 1000);
            }
        };

        announcementHandler = new Handler();
        // Every three seconds, rebinds the Announcements row so it can show its next entry.
        // findAnnouncementsPosition returns -1 for a row with fewer than two announcements, so a
        // single announcement is never refreshed.
        announcementRunnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (findAnnouncementsPosition() != -1) {
                        adapter.notifyItemChanged(findAnnouncementsPosition());
                    }
                }

                announcementHandler.postDelayed(this, 3000);
            }
        };

        // True only when easy-to-park is supported and module 202 is not. addFeatures adds the
        // easy-park feature teaser only when module 202 is supported, so with the same settings
        // the two never both apply.
        boolean showEasyPark = userSettings.supportsEasyToPark() && !userSettings.supportsModule202();

        // The adapter starts with the shared `items` list. Later rebuilds replace its content
        // through setItems.
        adapter = new HomeAdapter(getActivity(),
                items,
                homeListener,
                newsListener,
                this,
                teaserListener,
                this,
                this,
                toolbarController,
                filterListener,
                offerSelectionListener,
                pointsListener,
                showEasyPark);

        // Held in the composite so it is released in onDestroy.
        subscriptions.add(subscribeUserData());
    }

    /**
     * The host activity must implement all nine listener interfaces. Each failed cast is thrown
     * again as a ClassCastException that names the missing interface, so a wrong host fails at
     * attach time and not at the first click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            homeListener = (TeaserListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + TeaserListener.class.getSimpleName());
        }

        try {
            newsListener = (EpisodeListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + EpisodeListener.class.getSimpleName());
        }

        try {
            teaserListener = (LoadingView) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + LoadingView.class.getSimpleName());
        }

        try {
            pointsListener = (StartStopListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + StartStopListener.class.getSimpleName());
        }

        try {
            checkinListener = (VoucherActionListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + VoucherActionListener.class.getSimpleName());
        }

        try {
            messageListener = (SearchListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + SearchListener.class.getSimpleName());
        }

        try {
            toolbarController = (LoadingListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + LoadingListener.class.getSimpleName());
        }

        try {
            filterListener = (PageSelectionListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + PageSelectionListener.class.getSimpleName());
        }

        try {
            offerSelectionListener = (AnnouncementClickListener) getActivity();
        } catch (ClassCastException exceptionParam) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + AnnouncementClickListener.class.getSimpleName());
        }
    }

    /**
     * On re-creation with saved state, reloads the page when the user data is outdated, or when
     * the saved opening times start on a day other than today. The three update streams are
     * subscribed in either case.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (isUserDataOutdated()) {
                bindContent();
            } else {
                // A missing key clears the field so a previous value cannot decide the reload.
                if (savedInstanceState.containsKey("opening_times")) {
                    openingTimes = savedInstanceState.getParcelable("opening_times");
                } else {
                    openingTimes = null;
                }

                if (openingTimes != null) {
                    if (openingTimes.getTimes() != null) {
                        if (openingTimes.getTimes().size() > 0) {
                            // Compares the first opening-time entry with now. A page saved with
                            // yesterday's first start date is not the same day, so bindContent
                            // reloads it and the header shows today's hours.
                            if (!DateUtils.isSameDay(openingTimes.getTimes().get(0).getDateStart(), org.threeten.bp.Instant.now())) {
                                bindContent();
                            }
                        }
                    }
                }
            }
        }

        // Bookmark, points and coupon changes all edit rows of `items` in place. Subscribing after
        // the activity exists means the handlers can reach the adapter.
        subscriptions.add(subscribeBookmarks());
        subscriptions.add(subscribeUserPoints());
        subscriptions.add(subscribeCouponChanges());
    }

    /**
     * Inflates the single-list layout, sets up the grid layout manager, animations and spacing,
     * attaches the adapter built in onCreate, and returns the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_onedirection_recyclerview, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.single_onedirection_recycler_rv);
        errorView2 = rootView.findViewById(R.id.error_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_indicator_pb);

        // The layout manager receives these four model classes. Offers, news, events and feature
        // teasers are the types it is told about when laying out the grid.
        Set<Class> supportedTypes = new HashSet<>();
        supportedTypes.add(Offer.class);
        supportedTypes.add(News.class);
        supportedTypes.add(Event.class);
        supportedTypes.add(FeatureTeaser.class);

        RecyclerView.LayoutManager layoutManager = new SpannableGridLayoutManager(getContext(),
                recyclerView,
                supportedTypes);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new SlideAnimator());
        // 360 ms is the same delay showHideMostViewedOffers waits before relabelling its button,
        // so the label changes after the insert animation has run.
        recyclerView.getItemAnimator().setAddDuration(360L);

        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()) {
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);

                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int viewType = layoutManager.getItemViewType(view);

                // Rows of view type 1 get extra top space equal to teaser_padding plus
                // double_default_padding, on top of the spacing the base decoration sets.
                if (viewType == 1) {

                    Resources resources = HomeFragment.this.getResources();

                    outRect.top = resources.getDimensionPixelSize(R.dimen.teaser_padding) +
                                  resources.getDimensionPixelSize(R.dimen.double_default_padding);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any drag or fling, meaning any state other than idle, tells the toolbar
                // controller to stop showing loading.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    toolbarController.setLoading(false);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        return rootView;
    }

    /**
     * Restarts both timers only when the adapter already has rows. An empty list gets its timers
     * from showContent once data arrives. Clearing the queues first keeps a restart from running
     * two chains at once.
     */
    @Override
    public void onStart() {
        super.onStart();

        List<ViewItem> items = adapter.getItems();

        if (!items.isEmpty()) {
            clockHandler.removeCallbacksAndMessages(null);
            clockHandler.postDelayed(clockRunnable, 1000);

            announcementHandler.removeCallbacksAndMessages(null);
            announcementHandler.postDelayed(announcementRunnable, 3000);
        }

        // The client must be connected before requestLocation can use it, because requestLocation
        // checks isConnected.
        locationClient.connect();
    }

    @Override
    public void onStop() {
        // Location updates are removed only when isConnected() reports true.
        clockHandler.removeCallbacks(clockRunnable);
        announcementHandler.removeCallbacks(announcementRunnable);

        if (locationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
            locationClient.disconnect();
        }

        // Local cleanup runs before the base class stops.
        super.onStop();
    }

    /**
     * Releases every subscription added to the composite. The null check covers a fragment
     * destroyed before onCreate created it.
     */
    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * Request code 1 is the one passed to startResolutionForResult in onResult. Once the user
     * accepts the settings dialog, the permission check runs again and continues to
     * checkLocationSettings. A refusal shows the location error message. Other request codes are
     * not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    checkLocationPermission();
                } else {
                    messageListener.showMessage(getString(R.string.checkin_location_error));
                }
                break;
        }
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and, on a grant for request 18, calls checkLocationPermission again through its annotation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // nothing to do.
    }

    /**
     * Only a denial of fine location shows the snackbar. Denials of other permissions are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            messageListener.showPermissionSnackbar(R.string.runtime_permission_access_fine_location_access_denied);
        }
    }

    /**
     * NEWS_EVENTS comes from the button added in addNewsEvents. MOST_VIEWED_OFFERS toggles the
     * ranked section. Other button types do nothing here.
     */
    @Override
    public void onButtonClicked(ButtonViewItem.ButtonType buttonType) {
        switch (buttonType) {
            case NEWS_EVENTS:
                Intent intent = new Intent(getActivity(), NewsEventsOverviewActivity.class);
                ActivityCompat.startActivity(getActivity(), intent, null);
                break;

            case MOST_VIEWED_OFFERS:
                showHideMostViewedOffers();
                break;
        }
    }

    /**
     * Starts the check-in chain: permission, then settings, then location fix, then distance test.
     * The CHECKIN event is tracked right away with the slugified center name, before the outcome
     * is known. It is skipped only when there is no center config.
     */
    @Override
    public void onAction() {
        checkLocationPermission();

        if (userSettings.getConfig() != null) {
            TrackingEvents.TrackingEvent checkinEvent = TrackingEvents.TrackingEvent.CHECKIN;
            AnalyticsTracker.getInstance(getContext()).trackEventWithLabelOnly(checkinEvent,
                    UrlBuilder.slugify(userSettings.getConfig().getName()));
        }
    }

    /**
     * SUCCESS moves on to requestLocation. RESOLUTION_REQUIRED opens the system dialog with
     * request code 1, handled in onActivityResult. Any other status code ends the flow without a
     * message.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                requestLocation();
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(getActivity(), 1);
                } catch (IntentSender.SendIntentException e) {
                    timber.log.Timber.d("Error during sending request resolution for location services");
                }
                break;
        }
    }

    /**
     * Called for fixes requested in requestLocation. The first non-null fix triggers a single
     * check-in, and updates are removed at once, so the one-second interval never produces a
     * second check-in.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            checkInAtLocation(location);
            // here we try to send it only once
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
        }
    }

    /**
     * Request code 18 ties the request to the annotation: when EasyPermissions reports a grant, it
     * calls this method again, hasPermissions is now true, and the flow continues to
     * checkLocationSettings.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(value = 18)
    public void checkLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), permissions)) {
            checkLocationSettings();
        } else {
            // Request one permission
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,
                    getString(R.string.runtime_permission_access_fine_location_rationale),
                    18,
                    permissions);
        }
    }

    /**
     * Removes profile teaser rows in two passes. The first pass edits the adapter's list and
     * notifies each removal so the row animates out. The second pass edits the fragment's own
     * `items` field without notifications.
     */
    public void removeProfileTeasers() {
        if (adapter != null) {
            List<ViewItem> items = adapter.getItems();

            if (items != null) {
                for (int i = 0; i < items.size(); ++i) {
                    ViewItem viewItem = items.get(i);
                    if (viewItem instanceof ProfileTeaser) {
                        items.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                }
            }
        }

        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                ViewItem viewItem = items.get(i);
                if (viewItem instanceof ProfileTeaser) {
                    items.remove(i);
                }
            }
        }
    }

    /**
     * Records the rating through the session, then replaces every row with the same offer id by a
     * new instance carrying the current like state. One offer can appear in several sections, so
     * all matches are updated.
     */
    @Override
    public void onOfferSelected(Offer offer, int position) {
        offerRatings.rateOffer(offer, position, checkinListener);

        // The loop walks a copy so replacing entries in `items` does not disturb the iterator.
        // Each match is removed and re-added at the same index, so `index` stays aligned between
        // the copy and `items`.
        ArrayList<? extends ViewItem> backupList = new ArrayList<>(items);
        int index = 0;
        for (Iterator iterator = backupList.iterator(); iterator.hasNext(); ) {
            ViewItem viewItem = (ViewItem) iterator.next();
            if (viewItem instanceof Offer && offer.getId() == ((Offer) viewItem).getId()) {
                Offer target = (Offer) viewItem;
                // An OfferOfTheWeek is rebuilt through its own factory so the row keeps its
                // subtype and layout.
                if (viewItem instanceof OfferOfTheWeek) {
                    target = ((OfferOfTheWeek) viewItem).newInstanceWithRating(offerRatings.getLikeState(target.getId()));
                } else {
                    target = target.newInstanceWithRating(offerRatings.getLikeState(target.getId()));
                }

                items.remove(index);
                items.add(index, target);

                ((HomeAdapter) adapter).setItemAt(index, target);
                adapter.notifyItemChanged(index);

                // Removes the old instance from the swipe stack so a rated offer is not offered
                // again.
                if (tinder != null) {
                    tinder.getOffers().remove(viewItem);
                }
            }
            index++;
        }
    }

    /**
     * Scrolling is turned off while loading is true and back on when it is false.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        SpannableGridLayoutManager layoutManager = (SpannableGridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setScrollEnabled(!isLoading);
    }

    /**
     * Expands or collapses the ranked most-viewed offers beyond the first five, under the same
     * monitor as the bookmark count. The event tracked names the target state: collapsing logs
     * TOP_5 and expanding logs TOP_10.
     */
    private void showHideMostViewedOffers() {
        synchronized (this) {
            AnalyticsTracker.getInstance(getContext()).trackEvent(
                    showingTop10
                            ? TrackingEvents.TrackingEvent.OFFERS_TOP_5
                            : TrackingEvents.TrackingEvent.OFFERS_TOP_10);

            // Ranked rows are rebuilt from index 5 with no header. With ten entries this makes
            // indices 5 to 9, shown as ranks 6 to 10.
            List<ViewItem> rankedOffers = new ArrayList<>();
            for (int i = 5; i < mostViewedOffers.size(); i++) {
                addRankedOffer(rankedOffers, false, i);
            }

            // Expanding inserts the new rows at mostViewedPosition. Collapsing removes each row
            // that is equal to a freshly built one.
            if (!showingTop10) {
                items.addAll(mostViewedPosition, rankedOffers);
            } else {
                for (ViewItem item : rankedOffers) {
                    items.remove(item);
                }
            }

            final HomeAdapter homeAdapter = (HomeAdapter) adapter;
            // The adapter gets the same position, rows and direction (true when inserting). The
            // flag flips only after this, so the third argument reflects the state before the
            // toggle.
            homeAdapter.updateItems(mostViewedPosition, rankedOffers, !showingTop10);
            showingTop10 = !showingTop10;

            // After the 360 ms insert animation, the first SimpleButton at or after
            // mostViewedPosition is replaced with a new label. Once expanded (showingTop10 true)
            // it reads as the top-five label, and once collapsed it reads as the top-ten label.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int labelResId = !showingTop10
                                        ? R.string.btn_label_most_viewed_offers_top10
                                        : R.string.btn_label_most_viewed_offers_top5;
                    for (int i = mostViewedPosition; i < items.size(); i++) {
                        if (items.get(i) instanceof SimpleButton) {
                            homeAdapter.setItemAt(i, new SimpleButton(getString(labelResId),
                                    ButtonViewItem.ButtonType.MOST_VIEWED_OFFERS));
                            break;
                        }
                    }
                }
            }, 360);
        }
    }

    /**
     * After the base class shows the list, both timers are restarted from a cleared queue, so
     * repeated loads never stack duplicate runnables.
     */
    @Override
    protected void showContent() {
        super.showContent();

        clockHandler.removeCallbacksAndMessages(null);
        clockHandler.postDelayed(clockRunnable, 1000);

        announcementHandler.removeCallbacksAndMessages(null);
        announcementHandler.postDelayed(announcementRunnable, 3000);
    }

    /**
     * Views that the base class toggles between progress, error and content, plus the id of the
     * retry button inside the error view.
     */
    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected View getErrorView() {
        return errorView2;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    /**
     * Loads the home page. The offer-list request is built first, with user filters when logged
     * in. The offer-list response then chains into the start page request, and that result is
     * combined with the points overview and the bookmark stream through StartPageMerger. The
     * merged start page is turned into view items on the main thread.
     */
    @Override
    protected void bindContent() {
        Map<String, String> query = new HashMap<>();
        // centerId is always sent. Gender, age group and categories are added only when user data
        // exists, with categories joined by commas, so categories 3 and 7 become "3,7".
        query.put("centerId", String.valueOf(FeatureFlags.getCenterId()));

        final UserData userData = offerRatings.getUserData();
        if (userData != null) {
            User user = userData.getUser();
            query.put("genderId", String.valueOf(user.getGenderId()));
            query.put("ageGroups", String.valueOf(user.getAgeGroupId()));
            String categories = TextUtils.join(",", userData.getCategories());
            query.put("categories",  categories);

        }

        rx.Observable<Response<MetaDataWrapper<List<Offer>>>> offersObservable = apiRepository.fetchOfferList(query);
        rx.Observable<List<Teasable>> teasablesObservable = teaserProvider.observeBookmarkedTeasables();
        rx.Observable pointsObservable = apiRepository.fetchPointsOverview();

        // flatMap makes the start page request wait for the offer list and stores the swipe offers
        // as a side effect, so tinderOffers is set before showStartPage calls addTinder.
        // combineLatest runs the merger again whenever any of the three sources emits after all
        // have emitted once, and each result rebuilds the list.
        rx.Observable.combineLatest(offersObservable.flatMap(new rx.functions.Func1<Response<MetaDataWrapper<List<Offer>>>, rx.Observable<Response<MetaDataWrapper<StartPage>>>>() {
            @Override
            public rx.Observable<Response<MetaDataWrapper<StartPage>>> call(Response<MetaDataWrapper<List<Offer>>> tinderOffers) {
                // A failed or empty offer response leaves the previous tinderOffers in place and
                // still loads the start page.
                if (tinderOffers.isSuccessful() && tinderOffers.body() != null) {
                    HomeFragment.this.tinderOffers = tinderOffers.body().getData();
                }
                return HomeFragment.this.apiRepository.fetchCenterStartRx(FeatureFlags.getCenterId());
            }
        }), pointsObservable, teasablesObservable.doOnNext(new TeasableAction()), new StartPageMerger())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    // combineLatest completes only after every source has completed. Until then
                    // the content view is shown through this callback only if some other path
                    // shows it.
                    @Override
                    public void onCompleted() {
                        showContent();
                    }

                    // The error state is shown only while the fragment is attached. The throwable
                    // is always logged.
                    @Override
                    public void onError(Throwable throwable) {
                        if (isAdded()) {
                            showError();
                        }
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(Object mergedResult) {
                        showStartPage((Response<MetaDataWrapper<StartPage>>) mergedResult);
                    }

                    // Builds a fresh item list in display order: header, announcements, profile
                    // teaser, swipe stack, coupon offers, offer of the week, click-and-collect
                    // offer, features, most-liked offers, news/events. It then swaps it into the
                    // fragment and the adapter. A missing body or data shows the error state.
                    private void showStartPage(Response<MetaDataWrapper<StartPage>> startPage) {
                        if (!isAdded()) return;
                        if (startPage.body() != null && startPage.body().getData() != null) {
                            StartPage resultData = startPage.body().getData();

                            // A center whose state id is 90 makes the host re-select the current
                            // center config. The list is still built afterwards.
                            if (resultData != null && resultData.getCenter() != null &&
                                    90 == resultData.getCenter().getStateId()) {
                                if (host != null) {
                                    host.onCenterConfigSelected(userSettings.getConfig());
                                }
                            }

                            // This local list shadows the `items` field inside the subscriber. The
                            // field is refilled from it further down.
                            List<ViewItem> items = new ArrayList<>();
                            addHomeInfo(resultData, items);
                            addAnnouncements(resultData, items);

                            boolean hasSelectedCategories = userPrefs.hasSelectedCategories();
                            boolean hasSeenProfileTeaser = userPrefs.hasSeenProfileTeaser();

                            // The teaser is hidden once categories are chosen or the teaser has
                            // been seen. Otherwise the home view count picks the form: with counts
                            // 0 to 2 the teaser row is added, and from 3 on the categories dialog
                            // opens instead.
                            boolean hideProfileTeaser = hasSelectedCategories || hasSeenProfileTeaser;
                            int homeViewCount = userPrefs.getUserHomeViewCount();

                            if (!hideProfileTeaser && homeViewCount < 3) {
                                addProfileTeaser(items);

                            }
                            addTinder(items);

                            // Coupon offers appear only when module 208 is supported.
                            if (resultData != null && userSettings.supportsModule208()) {
                                addCouponOffers(items, resultData.getOffersCoupons());
                            }

                            List<OfferOfTheWeek> offersOfTheWeek = resultData.getOffersOfTheWeek();
                            boolean module200support = userSettings.supportsModule200();

                            // Only the first offer of the week is shown, under its own title, and
                            // it is rebuilt with the user's like state so the rating control is
                            // correct.
                            if (offersOfTheWeek != null && !offersOfTheWeek.isEmpty() && module200support) {
                                OfferOfTheWeek offerOfTheWeek = offersOfTheWeek.get(0);
                                items.add(new Title(getString(R.string.title_offer_of_the_week)));
                                offerOfTheWeek = offerOfTheWeek.newInstanceWithRating(offerRatings.getLikeState(offerOfTheWeek.getId()));
                                items.add(offerOfTheWeek);
                            }

                            List<OfferOfTheWeek> offersClickAndCollect = resultData.getOffersClickAndCollect();
                            // The click-and-collect slot needs module 209 or 210 and also shows
                            // only the first entry, using the gift card title.
                            if (offersClickAndCollect != null && !offersClickAndCollect.isEmpty() &&
                                    (userSettings.supportsModule209() || userSettings.supportsModule210())) {

                                OfferOfTheWeek offerOfTheWeek = offersClickAndCollect.get(0);
                                items.add(new Title(getString(R.string.title_gift_card_special_teaser)));
                                offerOfTheWeek = offerOfTheWeek.newInstanceWithRating(offerRatings.getLikeState(offerOfTheWeek.getId()));
                                items.add(offerOfTheWeek);
                            }

                            addFeatures(items);
                            // Most-liked offers use category 5 for their "more offers" button.
                            addOfferSection(items,
                                    resultData.getOffersMostLiked(),
                                    R.string.title_most_liked_offers,
                                    5);

                            addNewsEvents(items, resultData.getNewsEvents());

                            // The field and the adapter get the same entries, and the adapter is
                            // given the local list.
                            HomeFragment.this.items.clear();
                            HomeFragment.this.items.addAll(items);

                            adapter.setItems(items);

                            // Marks when the page was last built, in epoch milliseconds.
                            userDataLoadedTimestamp = Calendar.getInstance().getTimeInMillis();

                            // The dialog opens only in the case where the teaser row was left out
                            // because of the view count. The forced popup is tracked before it is
                            // shown.
                            if (!hideProfileTeaser && homeViewCount >= 3) {
                                TrackingEvents.TrackingEvent trackingEvent = TrackingEvents.TrackingEvent.PROFILE_CATEGORIES_FORCE_POPUP;
                                AnalyticsTracker.getInstance(getContext()).trackEvent(trackingEvent);
                                InterestCategoriesDialog.newInstance().show(getFragmentManager(), "ProfileCategoriesDialogFragment");
                            }

                        } else {
                            timber.log.Timber.w("data could not be loaded - maybe the deviceId is invalid");
                            showError();
                        }
                    }
                });
    }

    /**
     * Each BookmarkChange moves the count by one under the fragment's monitor: a new bookmark adds
     * one and a removal subtracts one. The header row is then updated.
     */
    protected rx.Subscription subscribeBookmarks() {
        return bookmarkChanges
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        final BookmarkChange bookmarkChange = (BookmarkChange) o;
                        synchronized (HomeFragment.this) {
                            if (bookmarkChange.isBookmark()) {
                                bookmarkCount++;
                            } else {
                                bookmarkCount--;
                            }
                        }

                        updateBookmarkCount();
                    }
                });
    }

    /**
     * Writes the current count into the first HomeInfo row and stores it at that position. The
     * full list is then re-sent to the adapter even when no HomeInfo row exists.
     */
    private void updateBookmarkCount() {
        int position = 0;
        for (ViewItem item : items) {
            if (item instanceof HomeInfo) {
                HomeInfo homeInfo = (HomeInfo) item;
                homeInfo.setRemembered(bookmarkCount);
                ((HomeAdapter) adapter).setItemAt(position, homeInfo);
                break;
            } else {
                position++;
            }
        }

        adapter.setItems(items);
    }

    /**
     * Each emission is cast to UserData and handed to a handler with an empty body. Errors are
     * only logged.
     */
    private rx.Subscription subscribeUserData() {
        return userDataChanges
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                        // nothing to do.
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        onUserDataChanged((UserData) o);
                    }

                    private void onUserDataChanged(UserData userData) {

                    }
                });
    }

    /**
     * Listens to the same user-data stream and refreshes the header's names, points and level.
     * Position 0 is used because showStartPage always adds the HomeInfo row first. When the user
     * data carries no points, the header is left as it is.
     */
    private rx.Subscription subscribeUserPoints() {
        return userDataChanges
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                        // nothing to do.
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        onUserDataChanged((UserData) o);
                    }

                    private void onUserDataChanged(UserData userData) {
                        for (ViewItem item : items) {
                            if (item instanceof HomeInfo) {
                                HomeInfo homeInfo = (HomeInfo) item;

                                UserPoints points = userData.getPoints();
                                if (points != null) {
                                    fillHomeInfo(homeInfo,
                                            userData,
                                            points.getVoucherPoints(),
                                            points.getCenterPoints(),
                                            points.getLevel());

                                    ((HomeAdapter) adapter).setItemAt(0, homeInfo);
                                    adapter.notifyItemChanged(0);
                                }

                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Applies coupon redemptions from the redeemer's event stream to the visible list.
     */
    private rx.Subscription subscribeCouponChanges() {
        return couponEventBus.getCouponChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<CouponChange>() {
                    @Override
                    public void onCompleted() {
                        // nothing to do.
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(CouponChange couponChange) {
                        onCouponChanged(couponChange);
                    }

                    // Replaces only the first offer whose id matches, keeping its rating and
                    // setting the redeemed state, then notifies that single position. Offers
                    // elsewhere in the list with the same id are not touched. A null list ends the
                    // call early.
                    private void onCouponChanged(CouponChange couponChange) {
                        if (items == null) {
                            return;
                        }

                        ListIterator<ViewItem> listIterator = items.listIterator();

                        int position = 0;
                        while (listIterator.hasNext()) {
                            ViewItem viewItem = listIterator.next();
                            if (viewItem instanceof Offer) {
                                Offer offer = (Offer) viewItem;
                                if (offer.getId() == couponChange.getOfferId()) {
                                    listIterator.set(offer
                                            .newInstanceWithRatingAndCouponState(offer.getOfferRating(),
                                                    couponChange.isRedeemed()));

                                    adapter.notifyItemChanged(position);
                                    return;
                                }
                            }
                            ++position;
                        }
                    }
                });
    }


    /**
     * Builds the header row and, as a side effect, stores the start page's opening times in the
     * field restored by onActivityCreated. It expects startPage.getPoints() to be non-null. The
     * bookmark count comes from the last value set by the bookmark streams.
     */
    private void addHomeInfo(StartPage startPage, List<ViewItem> items) {
        HomeInfo homeInfo = new HomeInfo();
        openingTimes = startPage.getOpeningTimes();
        if (openingTimes != null) {
            homeInfo.setTimes(openingTimes.getTimes());
        }

        UserData userData = offerRatings.getUserData();
        fillHomeInfo(homeInfo,
                userData,
                startPage.getPoints().getVoucherPoints(),
                startPage.getPoints().getCenterPoints(),
                startPage.getPoints().getLevel());

        homeInfo.setRemembered(bookmarkCount);
        homeInfo.setLogoUrl(Prefs.getInstance().getLogoUrl());

        items.add(homeInfo);
    }

    /**
     * Adds a placeholder row. ProfileTeaser instances are later found and removed by type in
     * removeProfileTeasers.
     */
    private void addProfileTeaser(List<ViewItem> list) {
        ProfileTeaser profileTeaser = new ProfileTeaser();
        list.add(profileTeaser);
    }

    /**
     * Null entries are skipped, and only entries of type "area" are cast to AnnouncementArea. A
     * disallowed area entry is skipped, and the following announcements are still checked. If
     * nothing is allowed, no Announcements row is added.
     */
    private void addAnnouncements(StartPage startPage, List<ViewItem> items) {
        // The whole announcements section depends on module 201. Without it, no announcements row
        // is added at all.
        if (userSettings.supportsModule201()) {

            List<Announcement> announcements = startPage.getTeaserAnnouncements();

            if (announcements != null && announcements.size() > 0) {
                List<Announcement> announcementsAllowed = new ArrayList<>();

                for (Announcement announcement : announcements) {
                    if (announcement == null) continue;

                    if ("area".equals(announcement.getType())) {
                        boolean module209 = userSettings.supportsModule209();
                        boolean module204 = userSettings.supportsModule204();
                        boolean module210 = userSettings.supportsModule210();
                        AnnouncementArea.Area area = ((AnnouncementArea) announcement).getArea();

                        // A CLICK_AND_COLLECT area is kept when either module 209 or 210 is
                        // supported. A CUSTOMER_CARD area is kept only with module 204. Every
                        // other area type is always kept.
                        if (((AnnouncementArea.Area.CLICK_AND_COLLECT == area && !module209 && !module210) ||
                                (AnnouncementArea.Area.CUSTOMER_CARD == area && !module204))) {
                            continue;
                        }
                    }

                    announcementsAllowed.add(announcement);

                }
                if (announcementsAllowed.size() > 0) {
                    items.add(new Announcements(announcementsAllowed));
                }
            }
        }
    }

    /**
     * With null user data the header keeps its defaults, so a guest sees no name, points or level
     * even though numbers were passed in.
     */
    private void fillHomeInfo(HomeInfo homeInfo,
                              UserData userData,
                              int voucherPoints,
                              int centerPoints,
                              int level) {

        if (userData != null) {
            homeInfo.setFirstName(userData.getUser().getFirstName());
            homeInfo.setLastName(userData.getUser().getLastName());
            homeInfo.setVoucherPoints(voucherPoints);
            homeInfo.setCenterPoints(centerPoints);
            homeInfo.setLevel(level);
        }
    }

    /**
     * Adds a title, up to four offers with their like states, and a "more offers" button carrying
     * the given category. A null or empty list adds nothing, not even the title.
     */
    private void addOfferSection(List<ViewItem> items,
                                 List<Offer> offers,
                                 int titleRes,
                                 int category) {

        if (offers != null && offers.size() > 0) {
            items.add(new Title(getString(titleRes)));

            for (ViewItem item : TeaserUtils.takeFirstFour(offers)) {
                Offer offer = (Offer) item;
                offer = offer.newInstanceWithRating(offerRatings.getLikeState(offer.getId()));
                items.add(offer);
            }

            items.add(new OfferCategoryButton(getString(R.string.btn_label_more_offers), category));
        }
    }

    /**
     * Rank is one more than the list index, so the entry at index 5 is shown as rank 6.
     */
    private void addRankedOffer(List<ViewItem> items, boolean addHeader, int position) {
        MostViewedOffer mostViewedOffer = mostViewedOffers.get(position);
        items.add(mostViewedOffer.newInstanceWithRankingPosition(position + 1, addHeader));
    }

    /**
     * Adds a title, at most four news or event items, and a NEWS_EVENTS button that
     * onButtonClicked routes to the overview screen. Nothing is added for a null or empty list.
     */
    private void addNewsEvents(List<ViewItem> items, List<AbstractNewsEvent> newsEvents) {
        if (newsEvents != null && newsEvents.size() > 0) {
            items.add(new Title(getString(R.string.title_news_events)));

            for (ViewItem newsEvent : TeaserUtils.takeFirstFour(newsEvents)) {
                items.add(newsEvent);
            }

            items.add(new SimpleButton(getString(R.string.btn_label_more_news),
                    ButtonViewItem.ButtonType.NEWS_EVENTS));
        }
    }

    /**
     * Drops offers the user has already rated from the shared tinderOffers list, iterating a copy
     * so the removals do not break the loop. With five offers and two rated, the stack gets three.
     * If all are rated, no row is added and `tinder` keeps its previous value. The removals
     * persist until the next offer-list response.
     */
    private void addTinder(List<ViewItem> items) {
        if (tinderOffers != null && tinderOffers.size() > 0) {

            ArrayList<Offer> offers = new ArrayList<>(tinderOffers);
            for (Offer offer : offers) {
                if (offerRatings.hasLikeState(offer.getId())) {
                    tinderOffers.remove(offer);
                }
            }

            if (tinderOffers.size() > 0) {
                tinder = new Tinder(tinderOffers);
                items.add(tinder);
                // The button after the stack uses category 6.
                items.add(new OfferCategoryButton(getString(R.string.btn_label_title_tinder), 6));
            }
        }
    }

    /**
     * Adds at most two coupon offers, each with its like state and a coupon state from
     * offerRatings.hasCategory, followed by a "more coupons" button for category 3.
     */
    private void addCouponOffers(List<ViewItem> items, List<Offer> couponOffers) {
        if (couponOffers != null && !couponOffers.isEmpty()) {
            items.add(new Title(getString(R.string.title_excluisive_coupon_offers)));

            for (ViewItem item : TeaserUtils.takeFirstTwo(couponOffers)) {
                Offer offer = (Offer) item;
                offer = offer.newInstanceWithRatingAndCouponState(offerRatings.getLikeState(offer.getId()),
                        offerRatings.hasCategory(offer.getId()));
                items.add(offer);
            }

            items.add(new OfferCategoryButton(getString(R.string.btn_label_more_coupons), 3));
        }
    }

    /**
     * Features appear only with module 202 together with easy-to-park or module 209. For example,
     * 202 and 209 without easy-to-park give the title and the click-and-collect teaser only.
     */
    private void addFeatures(List<ViewItem> items) {

        if (userSettings.supportsModule202() &&
                (userSettings.supportsEasyToPark() || userSettings.supportsModule209())) {

            items.add(new Title(getString(R.string.title_features)));

            // Module 210 wins over 209, so at most one of the vouchers and click-and-collect
            // teasers is added. The easy-park teaser can follow either one.
            if (userSettings.supportsModule210()) {
                items.add(new FeatureTeaser(R.drawable.gift_wrap_placeholder,
                        R.string.feature_vouchers_title,
                        R.string.feature_vouchers_description,
                        4));
            } else if (userSettings.supportsModule209()) {
                items.add(new FeatureTeaser(R.drawable.teaser_clickcollect,
                        R.string.feature_clickncollect_title,
                        R.string.feature_clickncollect_description,
                        1));
            }

            if (userSettings.supportsEasyToPark()) {
                items.add(new FeatureTeaser(R.drawable.teaser_easypark,
                        R.string.feature_easy_to_park_title,
                        R.string.feature_easy_to_park_description,
                        0));
            }
        }
    }

    /**
     * Each bookmarked-teasable list first sets the count through TeasableAction, before the switch
     * to the main thread, and then updateBookmarkCount writes it into the header on the main
     * thread.
     */
    private void subscribeTeasers() {
        teaserProvider.observeBookmarkedTeasables()
                .doOnNext(new TeasableAction())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(Object teasables) {
                        onTeasables((List<Teasable>) teasables);
                    }

                    private void onTeasables(List<Teasable> teasables) {
                        updateBookmarkCount();
                    }
                });
    }

    /**
     * Asks the settings API whether high-accuracy location is available. setAlwaysShow(true) asks
     * for the resolution dialog to always be shown. The answer arrives in onResult.
     */
    private void checkLocationSettings() {
        final LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(locationClient, builder.build());

        result.setResultCallback(this);
    }

    /**
     * Runs only with a connected client and a granted fine-location permission. Otherwise it
     * returns silently.
     */
    private void requestLocation() {
        final boolean canRequestLocation =
                locationClient.isConnected() &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;

        if (canRequestLocation) {
            TrackingEvents.TrackingEvent trackingEvent = TrackingEvents.TrackingEvent.GEOLOCATION_REQUEST;
            AnalyticsTracker.getInstance(getContext()).trackEvent(trackingEvent);

            // A cached last location checks in at once. Without one, updates are requested every
            // second, and onLocationChanged handles and cancels them after the first fix.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(locationClient);
            if (lastLocation != null) {
                checkInAtLocation(lastLocation);
            } else {
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(1000L);
                locationRequest.setFastestInterval(1000L);

                LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);
            }
        }
    }

    /**
     * Compares the straight-line distance from the center's configured coordinates to the device
     * with the check-in radius. With a 200 m radius, 350.5 m shows the out-of-range message and
     * 150 m records a CHECKIN. A distance exactly equal to the radius counts as in range.
     */
    private void checkInAtLocation(Location currentLocation) {
        int checkinRadiusMeters = userSettings.getConfig().getCheckinRadiusMeters();
        float centerLongitude = userSettings.getConfig().getLongitude();
        float centerLatitude = userSettings.getConfig().getLatitude();

        float[] distance = new float[1];
        // distanceBetween writes the result in meters into distance[0].
        Location.distanceBetween(centerLatitude,
                centerLongitude,
                currentLocation.getLatitude(),
                currentLocation.getLongitude(),
                distance);

        if (distance[0] > checkinRadiusMeters) {
            messageListener.showMessage(getString(R.string.notification_info_checkin_out_of_range));
        } else {
            offerRatings.recordUserAction(UserActionType.CHECKIN)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // nothing to do.
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Failures of the check-in request are reported to Crashlytics and not
                            // shown to the user.
                            com.crashlytics.android.Crashlytics.logException(throwable);
                        }

                        @Override
                        public void onNext(Object action) {
                            onCheckinResponse((Response<MetaDataWrapper<UserActionResult>>) action);
                        }

                        // A reward with more than zero points shows the points dialog with the new
                        // level and voucher flags. Otherwise, response code 1000 shows the
                        // check-in action message with false. Any other response, or a null body,
                        // shows nothing.
                        private void onCheckinResponse(Response<MetaDataWrapper<UserActionResult>> checkinAction) {
                            MetaDataWrapper<UserActionResult> retReg = checkinAction.body();
                            if (retReg != null) {
                                UserActionResult retRegData = retReg.getData();

                                if (retRegData != null && retRegData.getAction() != null &&
                                        retRegData.getUserAction() != null && retRegData.getUserAction().getPoints() > 0) {
                                    checkinListener.showPointsReward(UserActionType.CHECKIN,
                                            retRegData.getUserAction().getPoints(),
                                            retRegData.getPoints().getLevel(),
                                            retRegData.getNewVoucher(),
                                            retRegData.getFirstVoucher());

                                } else if (1000 == retReg.getCode()) {
                                    checkinListener.showActionMessage(UserActionType.CHECKIN, false);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns the index of the first Announcements row in the adapter's list, or -1 when there is
     * no adapter or no such row, or when the row holds fewer than two announcements. A row at
     * index 1 with three announcements returns 1.
     */
    private int findAnnouncementsPosition() {
        if (adapter != null) {
            for (int index = 0; index < adapter.getItems().size(); index++) {
                ViewItem viewItem = adapter.getItems().get(index);
                if (viewItem instanceof Announcements) {
                    int size = ((Announcements) viewItem).getAnnouncements().size();

                    return size <= 1 ? -1 : index;
                }
            }
        }

        return -1;
    }

    /**
     * Sets the bookmark count to the size of each emitted teasable list, under the same monitor
     * that guards the increments in subscribeBookmarks. An empty list resets the count to 0.
     */
    private class TeasableAction implements rx.functions.Action1<Object> {

        @Override
        public void call(Object o) {
            setBookmarkCount((List<Teasable>) o);
        }

        public void setBookmarkCount(List<Teasable> teasables) {
            synchronized (HomeFragment.this) {
                bookmarkCount = teasables.size();
            }
        }
    }
}
