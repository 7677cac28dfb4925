/*
 * Adds the splash visuals and the onReady step to the base start-up flow. onCreate starts the zoom
 * animation and tries to show the center logo from the offline image cache only, recording the
 * outcome in logoCached. When the base class calls onReady, the logo is loaded with network access
 * and navigation follows its outcome.
 */
package de.dorrito.mall.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.net.OkHttpDownloader;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;

public class SplashActivity extends BaseSplashActivity {

	private boolean logoCached;
	private ImageView centerLogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injected first: with a fresh remote config the base class goes on to load the user and
		// center at once, from within super.onCreate.
		App.getAppComponent().inject(this);
		super.onCreate(savedInstanceState);

		centerLogo = (ImageView) findViewById(R.id.splash_center_logo);

		logoView2.setImageResource(R.drawable.ic_logo_splashscreen);
		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		logoView2.startAnimation(animation);
		// Same quarter-height bottom padding as the progress bar, so the logo and the spinner sit
		// at the same height.
		centerLogo.setPadding(0, 0, 0, (int) (getResources().getDisplayMetrics().heightPixels * .25f));

		loadSplashImage(false);
	}

	@Override
	protected void onReady() {
		// A center id of -1 skips the logo and navigates at once.
		if (FeatureFlags.getCenterId() != -1) {
			loadSplashImage(true);
		} else {
			navigateNext(false);
		}
	}

	private void loadSplashImage(final boolean navigateNext) {
		final String logoUrl = Prefs.getInstance().getCenterRemoteUrl();
		// An empty URL leaves the center logo hidden; the network pass then navigates at once.
		if (TextUtils.isEmpty(logoUrl)) {
			if (navigateNext) {
				navigateNext(false);
			}
			return;
		}

		final com.squareup.picasso.Callback.EmptyCallback callback = new com.squareup.picasso.Callback.EmptyCallback() {
			@Override
			public void onSuccess() {
				progressBar.setVisibility(View.GONE);
				centerLogo.setVisibility(View.VISIBLE);
				if (navigateNext) {
					SplashActivity.this.onSuccess();
				}
			}

			@Override
			public void onError() {
				// A failed network load still navigates, but without the 2000 ms delay.
				navigateNext(false);
			}
		};

		if (navigateNext) {
			// The network load uses its own Picasso instance with an OkHttpDownloader instead of
			// the shared instance used for the cache-only attempt.
			final com.squareup.picasso.Picasso.Builder builder = new com.squareup.picasso.Picasso.Builder(this);
			final OkHttpDownloader downloader = new OkHttpDownloader(getApplicationContext());
			builder.downloader(downloader);
			final com.squareup.picasso.Picasso picasso = builder.build();
			// logoCached is true only if the offline load succeeded before onReady ran; then the
			// logo is already shown, fetch only refreshes the cache, and navigation starts through
			// onSuccess.
			if (logoCached) {
				picasso.load(logoUrl).fetch();
				onSuccess();
			} else {
				picasso.load(logoUrl).into(centerLogo, callback);
			}
		} else {
			// first try to show the logo from the offline cache only
			com.squareup.picasso.Picasso.with(this).load(logoUrl).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE)
					.into(centerLogo, new com.squareup.picasso.Callback() {
						@Override
						public void onSuccess() {
							progressBar.setVisibility(View.GONE);
							logoCached = true;
						}

						@Override
						public void onError() {
							logoCached = false;
						}
					});
		}
	}

	/**
	 * Also reveals the center logo, which the cached path never does through an image callback.
	 */
	@Override
	public void onSuccess() {
		super.onSuccess();
		centerLogo.setVisibility(View.VISIBLE);
	}
}
