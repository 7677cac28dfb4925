/*
 * Shows the news and events list by placing a news fragment in the main container under the
 * news-and-events title, once dependency injection has run.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.NewsFragment;

public class NewsEventsOverviewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);

		setTitle(R.string.title_news_events);

		// With no saved-state check, a recreated activity replaces the restored fragment with a
		// fresh one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container_main, NewsFragment.newInstance(this))
				.commit();
	}
}
