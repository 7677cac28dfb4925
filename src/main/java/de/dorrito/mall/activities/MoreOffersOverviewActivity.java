/*
 * Shows an offer overview fragment for an overview type and id passed as extras. Each time the
 * screen starts, it reports an analytics screen name built from the type and the slugified name,
 * but only when a name was given. createIntent packages the three extras that onCreate reads back.
 */
package de.dorrito.mall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.OfferOverviewFragment;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.UrlBuilder;

public class MoreOffersOverviewActivity extends BaseActivity {
	private static final String EXTRA_OVERVIEW_TYPE = "de.dorrito.mall.OVERVIEW_TYPE";
	private static final String EXTRA_ID = "de.dorrito.mall.ID";
	private static final String EXTRA_NAME = "de.dorrito.mall.NAME";

	private int overviewType;
	private String name;

	public static Intent createIntent(Context context, int overviewType, int id, String name) {
		final Intent intent = new Intent(context, MoreOffersOverviewActivity.class);
		intent.putExtra(EXTRA_OVERVIEW_TYPE, overviewType);
		intent.putExtra(EXTRA_ID, id);

		// A null name is left out, so hasExtra in onCreate fails, name stays null and onStart
		// tracks nothing.
		if (name != null) {
			intent.putExtra(EXTRA_NAME, name);
		}

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);

		setTitle(R.string.title_offers);

		name = null;

		// Missing extras default to 0, and type 0 takes the default shop screen name in onStart.
		overviewType = getIntent().getIntExtra(EXTRA_OVERVIEW_TYPE, 0);
		int id = getIntent().getIntExtra(EXTRA_ID, 0);

		if (getIntent().hasExtra(EXTRA_NAME)) {
			name = getIntent().getStringExtra(EXTRA_NAME);
		}

		// There is no saved-state check, so every onCreate installs a fresh overview fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_main, OfferOverviewFragment.newInstance(this, id, overviewType))
				.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Tracking happens in onStart, so the screen is reported each time it becomes visible, not
		// just once after creation.
		if (!TextUtils.isEmpty(name)) {
			String constant;
			// Only type 1 and the default pattern contain %1$s; the other patterns ignore the
			// slug, so type 2 reports "offers/new" whatever the name is, yet still only when a
			// name was given.
			switch (overviewType) {
				case 1:
					constant = "offers/%1$s";
					break;
				case 2:
					constant = "offers/new";
					break;
				case 3:
					constant = "offers/old";
					break;
				case 8:
					constant = "offers/liked";
					break;
				case 4:
					constant = "offers/exclusive";
					break;
				case 6:
					constant = "card";
					break;
				default:
					constant = "offers/shop/%1$s";
					break;
			}

			// The format uses the configuration's locale, and the slugified name fills %1$s,
			// giving for example "offers/<slug>" for type 1.
			AnalyticsTracker.getInstance(this)
					.trackScreen(String.format(getResources().getConfiguration().locale,
							constant, UrlBuilder.slugify(name)));
		}
	}
}
