/*
 * Shows the click-and-collect offers from the cart with a price summary, a buy button and an
 * optional feedback footer. Each resume calls bindContent, which subscribes to
 * cartRepository.observeOffers on an io thread and rebuilds the items list on the main thread.
 * Removing an offer through the bookmark callback deletes it in the repository. The fragment then
 * either drops that row and recomputes only the summary, or replaces the list with an empty-state
 * text. Every subscription goes into one CompositeSubscription created in onCreate and
 * unsubscribed in onDestroy; teaser, like and check-in events are passed on to the host activity.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CartLoadListener;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.TinderAdapter;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.ShoppingCartFooter;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.EmailIntents;
import de.dorrito.mall.util.MoneyUtils;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.viewmodels.PlainTextModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.schedulers.Schedulers;

/**
 * Fragment for showing the shopping cart.
 */
public class ShoppingCartFragment extends BaseContentFragment implements TeaserListener {

    /**
     * Source of the cart offers and of offer removal; assigned by the injector together with
     * appSettings.
     */
    OfferManager cartRepository;

    CenterManager appSettings;

    private TextView sumText;

    private TextView productCountText;

    private Button buyButton;

    private ProgressBar progressBar;

    private View errorContainer;

    private RecyclerView recyclerView;

    private TeaserListener listener;

    private CartLoadListener cartListener;

    /**
     * Holds every cart subscription so that onDestroy can cancel them with one call; results
     * arriving after that are no longer delivered.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    /**
     * Creates a new shopping cart fragment.
     *
     * @param context The current context.
     * @return The newly created fragment.
     */
    public static Fragment newInstance(Context context) {
        return instantiate(context, ShoppingCartFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts fail early with the interface name when the host activity lacks
        // TeaserListener or CartLoadListener; the second one serves the buy button.
        try {
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + TeaserListener.class.getSimpleName());
        }
        try {
            cartListener = (CartLoadListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + CartLoadListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before injection and before any subscription, and released only in onDestroy.
        subscriptions = new rx.subscriptions.CompositeSubscription();
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shopping_cart, container, false);

        errorContainer = v.findViewById(R.id.error_container);

        progressBar = (ProgressBar) v.findViewById(R.id.shopping_cart_fragment_progress_indicator);
        recyclerView = (RecyclerView) v.findViewById(R.id.shopping_cart_fragment_content_rv);

        sumText = (TextView) v.findViewById(R.id.shopping_cart_sum_tv);

        productCountText = (TextView) v.findViewById(R.id.shopping_cart_product_count);

        buyButton = (Button) v.findViewById(R.id.shopping_cart_buy_btn);
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cartListener.loadCart();
            }
        });

        // Starts with a zero sum and count, which also keeps the buy button disabled until offers
        // load.
        updateSummary(BigDecimal.ZERO, 0);


        Set<Class> correctSpanClasses = new HashSet<>();
        correctSpanClasses.add(Offer.class);

        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(getContext(), recyclerView, correctSpanClasses);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.FadeInAnimator());
        recyclerView.getItemAnimator().setAddDuration(360);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        // The adapter gets the inherited items list and this fragment as listener for teaser
        // events.
        adapter = new TinderAdapter(getContext(), items, this, this);
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("basket");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole cart is loaded again on every resume.
        bindContent();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    //region Callbacks

    @Override
    public void onTeaserClick(Teasable teasable, View v) {
        listener.onTeaserClick(teasable, v);
    }

    @Override
    public void shareTeasableWithCenter(int index, Teasable teasable) {
    }

    @Override
    public void openCenterFloorMap(int startPosition, List<CenterFloor> teasables) {
    }

    @Override
    public void onOfferLike(Offer offer) {
        // The activity handles the like first; then the offer's rating is updated by id and the
        // whole list is redrawn.
        listener.onOfferLike(offer);
        // reload offers
        updateOfferRating(offer.getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOfferCheckIn(Offer offer) {
        listener.onOfferCheckIn(offer);
        updateOfferRating(offer.getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCenterSelectionChanged(int index) {
        // ignore, do not remove item from shoppingcart
    }

    @Override
    public void onTeasableBookmark(final Teasable teasable) {
        // remove this item from cart
        final Offer offer = (Offer) teasable;
        // Only Offer teasables are expected, since any other type fails the cast above. The
        // removal runs on an io thread and its result arrives on the main thread.
        subscriptions.add(cartRepository.removeOffer(offer)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // onNext carries the Boolean success flag from removeOffer.
                        onOfferRemoved((Boolean) o);
                    }

                    /**
                     * Callback from cartRepository.
                     *
                     * @param success Indicates whether the deletion of the offer was successful or not.
                     */
                    public void onOfferRemoved(Boolean success) {
                        // fragment maybe not attached anymore
                        if (!success || !isAdded()) {
                            // A failed removal or a detached fragment leaves both the list and
                            // tracking untouched.
                            return;
                        }
                        boolean offersLeft = false;
                        FragmentActivity activity = getActivity();

                        // remove deleted offer from list
                        int i = 0;
                        // i follows the position of item so the adapter can be told which row went
                        // away; matching is by shopping item id, not by object identity.
                        for (ViewItem item : items) {
                            if (item instanceof Offer) {
                                if (offer.getShoppingItemId() == ((Offer) item).getShoppingItemId()) {
                                    // found our offer
                                    items.remove(i);

                                    // check whether other offers remain
                                    for (ViewItem item2 : items) {
                                        // Any remaining Offer counts; the footer item does not.
                                        if (item2 instanceof Offer) {
                                            offersLeft = true;
                                            break;
                                        }
                                    }

                                    // notify adapter
                                    if (!offersLeft) {
                                        // clear items and add empty text message
                                        items.clear();
                                        // With no offers left the footer is cleared too, and
                                        // onAction puts the empty-state text into the emptied
                                        // list.
                                        onAction();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // Otherwise only the removed row is animated, and the
                                        // summary is recomputed without rebuilding the list.
                                        adapter.notifyItemRemoved(i);

                                        // reload items list
                                        refreshCart(true);
                                    }
                                    // Leaving the loop right after the removal keeps the enhanced
                                    // for loop from iterating the list it just changed.
                                    break;
                                }
                            }
                            i++;
                        }

                        // track removal from basket
                        AnalyticsTracker.TrackingEvents.TrackingEvent event = AnalyticsTracker.TrackingEvents.TrackingEvent.PRODUCT_DELETE_FROM_BASKET;
                        // Tracking runs after the scan even when no matching row was found; the
                        // offer URL is the event label.
                        String label = UrlBuilder.buildOfferUrl(activity, offer);
                        AnalyticsTracker.getInstance(activity).trackEventWithLabelOnly(event, label);
                    }
                }));
    }

    //endregion

    //region Properties

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    //endregion

    //region Logic

    /**
     * Adds the information for no shopping cart.
     */
    private void onAction() {
        // Callers must clear or recreate items first, because this only appends the empty-state
        // text and zeroes the summary.
        updateSummary(BigDecimal.ZERO, 0);
        items.add(new PlainTextModel(R.string.shoppingcart_empty_state));
    }

    /**
     * Updates the summary details of this shopping cart.
     *
     * @param sum   The total sum of prices.
     * @param items The number of items.
     */
    private void updateSummary(BigDecimal sum, int items) {
        // cast list sum to string
        sumText.setText(OfferUtils.formatPrice(getActivity(), sum));

        // show number of items
        productCountText.setText(String.format(getResources().getConfiguration().locale,
                getString(R.string.clickandcollect_offer_count), items));

        // The buy button is enabled only for at least one item; the parameter items hides the list
        // field of the same name.
        buyButton.setEnabled(items > 0);
    }

    /**
     * Loads the whole cart list.
     */
    @Override
    protected void bindContent() {
        // false means the list is rebuilt as well, not only the summary.
        refreshCart(false);
    }

    /**
     * Reloads the content of the shopping cart.
     */
    private void refreshCart(final boolean fetchSummaryOnly) {
        // The subscription is added to subscriptions, so onDestroy cancels it; offers are read on
        // an io thread and applied on the main thread.
        subscriptions.add(cartRepository.observeOffers()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber() {
                    // Ratings are updated again on completion, also in summary-only mode.
                    @Override
                    public void onCompleted() {
                        // show offers and their rating
                        updateOfferRatings();
                    }


                    @Override
                    public void onNext(Object o) {
                        applyOffers((List<Offer>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the error view is shown instead of the list.
                        timber.log.Timber.e(e);

                        showError();
                    }

                    public void applyOffers(java.util.List<Offer> offers) {
                        List<Offer> newItems = new ArrayList<>();
                        int offerCount = 0;
                        BigDecimal localPriceSum = BigDecimal.ZERO;
                        BigDecimal shippingCostsSum = BigDecimal.ZERO;

                        // filter list for click and collect items and update sums
                        BigDecimal sum = BigDecimal.ZERO;
                        // Only CLICK_AND_COLLECT offers count. Each adds its first price, so every
                        // such offer needs at least one price, plus its shipping costs when above
                        // zero. Example: 9.99 with 4.95 shipping and 5.00 with none give 19.94.
                        for (Offer offer : offers) {
                            if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
                                newItems.add(offer);
                                sum = sum.add(offer.getPrices().get(0).getPrice());
                                localPriceSum = localPriceSum.add(offer.getPrices().get(0).getPrice());

                                BigDecimal shippingCosts = offer.getShippingCosts();
                                // Null or zero shipping costs add nothing.
                                if (shippingCosts != null && shippingCosts.floatValue() > 0) {
                                    shippingCostsSum = shippingCostsSum.add(shippingCosts);
                                    sum = sum.add(shippingCosts);
                                }

                                offerCount++;
                            }
                        }

                        // ensure cent based
                        sum = MoneyUtils.roundToCents(sum);

                        // update/create ui
                        if (fetchSummaryOnly) {
                            // Summary-only mode leaves the list and the adapter as they are.
                            updateSummary(sum, offerCount);
                        } else {

                            // A new list replaces items, so it must be handed to the adapter again
                            // below.
                            items = new ArrayList<>();
                            // no items inserted
                            if (newItems.isEmpty()) {
                                // No matching offers leads to a zero summary and the empty-state
                                // text.
                                onAction();
                            } else {
                                updateSummary(sum, offerCount);
                                updateOfferRatings();
                                items.addAll(newItems);

                                // feedback in case the email address is set
                                String address = EmailIntents.getFeedbackEmailAddress(appSettings);
                                // The footer is added only when a feedback address is set.
                                if (!TextUtils.isEmpty(address)) {
                                    items.add(new ShoppingCartFooter(address));
                                }
                            }

                            adapter.setItems(items);
                            adapter.notifyDataSetChanged();
                            // The content view is shown only after the adapter holds the new
                            // items.
                            showContent();
                        }

                    }
                }));
    }

    //endregion
}
