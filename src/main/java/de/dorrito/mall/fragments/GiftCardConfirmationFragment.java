/*
 * Shows the confirmation screen for a gift card order. newInstance stores the order in the
 * arguments, and onCreate injects configManager, which showOrder needs for the feedback address.
 * showOrder builds a confirmation row, an optional feedback footer and a continue button, shows
 * them in a plain vertical list, and records a screen view with the gift card label.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.adapters.ReceiptAdapter;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.Confirmation;
import de.dorrito.mall.models.ShoppingCartFooter;
import de.dorrito.mall.models.SimpleButton;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.EmailIntents;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.HashMap;
import java.util.Map;

public class GiftCardConfirmationFragment extends OrderBaseFragment {

    /**
     * Package-private so the generated injector can set it; it is null until onCreate runs the
     * inject call.
     */
    CenterManager configManager;

    public static Fragment newInstance(BraintreeOrder order) {
        Bundle arguments = new Bundle();
        // Uses the same argument key as ClickNCollectConfirmationFragment.
        arguments.putParcelable("de.dorrito.mall.prod.ORDER", order);

        GiftCardConfirmationFragment fragment = new GiftCardConfirmationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // A plain linear list is enough here because this screen adds no offer rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        // ReceiptAdapter is built on the inherited items list, and this fragment is passed in as
        // both listener arguments.
        adapter = new ReceiptAdapter(getContext(), items, this, this);
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    void showOrder(BraintreeOrder order) {
        Context context = getContext();
        // Unlike the click-and-collect confirmation, there is no offer summary section; only the
        // confirmation, footer and button rows are added.
        Confirmation confirmation = new Confirmation(getString(R.string.feature_clickncollect_success_text_giftcard_send), order);
        items.add(confirmation);

        // Reads the feedback address through the injected configManager; a null or empty result
        // leaves out the footer row.
        String feedbackEmailAddress = EmailIntents.getFeedbackEmailAddress(configManager);
        if(!TextUtils.isEmpty(feedbackEmailAddress)) {
            ShoppingCartFooter shoppingCartFooter = new ShoppingCartFooter(feedbackEmailAddress);
            items.add(shoppingCartFooter);
        }

        SimpleButton button = new SimpleButton(getString(R.string.feature_clickncollect_success_btn_continue), ButtonViewItem.ButtonType.CLICK_AND_COLLECT_OVERVIEW);
        items.add(button);

        adapter.setItems(items);

        showContent();

        Map<Integer, String> customeDimensions = new HashMap<>();
        String orderId = String.valueOf(order.getId());
        // Dimension 15 carries the order id as a string, and dimension 14 carries the slugified
        // gift card label instead of the product label.
        customeDimensions.put(15, orderId);
        customeDimensions.put(14, UrlBuilder.slugify(AnalyticsTracker.OfferType2.CLICK_AND_COLLECT_GIFT_CARD.getLabel()));
        AnalyticsTracker.getInstance(context).trackScreenWithDimensions("product/confirmation", customeDimensions);

        trackOffers(orderId, order.getOfferItems());
    }
}
