/*
 * Base for screens that show a completed order in a single RecyclerView. It inflates a layout with
 * the list, an error container and a progress bar, and exposes them to BaseContentFragment through
 * the getter overrides. On bindContent it reads the order from the arguments and passes it to the
 * subclass's showOrder. It also handles the overview button and sends one purchase analytics event
 * per ordered offer.
 */
package de.dorrito.mall.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.ButtonViewItem;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.UrlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OrderBaseFragment extends BaseContentFragment implements ButtonClickListener {

    protected RecyclerView recyclerView;
    private View errorContainer;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_onedirection_recyclerview, container, false);
        errorContainer = view.findViewById(R.id.error_container);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_indicator_pb);
        recyclerView = (RecyclerView) view.findViewById(R.id.single_onedirection_recycler_rv);
        return view;
    }

    @Override
    public void onButtonClicked(ButtonViewItem.ButtonType buttonType) {
        switch (buttonType) {
            case CLICK_AND_COLLECT_OVERVIEW: {
                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished instead of a new copy being stacked on top.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                break;
            }
            default:
                break;
        }
    }

    abstract void showOrder(BraintreeOrder order);

    @Override
    protected void bindContent() {
        // The order is read under the ORDER key. It is null when the arguments lack that key, and
        // showOrder receives it as it is.
        BraintreeOrder order = getArguments().getParcelable("de.dorrito.mall.prod.ORDER");
        showOrder(order);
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
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    /**
     * Does nothing for a null list. Each offer gets a new dimension map: key 15 holds the order id
     * when one is given, and key 9 holds the slugified shop name when it is not empty. The event
     * is labelled with the offer URL built by UrlBuilder.
     */
    public void trackOffers(String giftGetOrderId, List<Offer> offerItems) {
        if (offerItems != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
            for (Offer offer : offerItems) {
                AnalyticsTracker.TrackingEvents.TrackingEvent action = AnalyticsTracker.TrackingEvents.TrackingEvent.PRODUCT_PURCHASE_SUCCESS;
                Map<Integer, String> dimensions = new HashMap<>();
                if (giftGetOrderId != null) {
                    dimensions.put(15, giftGetOrderId);
                }
                if (!TextUtils.isEmpty(offer.getShop())) {
                    dimensions.put(9, UrlBuilder.slugify(offer.getShop()));
                }
                tracker.trackEventWithDimensions(action, UrlBuilder.buildOfferUrl(getContext(), offer), dimensions);
            }
        }
    }

}
