/*
 * Shows a coupon's barcode image, loaded with Picasso, over a root background that pulses between
 * white and a cyan color. A fullscreen control locks the screen to landscape. Back and up first
 * return it to portrait before they leave. The requested orientation is kept in the instance state
 * so it is applied again after recreation. Leaving with back needs two presses within two seconds.
 */
package de.dorrito.mall.ui.coupon;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Coupon;

import java.util.concurrent.TimeUnit;

public class BarcodeActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Last orientation requested through setLandscape, which onSaveInstanceState stores;
	 * isLandscape reads the real orientation separately.
	 */
	private boolean landscape;
	private ObjectAnimator backgroundAnimator;
	private Toast exitToast;
	/**
	 * Wall-clock time of the press that last showed the exit toast; it starts at 0, so the first
	 * press in portrait always shows the toast.
	 */
	private long lastBackPressTime;

	/**
	 * The coupon travels as a Parcelable extra under the same key that onCreate reads, so the two
	 * keys must change together.
	 */
	public static Intent createIntent(Context context, Coupon coupon) {
		Intent intent = new Intent(context, BarcodeActivity.class);
		intent.putExtra("de.dorrito.mall.prod.EXTRA_COUPON", coupon);
		return intent;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A first start defaults to portrait; after recreation the saved request is applied before
		// the layout is inflated.
		landscape = savedInstanceState != null && savedInstanceState.getBoolean("de.dorrito.mall.prod.LANDSCAPE");
		setLandscape(landscape);
		setContentView(R.layout.activity_barcode);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		Intent data = getIntent();
		// There is no null check, so the activity must be started with this extra, for example
		// through createIntent, or the next line throws.
		Coupon coupon = data.getParcelableExtra("de.dorrito.mall.prod.EXTRA_COUPON");
		ImageView barcode = (ImageView) findViewById(R.id.barcode_iv);
		Picasso.with(this).load(coupon.getImage()).into(barcode);

		View redeem = this.findViewById(R.id.barcode_redeem_coupon_btn);
		if (redeem != null) {
			redeem.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Redeeming only closes this screen; no result is set for the caller.
					finish();
				}
			});
		}

		View fullscreen = this.findViewById(R.id.barcode_fullscreen_tv);
		if (fullscreen != null) {
			fullscreen.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// This only requests the orientation; back and up later undo it by checking
					// the real configuration.
					setLandscape(true);
				}
			});
		}

		// Animates the root background from opaque white to cyan_30, interpolating each ARGB
		// channel. Each direction takes one second, and it reverses forever until onDestroy
		// cancels it.
		backgroundAnimator =
				ObjectAnimator.ofObject(findViewById(R.id.barcode_root), "backgroundColor", new ArgbEvaluator(), 0xFFFFFFFF,
						android.support.v4.content.ContextCompat.getColor(this, R.color.cyan_30));
		backgroundAnimator.setDuration(TimeUnit.SECONDS.toMillis(1));
		backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
		backgroundAnimator.setRepeatMode(ValueAnimator.REVERSE);
		backgroundAnimator.start();
	}

	@Override protected void onDestroy() {
		// Cancelled before super so the endless animator stops driving the view once the activity
		// is gone.
		backgroundAnimator.cancel();
		super.onDestroy();
	}

	@Override public void onBackPressed() {
		// In landscape, back only returns to portrait and never counts toward the two-press exit.
		if (isLandscape()) {
			setLandscape(false);
		} else {
			// a second back press within two seconds closes the screen
			if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
				if (exitToast != null) {
					// Hides the hint so it does not stay on screen after the activity closes.
					exitToast.cancel();
				}
				super.onBackPressed();
			} else {
				exitToast = Toast.makeText(this, R.string.close_barcode_screen_toast, Toast.LENGTH_SHORT);
				exitToast.show();
				lastBackPressTime = System.currentTimeMillis();
			}
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("de.dorrito.mall.prod.LANDSCAPE", landscape);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up mirrors back from landscape, but from portrait it closes at once without the
				// two-press confirmation.
				if (isLandscape()) {
					setLandscape(false);
				} else {
					finish();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private boolean isLandscape() {
		// Uses the current configuration, not the saved flag, so it reflects what the device is
		// showing now.
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private void setLandscape(boolean landscape) {
		// SENSOR_LANDSCAPE allows either landscape direction; false locks portrait instead of
		// releasing the lock.
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.landscape = landscape;
	}
}
