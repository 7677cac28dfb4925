/*
 * Loads the offers for one overview type, joins them with the user's bookmarks and shows them in a
 * grid. onCreate injects the services and reads id and overviewType, and onViewCreated wires up
 * the RecyclerView. bindContent then subscribes to a stream built by requestOffers: one request
 * chosen by type, unwrapped, then passed through CouponFilter and
 * TeaserUtils.filterClickAndCollect. That stream is combined with the bookmark stream by
 * OfferTeasableMerger and mapped through OfferVisibilityFilter before it reaches the main thread.
 * Each emission replaces the whole item list, and an error switches to the error state.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.adapters.SingleDelegateAdapter;
import de.dorrito.mall.animation.BaseItemAnimator;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.exceptions.ErrorMessageException;
import de.dorrito.mall.helper.rx.CouponFilter;
import de.dorrito.mall.helper.rx.OfferTeasableMerger;
import de.dorrito.mall.helper.rx.OfferVisibilityFilter;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.ShopDetail;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.TeaserUtils;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lists the offers of one shop, one interest category or one special category (new, expiring,
 * app exclusive, customer card, liked) in MoreOffersOverviewActivity.
 */
public class OfferOverviewFragment extends ToolbarListFragment {
    /**
     * newInstance writes and onCreate reads these keys, so both sides must keep using the same
     * constants.
     */
    private static final String ARG_ID = "de.dorrito.mall.ID";
    private static final String ARG_OVERVIEW_TYPE = "de.dorrito.mall.OVERVIEW_TYPE";

    /**
     * These four fields are package-private so the generated members injector can assign them.
     * They stay null until onCreate calls inject, so nothing may use them before that.
     */
    EceApiRepository apiRepository;
    BookmarkManager bookmarkManager;
    CenterManager centerManager;
    UserSession userSession;

    /**
     * Both are copied from the arguments in onCreate and read by requestOffers. Only the category
     * branch and the default shop branch use id.
     */
    private int id;
    private int overviewType;

    /**
     * The id is a shop id for type 0 and an interest category id for type 1; the other types
     * (2 new, 3 expiring, 4 app exclusive, 6 customer card, 8 liked) ignore it.
     */
    public static Fragment newInstance(Context context, int id, int overviewType) {
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        args.putInt(ARG_OVERVIEW_TYPE, overviewType);
        // Fragment.instantiate builds the fragment by class name and attaches args as its
        // arguments, so id and type come back in onCreate whenever the fragment is created again.
        return instantiate(context, OfferOverviewFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before bindContent runs, because requestOffers and the
        // subscriber use all four services.
        App.getAppComponent().inject(this);
        // If a key is absent, getInt yields 0, and a type of 0 falls to the default shop branch of
        // requestOffers.
        id = getArguments().getInt(ARG_ID);
        overviewType = getArguments().getInt(ARG_OVERVIEW_TYPE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Offer is the only class placed in the set handed to SpannableGridLayoutManager.
        Set<Class> spanSizes = new HashSet<>();
        spanSizes.add(Offer.class);

        recyclerView.setLayoutManager(new SpannableGridLayoutManager(getContext(), recyclerView, spanSizes));
        recyclerView.setItemAnimator(new BaseItemAnimator());
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        // The adapter receives the inherited items list; onNext refills that same list before
        // handing it to setItems.
        adapter = new SingleDelegateAdapter(getContext(), items, listener);
        recyclerView.setAdapter(adapter);
        // The text is only made visible by onNext, when it receives an empty list.
        emptyText.setText(R.string.offer_overview_empty_state);
    }

    @Override
    protected void bindContent() {
        // combineLatest emits once both the offer request and the bookmark stream have produced a
        // value, and again on every later bookmark change, so the list is redrawn without a new
        // request. subscribeOn moves the request and the mapping to the io scheduler, and
        // observeOn brings the callbacks back to the main thread so they can touch views. The
        // Subscription is stored in the inherited field.
        subscription = Observable.combineLatest(requestOffers(), bookmarkManager.observeBookmarkedTeasables(),
                new OfferTeasableMerger())
                .map(new OfferVisibilityFilter(userSession, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<Offer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fragment may already be detached when the failure arrives, so views
                        // are only touched while it is added. The error is logged either way.
                        if (isAdded()) {
                            showError();
                        }
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(List<Offer> offers) {
                        // This uses the same guard as onError. Clearing and refilling keeps the
                        // list instance the adapter already holds.
                        if (isAdded()) {
                            items.clear();
                            items.addAll(offers);
                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            // showContent runs for an empty result too, so an empty list ends the
                            // loading state and shows the empty text instead.
                            emptyText.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
                            showContent();
                        }
                    }
                });
    }

    /**
     * A shop's offers come with its detail; liked offers have their own request; all other types
     * filter the center's offer list.
     */
    private Observable<List<Offer>> requestOffers() {
        final Observable<List<Offer>> offers;
        // Every request map gets centerId, but the liked branch and the shop branch never pass
        // params on.
        final Map<String, String> params = new HashMap<>();
        params.put("centerId", String.valueOf(FeatureFlags.getCenterId()));

        // For example, type 1 with id 12 sends categories=12, and type 4 loads the full center
        // list and keeps only APP_EXCLUSIVE offers on the client. Any type not listed here, 0
        // included, loads the detail of shop id.
        switch (overviewType) {
            case 1:
                params.put("categories", String.valueOf(id));
                offers = apiRepository.fetchOfferList(params).map(unwrapOffers());
                break;
            case 2:
                params.put("filter", "latest");
                offers = apiRepository.fetchOfferList(params).map(unwrapOffers());
                break;
            case 3:
                params.put("filter", "expiring");
                offers = apiRepository.fetchOfferList(params).map(unwrapOffers());
                break;
            case 4:
                offers = apiRepository.fetchOfferList(params).map(unwrapOffers()).map(ofType(OfferType.APP_EXCLUSIVE));
                break;
            case 6:
                offers = apiRepository.fetchOfferList(params).map(unwrapOffers()).map(ofType(OfferType.CARD));
                break;
            case 8:
                offers = apiRepository.fetchOffersLikedByUserRx().map(unwrapOffers());
                break;
            default:
                offers = apiRepository.fetchShopDetail(id).map(unwrapShopOffers());
                break;
        }
        // Both filters run after unwrapping on every branch, and each one is given centerManager.
        return offers.map(new CouponFilter<Offer>(centerManager)).map(new Func1<List<Offer>, List<Offer>>() {
            @Override
            public List<Offer> call(List<Offer> offers) {
                return TeaserUtils.filterClickAndCollect(offers, centerManager);
            }
        });
    }

    /**
     * Turns a Retrofit response into its offer list. A non-successful status, a missing body or
     * missing data throws ErrorMessageException. Thrown inside map, that becomes onError of the
     * stream and so the error state. An empty data list passes through unchanged.
     */
    private Func1<Response<MetaDataWrapper<List<Offer>>>, List<Offer>> unwrapOffers() {
        return new Func1<Response<MetaDataWrapper<List<Offer>>>, List<Offer>>() {
            @Override
            public List<Offer> call(Response<MetaDataWrapper<List<Offer>>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    throw new ErrorMessageException("Could not load offers");
                }
                return response.body().getData();
            }
        };
    }

    /**
     * Applies the same checks to a shop detail response. A shop whose offer list is null yields an
     * empty list, so the screen shows the empty text rather than the error state.
     */
    private Func1<Response<MetaDataWrapper<ShopDetail>>, List<Offer>> unwrapShopOffers() {
        return new Func1<Response<MetaDataWrapper<ShopDetail>>, List<Offer>>() {
            @Override
            public List<Offer> call(Response<MetaDataWrapper<ShopDetail>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null) {
                    throw new ErrorMessageException("Could not load shop offers");
                }
                List<Offer> offers = response.body().getData().getOffers();
                return offers != null ? offers : new ArrayList<Offer>();
            }
        };
    }

    /**
     * Builds a new list of the offers whose type equals the given one, keeping their order and
     * leaving the input untouched. The comparison uses ==, so an offer with a null type never
     * matches.
     */
    private static Func1<List<Offer>, List<Offer>> ofType(final OfferType type) {
        return new Func1<List<Offer>, List<Offer>>() {
            @Override
            public List<Offer> call(List<Offer> offers) {
                List<Offer> result = new ArrayList<>();
                for (Offer offer : offers) {
                    if (type == offer.getOfferType()) {
                        result.add(offer);
                    }
                }
                return result;
            }
        };
    }
}
