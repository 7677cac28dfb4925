/*
 * Hosts the coupon detail fragment in the secondary layout and swaps in the redeemed confirmation
 * once a redemption is reported. onCreate injects dependencies and reads the coupon id and push
 * flag from the start intent. It passes these to the fragment as arguments, together with the
 * center id, the deep-link flag and an optional image URL. Up either finishes, rebuilds the parent
 * stack after a deep link, or finishes after the transition.
 */
package de.dorrito.mall.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.BaseActivity;

public class CouponDetailActivity extends BaseActivity implements RedeemListener {
	@Override protected int getLayoutId() {
		return R.layout.activity_secondary;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);
		setTitle(R.string.title_coupon_detail);

		Intent intent = getIntent();
		// Falls back to 0 when the extra is missing, and the fragment receives that value
		// unchanged.
		int couponId = intent.getIntExtra("de.dorrito.mall.prod.COUPON_ID", 0);

		Bundle args = new Bundle();
		args.putInt("de.dorrito.mall.prod.COUPON_ID", couponId);
		// centerId and calledViaDeepLink come from BaseMallActivity, imageUrl from BaseActivity; all
		// three are read from the start intent.
		args.putInt("de.dorrito.mall.CENTER_ID", centerId);
		args.putBoolean("de.dorrito.mall.CALLED_VIA_DEEPLINK", calledViaDeepLink);
		args.putBoolean("de.dorrito.mall.prod.extra_is_push", intent.getBooleanExtra("de.dorrito.mall.prod.extra_is_push", false));
		// The key is only written when a URL exists, so without one the arguments hold no entry
		// for it.
		if (imageUrl != null) {
			args.putString("de.dorrito.mall.OFFER_IMAGE_URL", imageUrl);
		}

		// After recreation the fragment manager restores the existing fragment, so adding another
		// here would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = CouponDetailFragment.newInstance(this, args);
			getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment, "TAG.CouponDetailFragment").commit();
		}
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// With entries on the back stack, up closes the whole activity instead of popping
				// them.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					this.finish();
				} else {
					if (calledViaDeepLink) {
						// A deep-linked start has no parent in its task, so the parent chain is
						// built and launched instead of simply finishing.
						Intent upIntent = NavUtils.getParentActivityIntent(this);
						TaskStackBuilder.create((Context) this).addNextIntentWithParentStack(upIntent).startActivities();
					} else {
						android.support.v4.app.ActivityCompat.finishAfterTransition(this);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onRedeemed() {
		// Replaces the detail without a back-stack entry, so neither back nor up returns to the
		// detail fragment.
		Fragment fragment = CouponRedeemedFragment.newInstance(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.container_main, fragment, "TAG.CouponRedeemedConfirmationFragment").commit();
	}
}
