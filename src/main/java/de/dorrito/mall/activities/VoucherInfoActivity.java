/*
 * Hosts the voucher list fragment under a toolbar whose up arrow closes the screen; start opens it
 * for a result.
 */
package de.dorrito.mall.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.ui.voucher.VoucherListFragment;

public class VoucherInfoActivity extends BaseMallActivity {

	/**
	 * Started with request code 7319, so the calling activity can recognise this screen's result
	 * in its onActivityResult.
	 */
	public static void start(final Activity activity) {
		Intent intent = new Intent(activity, VoucherInfoActivity.class);
		activity.startActivityForResult(intent, 7319);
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

		// The fragment gets this activity through newInstance and replaces whatever the content
		// frame held.
		final VoucherListFragment voucherFragment = (VoucherListFragment) VoucherListFragment.newInstance(this);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.content_frame, voucherFragment)
			.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up finishes instead of navigating to a parent activity.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
