/*
 * Offer detail screen for click & collect offers, extending OfferDetailFragment with a shopping
 * cart badge in the options menu. The badge count comes from a subscription to
 * sessionStore.observeOffers(), delivered on the main thread. That subscription is recreated on
 * resume and after content binding and is ended in onDestroy; startSharedTransition raises the
 * count locally in between. The host activity must implement InitListener, which opens the cart,
 * and CartActionListener, which is passed to the SortableAdapter. When the screen is opened by
 * deeplink for another center, the shop block is left out and a message is shown instead.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CartActionListener;
import de.dorrito.mall.activities.GiftCardWrapSelectionActivity;
import de.dorrito.mall.activities.InitListener;
import de.dorrito.mall.activities.RefreshListener;
import de.dorrito.mall.adapters.SortableAdapter;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.OfferDetailPage;
import de.dorrito.mall.models.OfferType;
import de.dorrito.mall.models.Shop;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class ClickNCollectOfferFragment extends OfferDetailFragment implements RefreshListener {

    public static final String TAG = "TAG." + ClickNCollectOfferFragment.class.getSimpleName();

    private CartActionListener listListener;
    private InitListener cartListener;
    /**
     * Count of click & collect offers shown on the badge. Every emission recomputes it from zero,
     * so local increments last only until the next emission.
     */
    private int clickAndCollectCount = 0;
    /**
     * Null until the options menu is created; updateCartBadge does nothing before then.
     */
    private TextView cartCountView;
    private rx.Subscription offerSubscription;

    public static Fragment newInstance(Context context, Bundle args) {
        return instantiate(context, ClickNCollectOfferFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        // The cart menu appears only when the arguments set this flag; the default is false.
        setHasOptionsMenu(getArguments().getBoolean("de.dorrito.mall.prod.SHOW_SHOPPING_CART", false));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            cartListener = (InitListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    InitListener.class.getSimpleName());
        }
        try {
            listListener = (CartActionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    CartActionListener.class.getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-subscribing here lets the badge pick up cart changes made while the screen was
        // paused.
        refreshOfferCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.GONE);
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list, and item change animations are turned off.
        contentList.setItemAnimator(null);
        List<ViewItem> items = new ArrayList<>();
        adapter = new SortableAdapter(getActivity(), items, listListener, listener, this, isAvailable, isDeeplinked());
        contentList.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.click_and_collect_detail_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_shopping_cart);

        // Clicks on the custom action view are forwarded to onOptionsItemSelected, so the menu
        // item and its view open the cart through one path.
        View actionView = menuItem.getActionView();
        cartCountView = (TextView) actionView.findViewById(R.id.text_count);
        // Applied here because the count may have arrived before the menu existed.
        updateCartBadge();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the offer subscription so its callbacks no longer update this fragment after
        // destruction.
        if (offerSubscription != null) {
            offerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_shopping_cart) {
            cartListener.openShoppingCart();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startSharedTransition() {
        // One more click & collect offer in the cart
        clickAndCollectCount++;
        updateCartBadge();
    }

    @Override
    protected void bindOfferPage(OfferDetailPage offerPage) {
        // True only when the screen was opened by deeplink and the offer's centerId differs from
        // FeatureFlags.getCenterId().
        boolean isDifferentCenter = calledViaDeeplink && FeatureFlags.getCenterId() != centerId;
        Shop shop = offerPage.getShop();
        if (!isDifferentCenter && shop != null) {
            items.add(new Title(getString(R.string.title_presented_by)));
            items.add(shop);
        }
        // isAdded guards the resource lookups. The message names the center title, formatted with
        // the configuration locale, or uses a generic text when the center is unknown.
        if (isAdded() && isDifferentCenter) {
            if (center != null) {
                bigImageListener.showMessageWithAction(String.format(getResources().getConfiguration().locale, getString(R.string.notification_deeplink_different_center_offer), center.getTitle()), android.R.string.ok);
            } else {
                bigImageListener.showMessageWithAction(getString(R.string.notification_deeplink_different_center_unknown_offer), android.R.string.ok);
            }
        }
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        refreshOfferCount();
    }

    public void openGiftWrapSelection(Offer selectedOffer) {
        // Does nothing when the offer or its wraps are null. The wraps are copied into an
        // ArrayList because putParcelableArrayListExtra requires one, and request code 3001
        // identifies the result.
        if (selectedOffer != null && selectedOffer.getGiftCardWraps() != null) {
            Intent intent = new Intent(getActivity(), GiftCardWrapSelectionActivity.class);
            intent.putExtra("de.dorrito.mall.SELECTED_OFFER", selectedOffer);
            intent.putParcelableArrayListExtra("de.dorrito.mall.GIFT_WRAPS", new ArrayList<>(
                    selectedOffer.getGiftCardWraps()));
            startActivityForResult(intent, 3001);
        }


    }

    private void refreshOfferCount() {
        // The previous subscription is cancelled first, so repeated calls do not stack several
        // subscribers that each update the badge.
        if (offerSubscription != null) {
            offerSubscription.unsubscribe();
        }
        offerSubscription = sessionStore.observeOffers().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                timber.log.Timber.e(e);
            }

            @Override
            public void onNext(Object o) {
                countOffers((List<Offer>) o);
            }

            public void countOffers(List<Offer> offerList) {
                // Example: offers [click & collect, other, click & collect] give a count of 2,
                // which replaces any earlier value.
                clickAndCollectCount = 0;
                for (Offer offer : offerList) {
                    if (OfferType.CLICK_AND_COLLECT == offer.getOfferType()) {
                        clickAndCollectCount++;
                    }
                }
                updateCartBadge();
            }
        });
    }

    private void updateCartBadge() {
        if (cartCountView != null) {
            if (clickAndCollectCount > 0) {
                // Locale.US keeps the digits in ASCII whatever the device locale is; a count of 0
                // or less hides the badge.
                cartCountView.setText(String.format(Locale.US, "%d", clickAndCollectCount));
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        }
    }


}
