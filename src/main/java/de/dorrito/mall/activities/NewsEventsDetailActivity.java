/*
 * Shows one news item or event by id in a detail fragment and titles the screen from the type
 * extra. On up, it either starts the parent with its task stack when calledViaDeepLink is set, or
 * finishes with its exit transition.
 */
package de.dorrito.mall.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.NewsEventDetailFragment;

/**
 * NewsEventsDetailActivity displays a single news or event.
 */
public class NewsEventsDetailActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    App.getAppComponent().inject(this);

    final Intent intent = getIntent();

    // A missing id becomes 0, and any type other than "news", null included, gets the event title.
    final int newsEventId = intent.getIntExtra("de.dorrito.mall.NEWS_EVENT_ID", 0);
    final String newsEventType = intent.getStringExtra("de.dorrito.mall.NEWS_EVENT_TYPE");

    if ("news".equals(newsEventType)) {
      setTitle(R.string.news);
    } else {
      setTitle(R.string.event);
    }

    // The push flag set by deep-link routing is read here and handed to the fragment with the
    // other values.
    final boolean isPush = intent.getBooleanExtra("de.dorrito.mall.prod.extra_is_push", false);

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container_main,
            NewsEventDetailFragment.newInstance(this, newsEventType, newsEventId, imageUrl, centerId, calledViaDeepLink, isPush))
        .commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Called via deeplink: start the parent activity together with its task stack
        if (calledViaDeepLink) {
          // A deep-link launch can lack the app's own screens beneath it, so the parent intent and
          // its declared parents are started as a new stack, and up stays inside the app.
          final Intent upIntent = android.support.v4.app.NavUtils.getParentActivityIntent(this);
          android.support.v4.app.TaskStackBuilder.create((Context) this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
          // finishAfterTransition plays the reverse shared-element transition where the platform
          // supports it, and otherwise just finishes.
          android.support.v4.app.ActivityCompat.finishAfterTransition(this);
        }
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
