/*
 * Hosts RedeemVoucherFragment for the voucher passed as a parcelable intent extra.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.RedeemVoucherFragment;
import de.dorrito.mall.models.Voucher;

public class RedeemVoucherActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);

        // The voucher is passed straight to the fragment, even when the extra is missing.
        Voucher voucher = getIntent().getParcelableExtra("de.dorrito.mall.REDEEM_VOUCHER");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_main, RedeemVoucherFragment.newInstance(this, voucher))
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secondary;
    }
}
