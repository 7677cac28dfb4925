/*
 * Shows one offer's detail screen and acts as the cart callback for the fragment it hosts.
 * onCreate copies the launching intent's extras into a Bundle and picks a click & collect fragment
 * or a plain offer fragment. Adding to the cart and checking the cart before click & collect both
 * go through OfferManager observables: the work runs on the io scheduler and the result is
 * delivered on the main thread. Every such subscription is held in one CompositeSubscription,
 * which onDestroy cancels. Teasers of type 0 push a nested offer fragment onto the back stack, and
 * that back stack changes how the Up button behaves.
 */
package de.dorrito.mall.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.fragments.ClickNCollectOfferFragment;
import de.dorrito.mall.fragments.OfferDetailFragment;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Price;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.KeyboardUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.helper.share.CustomTabLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class OfferDetailActivity extends BaseActivity implements CartActionListener {

    /**
     * Supplied by App.getAppComponent().inject in onCreate, so it is null before that call.
     */
    @Inject
    OfferManager offerManager;

    /**
     * Holds each cart subscription so that onDestroy can cancel them all together and no callback
     * reaches a destroyed activity.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secondary_with_fullscreen_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);

        // Created before any listener callback can call add on it; onOfferPriced and
        // onOrderCreated rely on it being non-null.
        subscriptions = new rx.subscriptions.CompositeSubscription();

        setTitle(R.string.title_offer_detail);

        Intent startIntent = getIntent();
        // A missing extra yields offer id 0, which is passed on unchanged in the fragment
        // arguments.
        int offerId = startIntent.getIntExtra("de.dorrito.mall.prod.OFFER_ID", 0);
        boolean isCNC = startIntent.getBooleanExtra("de.dorrito.mall.prod.IS_CNC", false);
        boolean showShoppingCart = startIntent.getBooleanExtra("de.dorrito.mall.prod.SHOW_SHOPPING_CART", false);

        // The arguments carry over the offer id, the centerId and calledViaDeepLink fields, the
        // push flag and the cart flag; the image URL is added only when set.
        Bundle arguments = new Bundle();
        arguments.putInt("de.dorrito.mall.prod.OFFER_ID", offerId);
        arguments.putInt("de.dorrito.mall.CENTER_ID", centerId);
        arguments.putBoolean("de.dorrito.mall.CALLED_VIA_DEEPLINK", calledViaDeepLink);
        arguments.putBoolean("de.dorrito.mall.prod.extra_is_push", startIntent.getBooleanExtra("de.dorrito.mall.prod.extra_is_push", false));

        if (imageUrl != null) {
            arguments.putString("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
        }
        arguments.putBoolean("de.dorrito.mall.prod.SHOW_SHOPPING_CART", showShoppingCart);

        Fragment fragment;
        // The IS_CNC extra, false by default, decides which fragment type is shown; both get the
        // same arguments.
        if (isCNC) {
            fragment = ClickNCollectOfferFragment.newInstance(this, arguments);
        } else {
            fragment = OfferDetailFragment.newInstance(this, arguments);
        }

        // After recreation the FragmentManager restores the earlier fragment itself, so the new
        // instance is committed only on a fresh start. Both fragment types use
        // ClickNCollectOfferFragment.TAG, which onOfferRemoved looks up.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment, ClickNCollectOfferFragment.TAG).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()
                == android.R.id.home) {
            // A non-empty back stack means openTeasable has pushed a nested offer, and Up then
            // finishes the whole activity.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                finish();
            } else {
                // When opened from a deep link there may be no parent in the task, so the parent
                // chain is rebuilt with TaskStackBuilder and started.
                if (calledViaDeepLink) {
                    Intent upIntent = android.support.v4.app.NavUtils.getParentActivityIntent(this);
                    android.support.v4.app.TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    // Otherwise the activity finishes through the transition API so any
                    // shared-element return animation can play first.
                    android.support.v4.app.ActivityCompat.finishAfterTransition(this);
                }
            }
            // Returns true for home in all three branches, so the superclass never handles that
            // item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before onCreate reached the assignment.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void openUrl(String url) {
        // The back-arrow drawable is decoded to a Bitmap because the Custom Tabs builder takes the
        // close icon as a Bitmap.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_white);

        // The tab toolbar uses the app's primary colour and a custom enter animation, so the
        // browser looks like part of the app.
        android.support.customtabs.CustomTabsIntent customTabsIntent = new android.support.customtabs.CustomTabsIntent.Builder()
                .setToolbarColor(android.support.v4.content.ContextCompat.getColor(this, ViewUtils.getPrimaryColor(this)))
                .setStartAnimations(getApplicationContext(), R.anim.chrome_custom_tab_enter, R.anim.fade_out_rapidly)
                .setCloseButtonIcon(icon)
                .build();
        CustomTabLauncher.openUrl(this, customTabsIntent, Uri.parse(url));
    }

    @Override
    public void onOfferPriced(final Offer offer, final Price price) {
        // Adds the priced offer to the cart off the main thread. onNext gets a Boolean for
        // success; both false and onError end in the same generic error message.
        this.subscriptions.add(offerManager.addOffer(offer, price)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);

                        showErrorMessage(R.string.error_1001_message);
                    }

                    @Override
                    public void onNext(Boolean success) {
                        handleAddResult(success);
                    }

                    private void handleAddResult(boolean success) {
                        if (success) {
                            // Inserts the offer title into the localized notification text,
                            // formatted with the current configuration locale.
                            String message = String.format(getResources().getConfiguration().locale, getString(R.string.add_to_shoppingcart_notification), offer.getTitle());
                            showMessage(message);

                            // Analytics is skipped when the activity is already finishing, because
                            // the tracker is built from this activity.
                            if (!isFinishing()) {
                                AnalyticsTracker.TrackingEvents.TrackingEvent event = AnalyticsTracker.TrackingEvents.TrackingEvent.PRODUCT_ADD_TO_BASKET;
                                Map<Integer, String> dimensions = new HashMap<>();
                                // Dimension 9 gets the slugified shop name only when the shop is
                                // non-empty; otherwise the dimensions map stays empty and the
                                // event is still sent.
                                if (!TextUtils.isEmpty(offer.getShop())) {
                                    dimensions.put(9, UrlBuilder.slugify(offer.getShop()));
                                }
                                AnalyticsTracker.getInstance(OfferDetailActivity.this).trackEventWithDimensions(event, UrlBuilder.buildOfferUrl(OfferDetailActivity.this, offer), dimensions);
                            }
                        } else {
                            showErrorMessage(R.string.error_1001_message);
                        }
                    }
                })
        );
    }

    @Override
    public void onOrderCreated(final BraintreeOrder order) {
        // The keyboard is hidden first because a dialog or a new activity follows.
        KeyboardUtils.hideKeyboard(this);

        // Reads the current cart contents before click & collect continues, on io, with the result
        // delivered on the main thread.
        this.subscriptions.add(offerManager.observeOffers()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<Offer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);

                        showErrorMessage(R.string.error_1001_message);
                    }

                    @Override
                    public void onNext(List<Offer> offers) {
                        handleOffersLoaded(offers);
                    }

                    private void handleOffersLoaded(List<Offer> offers) {
                        // Items already in the shopping cart: ask before continuing with click & collect
                        if (offers != null && offers.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(OfferDetailActivity.this);
                            // A shipping address on the order picks the gift-card variant of the
                            // warning; otherwise the general cart warning is shown.
                            builder.setTitle(R.string.general_note)
                                    .setMessage(order.getShippingAddress() != null ? R.string.feature_clickncollect_shopping_cart_items_warning_gift_card : R.string.feature_clickncollect_shopping_cart_items_warning)
                                    .setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            openClickNCollect(order);
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setNegativeButton(R.string.general_cancel_button, null);
                            builder.create().show();
                        } else {
                            // With an empty or null cart, click & collect opens at once without
                            // asking.
                            openClickNCollect(order);
                        }
                    }
                })
        );
    }

    @Override
    public void onOfferRemoved(Offer offer) {
        // Both fragment types were committed under ClickNCollectOfferFragment.TAG, so the
        // instanceof check leaves out the plain offer fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ClickNCollectOfferFragment.TAG);

        // isAdded keeps the gift-wrap selection from opening on a fragment that has already been
        // detached.
        if (fragment instanceof ClickNCollectOfferFragment && fragment.isAdded()) {
            ((ClickNCollectOfferFragment) fragment).openGiftWrapSelection(offer);
        }
    }

    @SuppressLint("SwitchIntDef")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void openTeasable(Teasable teasable, View sender) {
        int teaserType = teasable.getTeaserType();
        String imageUrl = teasable.getImageUrl();
        int offerId = teasable.getId();

        // Only teaser type 0 is handled here as an in-place nested offer; every other type goes to
        // the superclass.
        switch (teaserType) {
            case 0:
                Bundle arguments = new Bundle();
                arguments.putInt("de.dorrito.mall.prod.OFFER_ID", offerId);
                arguments.putInt("de.dorrito.mall.CENTER_ID", centerId);
                if (imageUrl != null) {
                    arguments.putString("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
                }
                // The called_from_fragment flag tells the nested fragment how it was opened,
                // unlike the arguments built in onCreate.
                arguments.putBoolean("called_from_fragment", true);
                Fragment fragment = OfferDetailFragment.newInstance(this, arguments);

                int version = Build.VERSION.SDK_INT;
                // Transition objects only exist from API 21, so on older devices the fragment is
                // swapped in without them.
                if (version >= 21) {
                    Transition changeBounds = TransitionInflater.from(this).inflateTransition(R.transition.change_image_trans);
                    fragment.setSharedElementEnterTransition(changeBounds);

                    Transition slideIn = TransitionInflater.from(this).inflateTransition(android.R.transition.explode);
                    fragment.setEnterTransition(slideIn);
                }
                // The transition name includes the offer id, for example
                // transition_offer_image_fragment42 for offer 42, so a shared-element name stays
                // unique to its offer; the same string links the sender view in the transaction.
                android.support.v4.view.ViewCompat.setTransitionName(sender, "transition_offer_image_fragment" + offerId);

                // The back-stack entry is named after the class plus the offer id. Its presence
                // makes onOptionsItemSelected finish the activity on Up.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_main, fragment)
                        .addToBackStack(OfferDetailFragment.class.getName() + offerId)
                        .addSharedElement(sender, "transition_offer_image_fragment" + offerId)
                        .commit();
                break;
            default:
                super.openTeasable(teasable, sender);
                break;
        }
    }

    /**
     * Passes the order as an intent extra to the terms screen, which is the first step of click &
     * collect.
     */
    private void openClickNCollect(BraintreeOrder order) {
        Intent startIntent = new Intent(OfferDetailActivity.this, ClickNCollectAcceptTermsActivity.class);
        startIntent.putExtra("de.dorrito.mall.prod.EXTRA_ORDER", order);
        startActivity(startIntent);
    }
}
