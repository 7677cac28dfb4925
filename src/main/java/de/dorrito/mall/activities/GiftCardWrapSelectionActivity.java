/*
 * Lets the user pick a gift card wrap for an offer from a list and preselects the wrap whose id
 * matches the offer's selected gift card id. The offer and the wrap list arrive as parcelable
 * extras. The adapter holds the chosen index from onCreate until finish. The overridden finish
 * turns that index into a wrap id and returns it with the offer id as an OK result.
 */
package de.dorrito.mall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.R;
import de.dorrito.mall.adapters.GiftCardAdapter;
import de.dorrito.mall.models.GiftCardWrap;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GiftCardWrapSelectionActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * The same key carries the whole offer as a parcelable on the way in and only the offer's int
	 * id on the way back.
	 */
	private static final String SELECTED_OFFER = "de.dorrito.mall.SELECTED_OFFER";
	private static final String SELECTED_GIFT_CARD_WRAP_ID = "de.dorrito.mall.SELECTED_GIFT_CARD_WRAP_ID";
	private static final String GIFT_WRAPS = "de.dorrito.mall.GIFT_WRAPS";

	private GiftCardAdapter adapter;
	private Offer selectedOffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_card_wrap_selection);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.title_gift_card_style);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		final Intent intent = getIntent();
		// The caller must supply the offer; its selected gift card id is read on the next line
		// without a null check.
		selectedOffer = intent.getParcelableExtra(SELECTED_OFFER);

		final int selectedGiftCardId = selectedOffer.getSelectedGiftCardId();

		final List<GiftCardWrap> giftWraps = intent.getParcelableArrayListExtra(GIFT_WRAPS);

		// The extras are copied into a new list, so a missing wrap list yields an empty list
		// rather than null for the adapter.
		final List<GiftCardWrap> giftCardWraps = new ArrayList<>();
		if (giftWraps != null) {
			giftCardWraps.addAll(giftWraps);
		}

		// -1 marks no match; with a selected id of 7 and no wrap with id 7 in the list, nothing is
		// preselected.
		int selectedIndex = -1;

		// Search selected index
		for (int i = 0; i < giftCardWraps.size(); i++) {
			final GiftCardWrap giftCardWrap = giftCardWraps.get(i);
			if (giftCardWrap.getId() == selectedGiftCardId) {
				selectedIndex = i;
				break;
			}
		}

		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.gift_wrap_selection_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new TeaserItemDecoration(this));

		adapter = new GiftCardAdapter(this, giftCardWraps);
		adapter.setSelected(selectedIndex);

		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up only calls finish, and the overridden finish below sets the result.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Up and the default back handling both end here, so the activity always returns RESULT_OK
	 * with whatever is currently selected.
	 */
	@Override
	public void finish() {

		// Get selected gift wrapper
		final int selectedGiftCardWrapIndex = adapter.getSelected();
		// 0 is returned when no wrap is selected or the list entry is null.
		int selectedGiftCardWrapId = 0;
		if (selectedGiftCardWrapIndex != -1) {
			final GiftCardWrap giftCardWrap = adapter.getItems().get(selectedGiftCardWrapIndex);

			if (giftCardWrap != null) {
				selectedGiftCardWrapId = giftCardWrap.getId();
			}
		}

		// Return selected values
		final Intent intent = new Intent();
		// -1 stands in for the offer id when no offer was received.
		intent.putExtra(SELECTED_OFFER, selectedOffer != null ? selectedOffer.getId() : -1);
		intent.putExtra(SELECTED_GIFT_CARD_WRAP_ID, selectedGiftCardWrapId);
		setResult(RESULT_OK, intent);

		super.finish();
	}
}
