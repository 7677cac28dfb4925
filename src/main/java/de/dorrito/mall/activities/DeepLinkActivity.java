/*
 * Routes an incoming VIEW intent to a screen by checking its scheme and host against string
 * resources, reading the type, id and center query parameters, and building an intent for the
 * matching detail screen. It falls back to the main screen when the link is not recognised, lacks
 * data or has a non-numeric id or center. onCreate and onNewIntent both feed handleIntent. Each
 * branch of handleIntent ends in launchAndFinish, so another activity is started and this one
 * finishes. An unfinished onboarding takes precedence over any link target.
 */
package de.dorrito.mall.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.ProductDataType;
import de.dorrito.mall.ui.coupon.CouponDetailActivity;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;

/**
 * Deeplink Activity.
 */
public class DeepLinkActivity extends Activity {

  private static final String TAG = "DeepLinkActivity";
  CenterManager activityComponent;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs before handleIntent so that injected fields are set before any routing
    // happens.
    App.getAppComponent().inject(this);

    handleIntent(getIntent());
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A link delivered to an already running instance is routed the same way; getIntent() is not
    // updated here, so only the passed intent is read.
    handleIntent(intent);
  }

  /**
   * Handles the given intent.
   *
   * @param intent the incoming intent
   */
  private void handleIntent(Intent intent) {

    final String action = intent.getAction();
    final Uri data = intent.getData();

    // Is this an Deeplink?
    if (Intent.ACTION_VIEW.equals(action) && data != null) {

      // Only the exact "http" scheme matches, so an https link with the same host falls through to
      // the main screen.
      boolean isDeepLinkFromHttp =
          "http".equals(data.getScheme()) && getString(R.string.http_deeplink_host).equals(
              data.getHost());
      boolean isDeepLinkFromCustomScheme =
          getString(R.string.custom_deeplink_scheme).equals(data.getScheme()) && getString(
              R.string.custom_deeplink_host).equals(data.getHost());
      if (isDeepLinkFromHttp || isDeepLinkFromCustomScheme) {
        Uri deepLinkUri = Uri.parse(data.toString());
        timber.log.Timber.d("process uri '%s'", deepLinkUri.toString());

        // extract parameter
        String type = deepLinkUri.getQueryParameter("t");
        timber.log.Timber.d("type '%s'", type);

        // A missing or empty t leaves the type null, which the check further down sends to the
        // main screen.
        final ProductDataType productDataType = TextUtils.isEmpty(type) ? null : ProductDataType.fromString(type);

        String id = deepLinkUri.getQueryParameter("i");
        String centerId = deepLinkUri.getQueryParameter("centerId");

        // Fall back to the short parameter name
        if (centerId == null) {
          // The short name is used only when "centerId" is absent; "?centerId=&c=5" yields an
          // empty string, which ignores c=5 and then gets the default center below.
          centerId = deepLinkUri.getQueryParameter("c");
        }

        // Open onboarding if not completed yet
        if (!Prefs.getInstance().isOnboardingDone()) {

          // Open onboarding
          final Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
          // The link's type and ids are not passed on, so after onboarding the user does not reach
          // the linked item.
          launchAndFinish(splashIntent);
          return;
        }

        // Use default centerId if no centerId given
        if (TextUtils.isEmpty(centerId)) {
          // Stored as a string so that it goes through the same Integer.parseInt path as a center
          // taken from the link.
          centerId = String.valueOf(FeatureFlags.getCenterId());
        }

        // Fall back if there is no data
        if (productDataType == null || (TextUtils.isEmpty(id) && ProductDataType.VOUCHER != productDataType)) {
          timber.log.Timber.d("productDataType is null '%s'", productDataType);
          openMainActivity();
          return;
        }

        // Every Integer.parseInt on id and centerId runs inside this try, so "?i=abc" ends up on
        // the main screen instead of crashing; the VOUCHER branch parses nothing, so a missing id
        // is fine there.
        try {
          final Intent targetIntent;

          // Open relevant site
          switch (productDataType) {
            case COUPON:
              timber.log.Timber.d("COUPON");
              targetIntent = new Intent(getApplicationContext(), CouponDetailActivity.class);
              // Example: "?i=12&c=3" with a coupon type opens coupon 12 in center 3, flagged as
              // opened from a deep link.
              targetIntent.putExtra("de.dorrito.mall.prod.COUPON_ID", Integer.parseInt(id));
              targetIntent.putExtra("de.dorrito.mall.CENTER_ID", Integer.parseInt(centerId));
              targetIntent.putExtra("de.dorrito.mall.CALLED_VIA_DEEPLINK", true);
              break;

            case VOUCHER:
              timber.log.Timber.d("VOUCHER");
              targetIntent = new Intent(getApplicationContext(), MainActivity.class);
              targetIntent.putExtra("de.dorrito.mall.prod.SWITCH_TO_VOUCHER", true);
              break;

            case NEWS:
            case EVENT:
              timber.log.Timber.d("NEWS");
              targetIntent = new Intent(getApplicationContext(), NewsEventsDetailActivity.class);
              // NEWS and EVENT share one screen; the type extra is "news" only when the type's key
              // is "news", and "event" otherwise.
              targetIntent.putExtra("de.dorrito.mall.NEWS_EVENT_TYPE",
                  "news".equals(productDataType.getKey()) ? "news" : "event");
              targetIntent.putExtra("de.dorrito.mall.NEWS_EVENT_ID", Integer.parseInt(id));
              targetIntent.putExtra("de.dorrito.mall.CENTER_ID", Integer.parseInt(centerId));
              targetIntent.putExtra("de.dorrito.mall.CALLED_VIA_DEEPLINK", true);
              break;

            case CLICK_AND_COLLECT_VOUCHER:
            case CLICK_AND_COLLECT:
              timber.log.Timber.d("CLICK_AND_COLLECT | CLICK_AND_COLLECT_VOUCHER");
              targetIntent = new Intent(getApplicationContext(), OfferDetailActivity.class);
              // The click-and-collect flag is what separates these two types from a plain OFFER,
              // which opens the same detail screen without it.
              targetIntent.putExtra("de.dorrito.mall.prod.IS_CNC", true);
              targetIntent.putExtra("de.dorrito.mall.prod.OFFER_ID", Integer.parseInt(id));
              targetIntent.putExtra("de.dorrito.mall.CENTER_ID", Integer.parseInt(centerId));
              targetIntent.putExtra("de.dorrito.mall.CALLED_VIA_DEEPLINK", true);
              break;

            case OFFER:
              timber.log.Timber.d("OFFER");
              targetIntent = new Intent(getApplicationContext(), OfferDetailActivity.class);
              targetIntent.putExtra("de.dorrito.mall.prod.OFFER_ID", Integer.parseInt(id));
              targetIntent.putExtra("de.dorrito.mall.CENTER_ID", Integer.parseInt(centerId));
              targetIntent.putExtra("de.dorrito.mall.CALLED_VIA_DEEPLINK", true);
              break;

            default:
              // Any other parsed type opens the main screen with no extras apart from the push
              // marker added below.
              targetIntent = new Intent(getApplicationContext(), MainActivity.class);
              break;
          }

          // The push marker is forwarded only when the incoming intent carries it as true.
          if (intent.hasExtra("de.dorrito.mall.prod.extra_is_push") && intent.getBooleanExtra("de.dorrito.mall.prod.extra_is_push", false)) {
            targetIntent.putExtra("de.dorrito.mall.prod.extra_is_push", true);
          }

          launchAndFinish(targetIntent);
        } catch (NumberFormatException e) {
          // in case the paramater could not be converted, ignore deeplink information
          timber.log.Timber.e(e, "parameter id or centerId could not be parsed.");
          openMainActivity();
        }
      } else {
        openMainActivity();
      }
    } else {
      // no deeplink detected
      openMainActivity();
    }
  }

  /**
   * Start the MainActivity.
   */
  private void openMainActivity() {
    final Intent targetIntent = new Intent(getApplicationContext(), MainActivity.class);
    // launchAndFinish starts the target and then finishes this activity, so back from the target
    // does not return to this routing screen.
    launchAndFinish(targetIntent);
  }

  /**
   * Launch the given intent and destroy this instance.
   *
   * @param intent the intent to launch
   */
  private void launchAndFinish(Intent intent) {
    // Kick off target activity
    startActivity(intent);
    // This activity can be destroyed now
    finish();
  }
}
