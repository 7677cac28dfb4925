/*
 * Shows the confirmation screen for a click-and-collect order. newInstance stores the order in the
 * fragment arguments. showOrder fills the inherited items list with a confirmation row, an
 * optional offer summary, an optional feedback footer and a continue button, then hands the list
 * to the adapter and records an analytics screen view. Like and check-in taps go to the hosting
 * activity first, then the fragment refreshes the rating for that offer and redraws the whole
 * list.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.WishlistAdapter;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.Confirmation;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.ShoppingCartFooter;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.EmailIntents;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.views.SpannableGridLayoutManager;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClickNCollectConfirmationFragment extends OrderBaseFragment implements TeaserListener {


    /**
     * Hosting activity, set in onAttach and cleared in onDetach; the like and check-in handlers
     * call it, so they only work while the fragment is attached.
     */
    private TeaserListener listener;


    /**
     * The order is stored under the key "de.dorrito.mall.prod.ORDER", so the code that reads it must
     * use the same key.
     */
    public static Fragment newInstance(BraintreeOrder order) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("de.dorrito.mall.prod.ORDER", order);

        ClickNCollectConfirmationFragment fragment = new ClickNCollectConfirmationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails if the activity does not implement TeaserListener; the exception is
            // rethrown with the activity's name so the cause is clear.
            listener = (TeaserListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " + TeaserListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);


        // Only Offer rows are registered as spannable types with the grid layout manager; other
        // row types are not in the set.
        Set<Class> spannableTypes = new HashSet<>();
        spannableTypes.add(Offer.class);

        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(getContext(), recyclerView, spannableTypes);
        recyclerView.setLayoutManager(layoutManager);

        // With no item animator, the full notifyDataSetChanged calls in the like and check-in
        // handlers redraw the list without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        // The adapter is built on the inherited items list, and this fragment is passed in for all
        // three listener parameters.
        adapter = new WishlistAdapter(getContext(), items, this, this, this);
        recyclerView.setAdapter(adapter);


        return v;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * These teaser events are deliberately ignored on this screen; only likes and check-ins do
     * anything.
     */
    @Override
    public void shareTeasableWithCenter(int position, Teasable item) {

    }

    @Override
    public void openCenterFloorMap(int position, List<CenterFloor> items) {

    }

    @Override
    public void onTeasableBookmark(Teasable teasable) {

    }

    @Override
    public void onTeaserClick(Teasable teasable, View view) {

    }

    @Override
    public void onCenterSelectionChanged(int position) {

    }

    @Override
    public void onOfferLike(Offer offer) {
        // The order is: notify the activity, update the stored rating for this offer id, then
        // redraw every row so the new rating shows.
        listener.onOfferLike(offer);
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
    void showOrder(BraintreeOrder order) {
        Context context = getContext();
        //First item is always the confirmation
        Confirmation confirmation = new Confirmation(getString(R.string.feature_clickncollect_success_text_pickup), order);
        items.add(confirmation);

        // only show offer items if the order contains offer items that are not shippable
        if (order.getOfferItems() != null && !order.getOfferItems().get(0).isShippable()) {
            updateOfferRatings();
            items.add(new Title(getString(R.string.feature_clickncollect_success_summery)));
            items.addAll(order.getOfferItems());
        }

        String feedbackEmailAddress = EmailIntents.getFeedbackEmailAddress(App.getAppComponent().getCenterConfigRepository());
        // The footer row is added only when a feedback address is configured; null or empty leaves
        // it out.
        if (!TextUtils.isEmpty(feedbackEmailAddress)) {
            ShoppingCartFooter shoppingCartFooter = new ShoppingCartFooter(feedbackEmailAddress);
            items.add(shoppingCartFooter);
        }

        SimpleButton button = new SimpleButton(getString(R.string.feature_clickncollect_success_btn_continue), ButtonViewItem.ButtonType.CLICK_AND_COLLECT_OVERVIEW);
        items.add(button);

        // All rows are appended before setItems, so the adapter receives the finished list in one
        // step and showContent then reveals it.
        adapter.setItems(items);

        showContent();

        // Analytics dimension 15 carries the order id as a string (order 42 becomes "42"), and
        // dimension 14 carries the slugified click-and-collect product label.
        Map<Integer, String> customeDimensions = new HashMap<>();
        String orderId = String.valueOf(order.getId());
        customeDimensions.put(15, orderId);
        customeDimensions.put(14, UrlBuilder.slugify(AnalyticsTracker.OfferType2.CLICK_AND_COLLECT_PRODUCT.getLabel()));
        AnalyticsTracker.getInstance(context).trackScreenWithDimensions("product/confirmation", customeDimensions);
        // trackOffers gets the same order id string and the order's offer items, including a null
        // list.
        trackOffers(orderId, order.getOfferItems());
    }
}
