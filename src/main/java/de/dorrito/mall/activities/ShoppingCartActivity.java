/*
 * Shows the shopping cart fragment under a toolbar. When asked to load the cart, it turns the
 * stored current order into a BraintreeOrder and opens ClickNCollectAcceptTermsActivity with it.
 * The fragment receives this activity, the CartLoadListener, through newInstance. loadCart reads
 * orders from cartRepository on an IO thread and handles each one on the main thread, and
 * onDestroy cancels that subscription.
 */
package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.ShoppingCartFragment;
import de.dorrito.mall.greendao.OfferItem;
import de.dorrito.mall.greendao.Order;
import de.dorrito.mall.bookmark.OfferManager;
import de.dorrito.mall.models.BraintreeOrder;
import de.dorrito.mall.models.BraintreeOrderItem;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.util.MoneyUtils;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.ViewUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ShoppingCartActivity extends BaseMallActivity implements CartLoadListener {

	OfferManager cartRepository;

	private rx.Subscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.getAppComponent().inject(this);

		setContentView(R.layout.activity_with_toolbar_and_progress);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(R.string.feature_clickncollect_checkout_title);

		final ShoppingCartFragment cartFragment = (ShoppingCartFragment) ShoppingCartFragment.newInstance(this);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, cartFragment)
			.commit();
	}

	@Override
	protected void onDestroy() {
		// Null when loadCart was never called.
		if (subscription != null) {
			subscription.unsubscribe();
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow just finishes, returning to the screen below.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void loadCart() {
		subscription = cartRepository.observeCurrentOrder()
			.subscribeOn(Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new rx.Subscriber() {
				@Override
				public void onNext(Object o) {
					handleOrder((Order) o);
				}

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					// A load failure shows a snackbar with the generic error message and leaves
					// the cart screen open.
					ViewUtils.makeSnackbar(ShoppingCartActivity.this, getString(R.string.error_1001_message), false).show();
					timber.log.Timber.e(e, "Failed to load shopping cart order from db");
				}

				private void handleOrder(Order order) {
					// Skips work once the activity is finishing or when no current order exists.
					if (isFinishing() || order == null) {
						return;
					}
					List<BraintreeOrderItem> servicePricing = new ArrayList<>();
					List<Offer> offers = new ArrayList<>();
					BigDecimal price = new BigDecimal(0);
					for (OfferItem item : order.getOfferItems()) {
						// Each item price is rounded to cents before it is added, so the total is
						// the sum of rounded prices; items rounded to 1.50 and 2.25 give 3.75.
						BigDecimal orderItemPrice = MoneyUtils.roundToCents(new BigDecimal(item.getRating()));
						price = price.add(orderItemPrice);
						// One pricing entry per item, keyed by its category id, with the fixed
						// value 1 and the rounded price.
						servicePricing.add(new BraintreeOrderItem(item.getCategoryId().intValue(), 1, orderItemPrice));
					}
					offers.addAll(cartRepository.toOffers(order.getOfferItems()));

					// Only the device UUID, the summed price, the pricing entries and the offers
					// are filled; the other arguments stay null, zero or true.
					BraintreeOrder orderToStart = new BraintreeOrder(Prefs.getInstance().requireDeviceUuid(), null, BigDecimal.ZERO, null, null,
						price, null, null, null, servicePricing, offers, true);

					final Intent intent = new Intent(ShoppingCartActivity.this, ClickNCollectAcceptTermsActivity.class);
					intent.putExtra("de.dorrito.mall.prod.EXTRA_ORDER", orderToStart);
					startActivity(intent);
				}
			});
	}
}
