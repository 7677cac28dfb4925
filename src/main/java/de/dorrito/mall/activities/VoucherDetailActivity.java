/*
 * Shows one voucher, read as a Parcelable from the intent extra, in a VoucherDetailFragment placed
 * in the main container of the secondary layout.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.fragments.VoucherDetailFragment;
import de.dorrito.mall.models.Voucher;

public class VoucherDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		App.getAppComponent().inject(this);

		// A missing extra gives null, which is passed to the fragment as is.
		final Voucher voucher = getIntent().getParcelableExtra("de.dorrito.mall.INFO_VOUCHER");
		final VoucherDetailFragment fragment = (VoucherDetailFragment) VoucherDetailFragment.newInstance(this, voucher);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.container_main, fragment)
			.commit();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_secondary;
	}
}
