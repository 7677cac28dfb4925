/*
 * Shows the page at the intent's URL in a WebPageFragment, titled from a string resource id extra.
 * Each time the screen starts, it reports a screen view chosen by the type extra.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.WebPageFragment;
import de.dorrito.mall.util.AnalyticsTracker;

public class WebviewActivity extends BaseActivity {

	private int webviewType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.getAppComponent().inject(this);

		final int title = getIntent().getIntExtra("webview_title", 0);
		// Defaults to -1 when the extra is missing; that value matches no case below, so nothing
		// is tracked.
		webviewType = getIntent().getIntExtra("webview_type", -1);
		setTitle(title);

		final String pageUrl = getIntent().getStringExtra("webview_page");
		final WebPageFragment fragment = WebPageFragment.newInstance(pageUrl);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container_main, fragment)
			.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		final AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		// Runs in onStart, so each return to the screen is tracked again; for example, type 1003
		// logs more/contact.
		switch (webviewType) {
			case 1000:
				tracker.trackScreen("more/openingtimes");
				break;
			case 1001:
				tracker.trackScreen("more/arrival-parking");
				break;
			case 1002:
				tracker.trackScreen("more/legal");
				break;
			case 1003:
				tracker.trackScreen("more/contact");
				break;
			case 1004:
				tracker.trackScreen("more/imprint");
				break;
			case 1005:
				tracker.trackScreen("more/privacy");
				break;
			case 1006:
				tracker.trackScreen("more/terms");
				break;
			default:
				break;
		}
	}
}
