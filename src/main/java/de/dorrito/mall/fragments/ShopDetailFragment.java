/*
 * Shows one shop: a header with image, title, categories, call and floor-map actions, floors,
 * opening times, description and a notification switch, above a grid of offers with a more-offers
 * button when the shop counts more than four. onCreate injects the dependencies and subscribes to
 * bookmark changes for the fragment's whole life. onViewCreated attaches the notification
 * presenter, and onActivityCreated starts the load. The load combines the shop request with the
 * stream of bookmarked teasables, so each new bookmark list runs handleResponse again, which
 * rebinds the header and rebuilds items, the list the adapter displays.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.MoreOffersOverviewActivity;
import de.dorrito.mall.activities.ProfileActivity;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.MixedViewItemAdapter;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.BookmarkChange;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.ShopDetail;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.ui.settings.ShopNotificationContract;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ShopDetailFragment
        extends Fragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ButtonClickListener, ShopNotificationContract.View {
    protected MixedViewItemAdapter adapter;
    /**
     * Lives from onCreate to onDestroy, so it outlives the view.
     */
    private Subscription bookmarkSubscription;
    /**
     * The current shop load; each loadShopDetail call replaces it and onDestroyView cancels it.
     */
    private Subscription shopDetailSubscription;

    /**
     * These five fields are package-private so ShopDetailFragmentInjector can assign them; they
     * stay null until App.getAppComponent().inject(this) runs in onCreate.
     */
    UserSession bookmarks;

    CenterManager centerSettings;

    EceApiRepository repository;

    BookmarkManager userPreferences;

    Prefs notificationSettings;

    private Observable<BookmarkChange> bookmarkChanges;

    private int shopId;
    /**
     * Null until the first response with data arrives; onCompleted, trackScreen and the click
     * handlers read it.
     */
    private ShopDetail shopDetail;
    private TeaserListener listener;

    /**
     * Created in onCreate and handed to the adapter in onCreateView and through setItems;
     * handleResponse refills it, and the bookmark and resume paths change its entries.
     */
    private List<ViewItem> items;
    private ProgressBar progressBar;
    private View errorContainer;
    private View contentContainer;

    private View teaserImageContainer;
    private ImageView teaserImage;
    private TextView teaserTitle;
    private TextView teaserCategories;
    private View teaserActionsContainer;
    private View teaserLocationContainer;
    private View teaserCallContainer;
    private TextView teaserFloors;
    private TextView teaserOpeningTimes;
    private TextView teaserText;
    private CompoundButton pushSwitch;
    /**
     * Set again by each refresh() call and detached in onDestroyView.
     */
    private ShopNotificationContract.Presenter bookmarkController;

    /**
     * The shop id travels in the arguments bundle, and onCreate reads it back from there.
     */
    public static Fragment newInstance(int shopId) {
        Bundle bundle = new Bundle();
        bundle.putInt("de.dorrito.mall.SHOP_ID", shopId);
        Fragment result = new ShopDetailFragment();
        result.setArguments(bundle);
        return result;
    }

    /**
     * The host activity must implement TeaserListener; the adapter receives it, and it opens the
     * floor map.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection comes first so that the later lifecycle steps find bookmarks, repository and
        // the other injected fields set.
        App.getAppComponent().inject(this);
        // The bookmark subscription starts before any view exists; its handler returns early while
        // items is still null. A missing shop id argument gives 0.
        bookmarkChanges = App.getAppComponent().getBookmarkManager().observeBookmarkChanges();
        bookmarkSubscription = subscribeToBookmarks();

        shopId = getArguments().getInt("de.dorrito.mall.SHOP_ID");
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_shop_detail, container, false);

        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();

        Toolbar toolbar = (Toolbar) result.findViewById(R.id.shop_detail_toolbar);
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        RecyclerView listView = (RecyclerView) result.findViewById(R.id.shop_detail_fragment_content_rv);
        listView.setFocusable(false);
        listView.setNestedScrollingEnabled(false);

        contentContainer = result.findViewById(R.id.shop_detail_main_content);
        errorContainer = result.findViewById(R.id.error_container);
        progressBar = (ProgressBar) result.findViewById(R.id.shop_detail_fragment_progress_indicator);

        // Retry runs the full load again, which first shows the progress view.
        result.findViewById(R.id.action_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadShopDetail();
            }
        });

        Set<Class> expandables = new HashSet<>();
        expandables.add(Offer.class);

        RecyclerView.LayoutManager layoutManager = new SpannableGridLayoutManager(getContext(), listView, expandables);
        listView.setLayoutManager(layoutManager);
        // With no item animator, the notifyItemChanged calls from bookmark changes redraw rows
        // without change animations.
        listView.setItemAnimator(null);

        RecyclerView.ItemDecoration teaserDecoration = new TeaserItemDecoration(getContext());
        listView.addItemDecoration(teaserDecoration);

        // items must already exist here, which holds because onCreate runs before onCreateView.
        adapter = new MixedViewItemAdapter(getActivity(), items, listener, this);
        listView.setAdapter(adapter);

        teaserImageContainer = result.findViewById(R.id.shop_detail_teaser_image_container);
        teaserImage = (ImageView) result.findViewById(R.id.shop_detail_teaser_image);
        teaserTitle = (TextView) result.findViewById(R.id.shop_detail_teaser_title);
        teaserCategories = (TextView) result.findViewById(R.id.shop_detail_teaser_categories);
        teaserActionsContainer = result.findViewById(R.id.shop_detail_teaser_actions_container);
        teaserLocationContainer = result.findViewById(R.id.shop_detail_teaser_location_container);
        TextView teaserLocation = (TextView) result.findViewById(R.id.shop_detail_teaser_location);
        // Location and call taps both go to onClick, which tells them apart by view id.
        teaserLocation.setOnClickListener(this);
        teaserCallContainer = result.findViewById(R.id.shop_detail_teaser_call_container);
        TextView teaserCall = (TextView)result.findViewById(R.id.shop_detail_teaser_call);
        teaserCall.setOnClickListener(this);
        teaserFloors = (TextView) result.findViewById(R.id.shop_detail_teaser_floors);
        teaserOpeningTimes = (TextView) result.findViewById(R.id.shop_detail_teaser_opening_times);
        pushSwitch = (CompoundButton) result.findViewById(R.id.shop_detail_push_sc);
        teaserText = (TextView) result.findViewById(R.id.shop_detail_teaser_text);

        return result;
    }

    /**
     * Attaches the notification presenter through refresh(); onDestroyView detaches it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    /**
     * The load starts here, after onViewCreated, so the show* helpers find their views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadShopDetail();
    }

    /**
     * Rebuilds every Offer with the current like and coupon state, rebinds the whole list and
     * hides the progress bar; the null checks skip all of this when no view was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && items != null) {
            refreshOfferBookmarks();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The shop load is cancelled with the view because its callbacks touch views; the bookmark
     * subscription stays until onDestroy.
     */
    @Override
    public void onDestroyView() {
        if (shopDetailSubscription != null) {
            shopDetailSubscription.unsubscribe();
            shopDetailSubscription = null;
        }
        bookmarkController.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (bookmarkSubscription != null) {
            bookmarkSubscription.unsubscribe();
            bookmarkSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * On the first start shopDetail is still null, so nothing is tracked here; the screen is then
     * tracked when the response arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        trackScreen();
    }

    /**
     * Shows progress, then cancels any earlier load so that a retry doesn't leave two
     * subscriptions rebuilding items.
     */
    private void loadShopDetail() {
        showLoading2();

        if (shopDetailSubscription != null) {
            shopDetailSubscription.unsubscribe();
        }
        // combineLatest emits once both sources have emitted and again whenever either emits, so
        // every new bookmarked-teasables list sends the same response through OffersMerger and
        // handleResponse again. The work runs on the io scheduler and results arrive on the main
        // thread.
        shopDetailSubscription = Observable.combineLatest(
                repository.fetchShopDetail(shopId),
                userPreferences.observeBookmarkedTeasables(),
                new OffersMerger()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        // An answer without shop data has shown the error, which stays.
                        if (shopDetail != null) {
                            showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are always logged, but the error view is shown only while the
                        // fragment is added.
                        if (isAdded()) {
                            showError2();
                        }
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((Response<MetaDataWrapper<ShopDetail>>) response);
                    }

                    public void handleResponse(final Response<MetaDataWrapper<ShopDetail>> response) {
                        if (isAdded()) {
                            // A response without a body or data counts as an error and leaves
                            // shopDetail unchanged.
                            if (response.body() != null && response.body().getData() != null) {
                                shopDetail = response.body().getData();
                                trackScreen();
                                bindShopDetail(shopDetail);

                                // items is cleared and rebuilt on every emission, so repeated
                                // emissions never duplicate entries.
                                items.clear();
                                // Offers are filtered with the center settings; an empty or null
                                // result adds no title, offers or button.
                                List<Offer> offers = TeaserUtils.filterClickAndCollect(shopDetail.getOffers(),
                                        centerSettings);
                                if (offers != null && offers.size() > 0) {
                                    items.add(new Title(getString(R.string.title_actual_offers)));

                                    List<ViewItem> firstOffers = TeaserUtils.takeFirstFour(offers);
                                    // Each entry is cast to Offer and replaced by what
                                    // withRatingAndCouponState returns; the coupon flag is true
                                    // only for type offerCoupon when bookmarks.hasCategory accepts
                                    // the offer id.
                                    for (ViewItem item : firstOffers) {
                                        Offer offer = (Offer) item;
                                        offer = OfferUtils.withRatingAndCouponState(
                                                offer,
                                                bookmarks.getLikeState(offer.getId()),
                                                "offerCoupon".equals(offer.getType()) &&
                                                        bookmarks.hasCategory(offer.getId()));
                                        items.add(offer);
                                    }

                                    // The button depends on the server's count, not on the
                                    // filtered list: a count of 6 adds it and a count of 4 does
                                    // not.
                                    if (shopDetail.getCountOffers() > 4) {
                                        items.add(new SimpleButton(getString(R.string.btn_label_more_offers), ButtonViewItem.ButtonType.SHOP_OFFERS));
                                    }
                                }
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                            } else {
                                showError2();
                            }
                        }
                    }
                });
    }

    /**
     * ListIterator.set swaps each Offer in place, so positions and list size stay the same and
     * entries that are not offers are kept.
     */
    private void refreshOfferBookmarks() {
        ListIterator<ViewItem> listIterator = items.listIterator();
        ViewItem item;
        while (listIterator.hasNext()) {
            item = listIterator.next();
            if (item instanceof Offer) {
                final Offer offer = (Offer) item;
                int offerId = offer.getId();
                listIterator.set(OfferUtils.withRatingAndCouponState(
                        offer,
                        bookmarks.getLikeState(offerId),
                        "offerCoupon".equals(offer.getType()) && bookmarks.hasCategory(offerId)));
            }
        }
    }

    /**
     * Each BookmarkChange flips the bookmarked flag of the matching teasables in place, without
     * rebuilding items.
     */
    private Subscription subscribeToBookmarks() {
        return bookmarkChanges
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(Object change) {
                        handleBookmarkChange((BookmarkChange) change);
                    }

                    public void handleBookmarkChange(BookmarkChange change) {
                        if (items == null) {
                            return;
                        }
                        int position = 0;
                        for (ViewItem item : items) {
                            if (item instanceof Teasable) {
                                Teasable teasable = (Teasable) item;
                                if (TeaserUtils.isSameTeasable(teasable, change.getBookmark())) {
                                    teasable.setBookmarked(change.isBookmark());
                                }
                            }
                            // Every position is notified, matched or not: with 6 items, positions
                            // 0 to 5 are redrawn.
                            adapter.notifyItemChanged(position);
                            position++;
                        }
                    }
                });
    }

    /**
     * Each optional section is hidden when its value is empty, so a rebind after a new response
     * also hides sections shown earlier.
     */
    private void bindShopDetail(ShopDetail shopDetail) {
        boolean hasImage = !TextUtils.isEmpty(shopDetail.getImageUrl());
        teaserImageContainer.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            Picasso.with(getContext())
                    .load(shopDetail.getImageUrl())
                    .placeholder(R.drawable.shop_image_placeholder)
                    .into(teaserImage);
        }

        teaserTitle.setText(shopDetail.getTitle());

        boolean hasCategories = !TextUtils.isEmpty(shopDetail.getCategories());
        teaserCategories.setVisibility(hasCategories ? View.VISIBLE : View.GONE);
        if (hasCategories) {
            teaserCategories.setText(shopDetail.getCategories());
        }

        boolean hasCall = !TextUtils.isEmpty(shopDetail.getPhone());
        // The floor-map action needs both supportsModule115 and at least one center floor; the
        // whole actions row is hidden when neither call nor location applies.
        boolean hasLocation = centerSettings.supportsModule115() &&
                shopDetail.getCenterFloor() != null &&
                shopDetail.getCenterFloor().size() > 0;
        if (hasCall || hasLocation) {
            teaserActionsContainer.setVisibility(View.VISIBLE);
            teaserCallContainer.setVisibility(hasCall ? View.VISIBLE : View.GONE);
            teaserLocationContainer.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
        } else {
            teaserActionsContainer.setVisibility(View.GONE);
        }

        boolean hasFloors = !TextUtils.isEmpty(shopDetail.getFloors());
        teaserFloors.setVisibility(hasFloors ? View.VISIBLE : View.GONE);
        if (hasFloors) {
            teaserFloors.setText(shopDetail.getFloors());
        }

        boolean hasOpeningTimes = !TextUtils.isEmpty(shopDetail.getOpeningTimes());
        teaserOpeningTimes.setVisibility(hasOpeningTimes ? View.VISIBLE : View.GONE);
        if (hasOpeningTimes) {
            teaserOpeningTimes.setText(shopDetail.getOpeningTimes());
        }

        teaserText.setText(shopDetail.getDescription());

        // The listener is removed while the saved state is applied, so setting the switch in code
        // doesn't call onBookmarkToggled and change the subscription.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(bookmarks.isFavoriteShop(shopDetail));
        pushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showShops(List<Shop> shops) {
        // stub, needed for presenter
    }

    @Override
    public void showSelectedShops(Set<Integer> shopIds) {
        // stub, needed for presenter
    }

    @Override
    public void showLoading() {
        // stub, needed for presenter
    }

    @Override
    public void showError() {
        // stub, needed for presenter
    }

    /**
     * Only SHOP_OFFERS is handled: it tracks the event with the offer count as label and opens the
     * offers overview for this shop and title; other types do nothing.
     */
    @Override
    public void onButtonClicked(ButtonViewItem.ButtonType buttonType) {
        switch (buttonType) {
            case SHOP_OFFERS:
                AnalyticsTracker.TrackingEvents.TrackingEvent offersShop =
                        AnalyticsTracker.TrackingEvents.TrackingEvent.OFFERS_SHOP;
                AnalyticsTracker.getInstance(getContext())
                        .trackEventWithLabelOnly(offersShop, String.valueOf(shopDetail.getCountOffers()));

                Intent intent = MoreOffersOverviewActivity.createIntent(
                        getContext(),
                        0,
                        shopId, shopDetail.getTitle());
                ActivityCompat.startActivity(getActivity(), intent, null);
                break;
            default:
                break;
        }
    }

    /**
     * Any shop update from the presenter rebinds the whole list.
     */
    @Override
    public void onShopUpdated(Shop shop) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the presenter from the app component on each call and attaches this view;
     * onDestroyView detaches whichever presenter was set last.
     */
    @Override
    public void refresh() {
        bookmarkController = App.getAppComponent().getShopNotificationPresenter();
        bookmarkController.attachView(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        onBookmarkToggled(isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shop_detail_teaser_location:
                // The floor map opens for the app's current center id together with the shop's
                // floors.
                listener.openCenterFloorMap(FeatureFlags.getCenterId(), shopDetail.getCenterFloor());
                break;
            case R.id.shop_detail_teaser_call:
                callShop();
                break;
        }
    }

    /**
     * Each of the three view-state helpers makes one of content, progress and error visible and
     * the others INVISIBLE, which keeps their layout space.
     */
    private void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Separate from the contract's showError, which does nothing here. The text reads no internet
     * when offline and shows the general error otherwise; if the error layout lacks the text view,
     * only the container switches.
     */
    private void showError2() {
        View errorTextView = errorContainer.findViewById(R.id.error_text_tv);
        if (errorTextView != null) {
            if (NetworkUtils.isConnected(getContext())) {
                ((TextView) errorTextView).setText(R.string.error_1001_message);
            } else {
                ((TextView) errorTextView).setText(R.string.error_no_internet);
            }
        }

        showErrorContainer();
    }

    private void showErrorContainer() {
        contentContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        errorContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading2() {
        contentContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Screen names are shops/ followed by the slug of the shop title, formatted with the device
     * locale; nothing is sent while shopDetail is null or the title is empty.
     */
    private void trackScreen() {
        if (shopDetail != null) {
            String shopName = shopDetail.getTitle();
            if (!TextUtils.isEmpty(shopName)) {
                AnalyticsTracker.getInstance(getContext())
                        .trackScreen(
                                String.format(
                                        getResources().getConfiguration().locale,
                                        "shops/%1$s",
                                        UrlBuilder.slugify(shopName)));
            }
        }
    }

    /**
     * Tracks the call, then opens the dialer with a tel: URI; ACTION_DIAL only fills in the
     * number, so no call permission is needed.
     */
    private void callShop() {
        AnalyticsTracker.TrackingEvents.TrackingEvent callEvent =
                AnalyticsTracker.TrackingEvents.TrackingEvent.CALL_SHOP;
        AnalyticsTracker.getInstance(getContext())
                .trackEventWithAction(callEvent, UrlBuilder.slugify(shopDetail.getTitle()), callEvent.getPath());

        String shopPhone = "tel:" + shopDetail.getPhone();
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
        dialerIntent.setData(Uri.parse(shopPhone));
        startActivity(dialerIntent);
    }

    /**
     * The subscription is updated both when switching on and off. Switching on while shop pushes
     * or all pushes are disabled also shows a dialog whose positive button opens the profile
     * settings; cancelling keeps the updated subscription.
     */
    private void onBookmarkToggled(boolean isChecked) {
        bookmarkController.updateShopSubscription(shopDetail, isChecked);
        if (isChecked && (!notificationSettings.isShopPushEnabled() || !notificationSettings.isPushEnabled())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.shop_subscriptions_title)
                    .setMessage(R.string.shop_detail_activate_notification_warning)
                    .setPositiveButton(R.string.shop_detail_activate_notification_warning_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent settingsIntent = new Intent(getActivity(), ProfileActivity.class);
                            settingsIntent.putExtra("de.dorrito.mall.SETTINGS_TYPE", 4);
                            startActivity(settingsIntent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    /**
     * Merge step for combineLatest: it swaps the shop's offer list for the one
     * TeaserUtils.markBookmarked builds from the bookmarked teasables and returns the same
     * response object. A response with no body or data passes through unchanged, and
     * handleResponse treats it as an error.
     */
    private static class OffersMerger
            implements Func2<Response<MetaDataWrapper<ShopDetail>>, List<Teasable>, Response<MetaDataWrapper<ShopDetail>>> {

        @Override
        public Response<MetaDataWrapper<ShopDetail>> call(Response<MetaDataWrapper<ShopDetail>> shopDetailResponse, List<Teasable> teasables) {
            if (shopDetailResponse.body() != null && shopDetailResponse.body().getData() != null) {
                ShopDetail shopDetail = shopDetailResponse.body().getData();
                shopDetail.setOffers(TeaserUtils.markBookmarked(shopDetail.getOffers(), teasables));
            }
            return shopDetailResponse;
        }
    }
}
