/*
 * Lists the click-and-collect offers for the current center. bindContent requests the offer list
 * off the main thread, adds the user's ratings, passes it through ShippableOfferFilter, and
 * buildOfferItems turns the result into rows: an optional image teaser at the top, a gift card
 * special made from the first shippable offer, and then the remaining offers unless voucher-only
 * mode is set. Three Rx subscriptions run side by side. One patches single rows when a rating
 * changes, one recounts click-and-collect offers for the MainActivity cart badge, and one is the
 * offer request. Dependencies are injected in onCreate, before any of these streams start.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.ProductAdapter;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.helper.rx.ShippableOfferFilter;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.ImageTeaser;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferOfTheWeek;
import de.dorrito.mall.models.OfferRating;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ClickNCollectOverviewFragment extends BaseContentFragment implements TeaserListener {

    /**
     * These four fields are package-private so the generated members injector can assign them;
     * they are null until the inject call in onCreate.
     */
    EceApiRepository apiRepository;
    OfferManager offerRepository;
    CenterManager configManager;
    UserSession ratingRepository;

    private TeaserListener listener;
    /**
     * offersSubscription holds the rating-update stream started in onActivityCreated, while
     * ratingSubscription holds the offer-list request from bindContent.
     */
    private Subscription offersSubscription;
    private Subscription ratingSubscription;
    private Subscription cartCountSubscription;
    /**
     * When true, buildOfferItems keeps only the gift card special and drops every other
     * click-and-collect offer.
     */
    private boolean showCenterVoucherOnly;
    private View errorContainer;
    private ProgressBar progressBar;
    private Button retryButton;
    private RecyclerView recyclerView;
    private View warningIcon;

    /**
     * The argument key must match the one read in onCreate; Fragment.instantiate creates the
     * fragment by class name and attaches the bundle.
     */
    public static Fragment newInstance(Context context, boolean showCenterVoucherOnly) {
        Bundle args = new Bundle();
        args.putBoolean("de.dorrito.mall.prod.SHOW_CENTER_VOUCHER_ONLY", showCenterVoucherOnly);
        return Fragment.instantiate(context, ClickNCollectOverviewFragment.class.getName(), args);
    }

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

        App.getAppComponent()
                .inject(this);

        // A missing arguments bundle or a missing key both give false.
        showCenterVoucherOnly = getArguments() != null && getArguments().getBoolean("de.dorrito.mall.prod.SHOW_CENTER_VOUCHER_ONLY", false);

        // The adapter starts with a copy of whatever items holds, so it never shares that list
        // object; later content reaches it through setItems.
        List<ViewItem> itemsClone = new ArrayList<>();
        itemsClone.addAll(items);
        adapter = new ProductAdapter(getContext(), this, itemsClone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_overview, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.overview_container_rv);
        errorContainer = v.findViewById(R.id.error_container);
        warningIcon = v.findViewById(R.id.warning_iv);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_indicator_pb);
        // The retry button id comes from getRetryButtonId, so this lookup and the base class refer
        // to the same view.
        retryButton = (Button) v.findViewById(getRetryButtonId());

        Set<Class> spannableTypes = new HashSet<>();
        spannableTypes.add(Offer.class);

        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(getContext(), recyclerView, spannableTypes);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new BaseItemAnimator());
        // Rows added by buildOfferItems fade in over 360 ms through BaseItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(360L);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rating stream is started once the activity exists, and onDestroy unsubscribes it
        // without a null check, so onDestroy assumes this step ran.
        offersSubscription = createRatingObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the cart-count stream; onAction drops the previous subscription
        // first, so only one stays active.
        onAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        offersSubscription.unsubscribe();
        // The offer request and cart-count streams start later than the rating stream and may
        // never have started, hence the null checks.
        if (ratingSubscription != null) {
            ratingSubscription.unsubscribe();
        }
        if (cartCountSubscription != null) {
            cartCountSubscription.unsubscribe();
        }
    }

    @Override
    protected void bindContent() {
        // The request is scoped to the center id from FeatureFlags and to the clickAndCollect
        // filter.
        Map<String, String> queryParameters = new HashMap<>();
        queryParameters.put("centerId", String.valueOf(FeatureFlags.getCenterId()));
        queryParameters.put("filter", "clickAndCollect");

        // Network work runs on the io scheduler and the observer runs on the main thread, because
        // buildOfferItems touches views and the adapter.
        ratingSubscription = apiRepository.fetchOfferList(queryParameters)
                .map(new Func1<Response<MetaDataWrapper<List<Offer>>>, List<Offer>>() {

                    @Override
                    public List<Offer> call(Response<MetaDataWrapper<List<Offer>>> response) {
                        return parseOffers((Response<MetaDataWrapper<List<Offer>>>) response);
                    }

                    public List<Offer> parseOffers(Response<MetaDataWrapper<List<Offer>>> response) {
                        // A failed HTTP response becomes a RuntimeException, which Rx routes to
                        // the observer's onError, and that shows the retry state.
                        if (response.isSuccessful()) {
                            List<Offer> offers = response.body().getData();
                            // clear list so we can add enriched offers
                            List<Offer> enrichedOffers = OfferUtils.withUserRatings(offers, ratingRepository, false);
                            offers.clear();
                            offers.addAll(enrichedOffers);
                            return offers;
                        } else {
                            throw new RuntimeException("Loading of cnc offers failed");
                        }
                    }
                })
                .map(new ShippableOfferFilter(configManager))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createOffersObserver());

        // bindContent also restarts the cart-count stream, so the badge is recounted whenever the
        // content is bound.
        onAction();
    }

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

    /**
     * Bookmark taps are ignored here, while teaser clicks are forwarded to the activity.
     */
    @Override
    public void onTeasableBookmark(Teasable teasable) {
    }

    @Override
    public void onTeaserClick(Teasable teasable, View view) {
        listener.onTeaserClick(teasable, view);
    }

    @Override
    public void onOfferLike(Offer offer) {
        listener.onOfferLike(offer);
        // Unlike the confirmation screen, there is no full adapter redraw after updating the
        // rating for this offer id.
        updateOfferRating(offer.getId());
    }

    @Override
    public void onOfferCheckIn(Offer offer) {
        listener.onOfferCheckIn(offer);
        updateOfferRating(offer.getId());
    }

    @Override
    public void shareTeasableWithCenter(int position, Teasable item) {

    }

    @Override
    public void openCenterFloorMap(int position, List<CenterFloor> items) {

    }

    @Override
    public void onCenterSelectionChanged(int position) {

    }

    /**
     * Replaces any earlier cart-count subscription, so repeated calls from onResume and
     * bindContent never stack observers.
     */
    private void onAction() {
        if (cartCountSubscription != null) {
            cartCountSubscription.unsubscribe();
        }
        cartCountSubscription = offerRepository.observeOffers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onNext(Object o) {
                        // Each emission from the offer repository is treated as a List of Offer;
                        // any other element type would fail the cast inside the loop.
                        countClickAndCollect((List<Offer>) o);
                    }

                    // Counts only CLICK_AND_COLLECT offers; for example three stored offers, two
                    // of them click-and-collect, set a badge of 2. The badge is set only when the
                    // host is a MainActivity.
                    public void countClickAndCollect(List<Offer> items) {
                        int count = 0;
                        for (Offer offer : items) {
                            if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
                                count++;
                            }
                        }

                        if (getActivity() != null && getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).setCartCount(count);
                        }
                    }
                });
    }

    private rx.Subscriber<List<Offer>> createOffersObserver() {
        return new rx.Subscriber<List<Offer>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }

            @Override
            public void onNext(List<Offer> data) {
                buildOfferItems(data);
            }

            public void buildOfferItems(List<Offer> offers) {
                // Each emission replaces items with a new list, and the adapter receives that list
                // through setItems.
                items = new ArrayList<>();

                List<Offer> allNonOfferOfTheWeekOffers = new ArrayList<>();
                OfferOfTheWeek giftcardOffer = null;
                // Only CLICK_AND_COLLECT offers are considered. For offers [A shippable, B
                // shippable, C not shippable], A becomes the special and B and C are listed; in
                // voucher-only mode only A remains.
                for (Offer offer : offers) {
                    if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
                        // the first shippable offer is shown as the gift card special
                        if (giftcardOffer == null && offer.isShippable()) {
                            // The special is a field-by-field copy of the offer into an
                            // OfferOfTheWeek, so a new Offer field also has to be added to this
                            // constructor call.
                            giftcardOffer = new OfferOfTheWeek(offer.getId(), offer.getTitle(), offer.getTeaser(),
                                    offer.getDescription(), offer.getStateId(), offer.getShopId(), offer.getShop(),
                                    offer.getGenderId(), offer.getCampaignId(), offer.getOptionId(), offer.getUrl(),
                                    offer.getUrlTitle(), offer.getImageUrl(), offer.getStartDate(), offer.getEndDate(),
                                    offer.getLiveDate(), offer.getExpiryDate(), offer.getUpdateDate(), offer.getCreateDate(),
                                    offer.getCenterId(), offer.getLikes(), offer.getPrices(), offer.isShippable(),
                                    offer.getShippingCosts(), offer.getOfferRating(), offer.isBookmarked(), offer.isGreetingEnabled(),
                                    offer.getSelectedGiftCardId(), offer.getType(), offer.getAvailability(), offer.isCouponRedeemed());
                        } else if (!showCenterVoucherOnly) {
                            allNonOfferOfTheWeekOffers.add(offer);
                        }
                    }
                }

                // With no special and no other offers, the empty state is shown and the adapter
                // keeps its previous rows.
                if (allNonOfferOfTheWeekOffers.size() <= 0 && giftcardOffer == null) {
                    showEmptyState();
                    return;
                }
                if (giftcardOffer != null) {
                    items.add(new Title(getString(R.string.title_gift_card_special_teaser)));
                    // The special row is rebuilt with the current like state for its id from the
                    // user session.
                    items.add(giftcardOffer.newInstanceWithRating(ratingRepository.getLikeState(giftcardOffer.getId())));
                }
                if (allNonOfferOfTheWeekOffers.size() > 0) {
                    items.add(new Title(getString(R.string.header_title_clickcollect_offers)));
                    items.addAll(allNonOfferOfTheWeekOffers);
                }

                String clickNCollectOverviewImageTeaserUrl = configManager.getConfig().getClickNCollectOverviewImageTeaserUrl();
                if (!TextUtils.isEmpty(clickNCollectOverviewImageTeaserUrl)) {
                    ImageTeaser imageTeaser = new ImageTeaser(clickNCollectOverviewImageTeaserUrl);
                    // The image teaser goes in at index 0, above both section titles, and only
                    // when a URL is configured.
                    items.add(0, imageTeaser);
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                if (items.isEmpty()) {
                    showEmptyState();
                } else {
                    showContent();
                }

                // Records the time in milliseconds at which this content was built, in the
                // inherited userDataLoadedTimestamp.
                userDataLoadedTimestamp = Calendar.getInstance().getTimeInMillis();
            }
        };
    }

    private Subscription createRatingObserver() {
        return UserSession.ratingObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        applyRating((OfferRating) o);
                    }

                    // Finds the first row whose offer id matches the rating and swaps in a copy
                    // that carries the new rating type, in both items and the adapter. The
                    // position counts every row, including titles and the image teaser, so it
                    // lines up with the adapter index.
                    public void applyRating(OfferRating offerRating) {
                        // Nothing to patch before any list has been built.
                        if (items == null) {
                            return;
                        }

                        int position = 0;
                        for (ViewItem item : items) {
                            if (item instanceof Offer) {
                                Offer offer = (Offer) item;
                                if (offer.getId() == offerRating.getOfferId()) {
                                    Offer updatedItem = offer.newInstanceWithRating(offerRating.getRatingType());
                                    items.set(position, updatedItem);
                                    ((ProductAdapter) adapter).setItem(position, updatedItem);
                                    break;
                                }
                            }
                            position += 1;
                        }

                        if (items.size() == 0) {
                            showEmptyState();
                        }
                    }
                });
    }

    private void showEmptyState() {
        // The isAdded guard keeps late callbacks from touching views or string resources after the
        // fragment has left its activity.
        if (isAdded()) {
            // The empty state hides the retry button and warning icon, which the retry state
            // shows, and reuses the error view for the empty message.
            retryButton.setVisibility(View.GONE);
            warningIcon.setVisibility(View.GONE);
            showErrorMessage(getString(R.string.click_n_collect_overview_empty_state));
        }
    }

    private void showError(Throwable e) {
        if (isAdded()) {
            showRetryState();
        }
        // The error is logged even when the fragment is no longer added and nothing is shown.
        timber.log.Timber.e(e);
    }

    private void showRetryState() {
        if (isAdded()) {
            retryButton.setVisibility(View.VISIBLE);
            warningIcon.setVisibility(View.VISIBLE);
            // Calls the base class's no-argument showError to switch to the error view once the
            // retry controls are visible.
            showError();
        }
    }
}
