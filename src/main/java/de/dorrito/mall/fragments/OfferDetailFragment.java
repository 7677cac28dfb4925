/*
 * Shows the detail page of one offer: it reads the offer id and push flag from the arguments,
 * fetches the offer page in bindContent and sends each emitted response through a subscriber to
 * handleOfferResponse. handleOfferResponse rebuilds the list (offer, shop, up to four recommended
 * offers) for the MultiDelegateAdapter and relies on likesCounter and the adapter created in
 * onViewCreated. For deep links the offer is combined with the center list to find the offer's
 * center, which bindOfferPage uses to disable the like button and show a message; otherwise the
 * offer is merged with bookmarked teasables. Like state from favoriteStore drives the like button
 * and counter, and the selected gift card id is kept across recreation and activity results.
 */
package de.dorrito.mall.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.adapters.MultiDelegateAdapter;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.helper.rx.OfferDetailMerger;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferDetail;
import de.dorrito.mall.models.OfferDetailPage;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FabUtils;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public class OfferDetailFragment extends DetailImageFragment {

    /**
     * Written to the saved state in onSaveInstanceState, read back in onCreate, changed by
     * onActivityResult, and applied to the offer item on every response.
     */
    protected int selectedGiftCardId = 0; // 0 means no gift card selected

    /**
     * The five store fields are filled by App.getAppComponent().inject in onCreate, so they must
     * not be used before it; being package-private lets the injector class in this package assign
     * them.
     */
    EceApiRepository apiRepository;

    OfferManager sessionStore;

    BookmarkManager accountStore;

    /**
     * Supplies supportsModule115 for the adapter and the click-and-collect filter for
     * recommendations.
     */
    CenterManager settingsStore;

    /**
     * Source of like state: isDisliked sets the like button's selection, getLikeState sets the
     * counter offset and the ratings of list items.
     */
    UserSession favoriteStore;

    /**
     * Stays null until the first response with data, so onClick and loadImageUrl do nothing before
     * then.
     */
    protected OfferDetail offerDetail;
    /**
     * Set only in the deep-link branch when a center in the list has the offer's center id; if
     * none matches it stays null and bindOfferPage shows the generic message.
     */
    protected Center center;

    protected TextView likesCounter;

    protected int offerId;
    protected boolean isAvailable;

    /**
     * Like count as delivered by the server, kept so the counter can be shown with or without the
     * local like.
     */
    protected int likesCount;

    protected CartActionListener callbacks;

    protected boolean isPush;

    public static Fragment newInstance(Context context, Bundle arguments) {
        return Fragment.instantiate(context, OfferDetailFragment.class.getName(), arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before anything reads the injected stores.
        App.getAppComponent().inject(this);

        // Bundle.getInt returns 0 when the key is missing.
        offerId = getArguments().getInt("de.dorrito.mall.prod.OFFER_ID");
        isPush = getArguments().getBoolean("de.dorrito.mall.prod.extra_is_push", false);

        if (savedInstanceState != null) {
            selectedGiftCardId = savedInstanceState.getInt("de.dorrito.mall.prod.KEY_SELECTED_GIFT_CARD_ID", 0);
        }
    }

    /**
     * The host activity must implement CartActionListener; a failing cast is rethrown with a
     * message naming the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (CartActionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + CartActionListener.class.getSimpleName());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        likesCounter = (TextView) view.findViewById(R.id.offer_detail_teaser_likes_counter);

        likeButton.setSelected(favoriteStore.isDisliked(offerId));
        // Stays disabled until bindOfferPage enables it, so a like cannot be sent before
        // offerDetail is loaded.
        likeButton.setEnabled(false);

        // Only Offer items are passed to the layout manager as single-span teaser models.
        Set<Class> singleSpanTeaserModels = new HashSet<>();
        singleSpanTeaserModels.add(Offer.class);

        SpannableGridLayoutManager manager = new SpannableGridLayoutManager(getContext(), contentList, singleSpanTeaserModels);
        contentList.setLayoutManager(manager);
        // With no item animator, notifyDataSetChanged rebinds the list without change animations.
        contentList.setItemAnimator(null);
        contentList.addItemDecoration(new TeaserItemDecoration(getContext()));

        List<ViewItem> items = new ArrayList<>();
        isAvailable = settingsStore.supportsModule115();

        // The adapter starts empty; handleOfferResponse fills it once the offer arrives.
        adapter = new MultiDelegateAdapter(getActivity(), items, callbacks, listener, isAvailable, isDeeplinked());
        contentList.setAdapter(adapter);

        // When opened from a fragment the transition name carries the offer id, so offer 42 gets
        // "transition_offer_image_fragment42" and stays apart from other offers' images.
        if (getArguments().containsKey("called_from_fragment")
                && getArguments().getBoolean("called_from_fragment")) {
            ViewCompat.setTransitionName(image, "transition_offer_image_fragment" + offerId);
        } else {
            ViewCompat.setTransitionName(image, "transition_offer_image");
        }

        // Transitions only supported since api 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.change_image_trans));
            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeats the analytics tracking on each start once offerDetail is loaded; the first load
        // is tracked in handleOfferResponse.
        loadImageUrl();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the button selection because the like state can change while the fragment is
        // not visible.
        likeButton.setSelected(favoriteStore.isDisliked(offerId));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // offerId is replaced by the returned id (-1 if absent) even if no list item matches; the
        // gift card id defaults to 0, and only the first Offer item with that id and
        // selectedGiftCardId are updated.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            offerId = data.getIntExtra("de.dorrito.mall.SELECTED_OFFER", -1);
            int giftCardId = data.getIntExtra("de.dorrito.mall.SELECTED_GIFT_CARD_WRAP_ID", 0);
            for (ViewItem viewItem : items) {
                if (viewItem instanceof Offer) {
                    Offer offer = (Offer) viewItem;
                    if (offer.getId() == offerId) {
                        offer.setSelectedGiftCardId(giftCardId);
                        selectedGiftCardId = giftCardId;
                        break;
                    }
                }
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so the value is in the bundle whatever the parent adds.
        outState.putInt("de.dorrito.mall.prod.KEY_SELECTED_GIFT_CARD_ID", selectedGiftCardId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Like clicks are ignored until offerDetail is loaded; the listener carries out the actual
        // like.
        if (v.getId() == R.id.fab_like_offer) {
            if (offerDetail != null) {
                boolean liked = favoriteStore.isDisliked(offerId);

                likeButton.setSelected(!liked);
                listener.onOfferLike(offerDetail);
                // Counter from likesCount: with likesCount 10 it shows 10 if isDisliked was true
                // before the click and 11 if it was false.
                likesCounter.setText(String.valueOf(liked ? likesCount : likesCount + 1));
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void bindContent() {
        // The parent's bindContent runs first, then the offer page is requested for offerId in
        // centerId.
        super.bindContent();

        rx.Observable<Response<MetaDataWrapper<OfferDetailPage>>> offer = apiRepository
                .fetchOfferDetail(offerId, centerId);

        // The center list is used only in the deep-link branch below.
        rx.Observable<Response<MetaDataWrapper<List<Center>>>> allCenters = apiRepository.fetchCenterListRx();

        if (isDeeplinked() || calledViaDeeplink) {
            // in case offer is from different center than the user has selected, we have to load all centers and validate, from which center the offer actually is.
            // This is needed for the snackbar notification
            rx.Observable.combineLatest(offer, allCenters, (Response<MetaDataWrapper<OfferDetailPage>> data, Response<MetaDataWrapper<List<Center>>> centers) -> {
                if (data.body() != null && data.body().getData() != null) {
                    OfferDetail currOffer = data.body().getData().getOfferDetail();
                    if (centers.isSuccessful() && centers.body() != null) {
                        // An offer center id of 0 falls back to FeatureFlags.getCenterId().
                        int groupCenterId = currOffer.getCenterId() == 0 ? FeatureFlags.getCenterId() : currOffer.getCenterId();
                        for (Center currCenter : centers.body().getData()) {
                            if (groupCenterId == currCenter.getId()) {
                                this.center = currCenter;
                                break;
                            }
                        }
                    }
                }
                return data;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(startSharedTransition());
        } else {
            // OfferDetailMerger combines the offer response with the bookmarked teasables; because
            // this is combineLatest, each new bookmark emission sends another response to
            // handleOfferResponse, which rebuilds the list.
            rx.Observable.combineLatest(offer, accountStore.observeBookmarkedTeasables(),
                    new OfferDetailMerger(accountStore))
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(startSharedTransition());
        }
    }

    @Override
    protected View getContentView() {
        return contentList;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    /**
     * Appends to the items list that handleOfferResponse has just started with the offer item,
     * then updates the adapter and visibility.
     */
    protected void bindOfferPage(OfferDetailPage recommendedOffer) {
        // This is true only when calledViaDeeplink is set and FeatureFlags.getCenterId() differs
        // from centerId. In that case the shop and recommendations are skipped and the like button
        // is disabled and hidden.
        boolean isDifferentCenter = calledViaDeeplink && FeatureFlags.getCenterId() != centerId;
        // add additional items to the list
        Shop shop = recommendedOffer.getShop();
        if (!isDifferentCenter && shop != null) {
            items.add(shop);
        }

        App application = (App) getActivity().getApplication();

        // Recommendations are filtered for click and collect using the center settings; the title
        // and at most four offers are added only if the filtered list is not empty.
        List<Offer> recommendedOffers = TeaserUtils.filterClickAndCollect(recommendedOffer
        .getRecommendedOffers(), settingsStore);
        if (!isDifferentCenter && recommendedOffers != null && recommendedOffers
                .size() > 0) {
            items.add(new Title(getString(R.string.offerdetail_title_recommended_offers)));
            for (ViewItem offer : TeaserUtils.takeFirstFour(recommendedOffers)) {
                Offer teaserOffer = (Offer) offer;
                int state = favoriteStore.getLikeState(teaserOffer.getId());
                // Each recommended offer is added as a copy carrying its like state, so list items
                // show the rating.
                items.add(teaserOffer.newInstanceWithRating(state));
            }
        }

        adapter.setItems(items);

        teaserPreview.setVisibility(Offer.offerIsPreview(offerDetail.getStateId()) ?
        View.VISIBLE : View.INVISIBLE);
        showContent();

        // After a retry the app bar is expanded once and the flag cleared.
        if (retrying) {
            appBar.setExpanded(true, true);
            retrying = false;
        }

        likeButton.setEnabled(!isDifferentCenter);

        // getResources and getString need the fragment to be attached, hence isAdded.
        if (isAdded() && isDifferentCenter) {
            FabUtils.hideFab(likeButton);
            if (this.center != null) {
                // The message is formatted with the title of the center found in bindContent.
                bigImageListener.showMessageWithAction(String.format(getResources().getConfiguration().locale, getString(R.string
                .notification_deeplink_different_center_offer), this.center.getTitle()), android.R.string.ok);
            } else {
                bigImageListener.showMessageWithAction(getString(R.string.notification_deeplink_different_center_unknown_offer), android.R
                .string.ok);
            }
        }
    }

    /**
     * Tracks the offer screen in analytics if the fragment is added and an offer with a title is present
     */
    protected void loadImageUrl() {
        // Tracks nothing while detached, before the offer loads, or when the offer title is empty.
        if (isAdded() && offerDetail != null && !TextUtils.isEmpty(offerDetail.getTitle())) {
            final Context context = getContext();
            final AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
            final String productDescription;
            // Click-and-collect offers are tracked under the products path, others under offers,
            // followed by the offer URL from buildOfferUrl.
            final String screenNamePrefix = OfferType.CLICK_AND_COLLECT == offerDetail.getOfferType() ?
                    "products/details/%1$s" : "offers/details/%1$s";
            // Custom dimensions sent with the screen: 9 holds the shop slug, 12 the campaign URL,
            // 14 the offer type slug.
            final Map<Integer, String> dimensions = new HashMap<>();

            dimensions.put(9,
                    UrlBuilder.slugify(offerDetail.getShop()));

            // A campaign id of 0 adds no campaign dimension.
            if (offerDetail.getCampaignId() != 0) {
                dimensions.put(12, UrlBuilder.buildCampaignUrl(context, offerDetail.getCampaignId()));
            }

            String name;
            // Click-and-collect offers are labelled gift card when shippable and product
            // otherwise; all other offer types are labelled product.
            if (OfferType.CLICK_AND_COLLECT == offerDetail.getOfferType()) {
                name = offerDetail.isShippable() ?
                AnalyticsTracker.OfferType2.CLICK_AND_COLLECT_GIFT_CARD.getLabel() :
                AnalyticsTracker.OfferType2.CLICK_AND_COLLECT_PRODUCT.getLabel();
            } else {
                name = AnalyticsTracker.OfferType2.PRODUCT.getLabel();
            }
            dimensions.put(14, UrlBuilder.slugify(name));

            productDescription = UrlBuilder.buildOfferUrl(context, offerDetail);
            final String screenName = String.format(getResources().getConfiguration().locale, screenNamePrefix,
                    productDescription);
            tracker.trackScreenWithDimensions(
                    screenName,
                    dimensions);
            // Opening from a push also sends a PUSH_DETAIL event with the same screen name and
            // dimensions.
            if (isPush) {
                tracker.trackEventWithLabel(AnalyticsTracker.TrackingEvents.TrackingEvent.PUSH_DETAIL,
                        screenName, 5,
                        dimensions);
            }
        }
    }

    /**
     * Responses that arrive after the fragment is detached are dropped.
     */
    private void handleOfferResponse(Response<MetaDataWrapper<OfferDetailPage>> resp) {
        if (isAdded()) {
            if (resp.body() != null && resp.body().getData() != null) {
                OfferDetailPage offerDetailPage = resp.body().getData();

                // For deep links whose resolved center has state id 90, the host is told to select
                // that center.
                if ((isDeeplinked() || calledViaDeeplink) && center != null && 90 == center.getStateId() && host != null) {
                        host.onCenterIndexSelected(center.getId());
                    }

                offerDetail = offerDetailPage.getOfferDetail();

                // An offer id of 0 is treated as no offer and shows the error view.
                if (offerDetail.getId() != 0) {
                    loadImageUrl();

                    imageUrl = offerDetail.getImageUrl();

                    // onAction is called here only when no image transition is pending.
                    if (!imageTransitionPending) {
                        this.onAction();
                    }

                    // likeCount needed to remove one like, if unliked again.
                    likesCount = offerDetail.getLikes();
                    // A like state of 0 adds one to the server count, so likesCount 10 shows 11;
                    // any other state shows 10.
                    int offerLikes = likesCount;
                    switch (favoriteStore.getLikeState(offerDetail.getId())) {
                        case 0:
                            offerLikes++;
                            break;
                        default:
                            break;
                    }
                    likesCounter.setText(String.valueOf(offerLikes));
                    likesCounter.setVisibility(View.VISIBLE);

                    // A fresh list per response keeps repeated emissions from duplicating items.
                    items = new ArrayList<>();
                    OfferDetail currentOffer = offerDetail.newInstanceWithRating(favoriteStore.getLikeState(offerDetail.getId()));
                    // restore the previously selected gift card
                    currentOffer.setSelectedGiftCardId(selectedGiftCardId);
                    items.add(currentOffer);

                    bindOfferPage(offerDetailPage);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();

                    teaserPreview.setVisibility(Offer.offerIsPreview(offerDetail.getStateId()) ? View.VISIBLE : View.INVISIBLE);
                    showContent();

                    if (retrying) {
                        appBar.setExpanded(true, true);
                        retrying = false;
                    }
                } else {
                    showError();
                }
            } else {
                // A missing body or missing data also ends in the error view.
                timber.log.Timber.w("data could not be loaded - maybe the deviceId is invalid");
                showError();
            }
        }
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    /**
     * Each subscribe call gets a new subscriber that sends responses to handleOfferResponse and
     * errors to handleError.
     */
    private rx.Subscriber<Response<MetaDataWrapper<OfferDetailPage>>> startSharedTransition() {
        return new rx.Subscriber<Response<MetaDataWrapper<OfferDetailPage>>>() {
            @Override
            public void onCompleted() {
                // nothing to do
            }

            @Override
            public void onError(Throwable e) {
                handleError(e);
            }

            @Override
            public void onNext(Response<MetaDataWrapper<OfferDetailPage>> offerDetailResp) {
                handleOfferResponse(offerDetailResp);
            }
        };
    }

    /**
     * The error view is shown only while attached, but the throwable is always logged.
     */
    private void handleError(Throwable e) {
        if (isAdded()) {
            showError();
        }
        timber.log.Timber.e(e);
    }
}
