/*
 * Hosts VoucherProfileFragment so a user can complete the profile before redeeming a voucher. The
 * caller passes the voucher in the intent built by createIntent and gets RESULT_OK once the
 * fragment saves. Leaving through Up or Back without a saved profile records a cancel event.
 */
package de.dorrito.mall.ui.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.BaseMallActivity;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.ui.profile.BaseProfileFragment;
import de.dorrito.mall.util.AnalyticsTracker;

public class VoucherProfileActivity extends BaseMallActivity {

    public static Intent createIntent(Context context, Voucher voucher) {
        Intent intent = new Intent(context, VoucherProfileActivity.class);
        // The voucher travels under the same key that VoucherListFragment uses for its result
        // extra.
        intent.putExtra("android.support.v7.appcompat.EXTRA_VOUCHER", voucher);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
        setContentView(R.layout.activity_with_fix_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.voucher_info_title);

        // On recreation the fragment manager restores the existing fragment; replacing it would
        // swap in a fresh instance.
        if (savedInstanceState == null) {
            VoucherProfileFragment fragment = VoucherProfileFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            // Up tracks a possible cancel and finishes like Back, without setting a result here.
            notifyProfileCanceled();
            finish();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        notifyProfileCanceled();
        super.onBackPressed();
    }

    private void notifyProfileCanceled() {
        // The cast assumes content_frame holds a BaseProfileFragment; if no fragment is present,
        // tracking is skipped.
        BaseProfileFragment fragment = (BaseProfileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (fragment != null && !fragment.isProfileSaved()) {
            AnalyticsTracker.getInstance(this)
                    .trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_CANCELED);
        }
    }

}
