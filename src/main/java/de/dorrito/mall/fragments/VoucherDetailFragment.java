/*
 * Shows one voucher's title, description and image, reusing the base class's switching between
 * content, error and progress views. onCreateView makes the toolbar the action bar, looks up the
 * views and starts the image load at once. bindContent fills in the text and shows the content.
 * Because this class never adds to items, the base class calls bindContent on every
 * onActivityCreated. On API 21 and above, onViewCreated names the image for a shared-element
 * return transition, and onStart reports a screen name to analytics.
 */
package de.dorrito.mall.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.UrlBuilder;

/**
 * Detail screen for a single voucher. The voucher is passed as a parcelable argument under
 * "de.dorrito.mall.INFO_VOUCHER", and the content is bound straight from it with no network load.
 */
public class VoucherDetailFragment extends BaseContentFragment {

  private View contentView2;
  private ImageView imageView;
  private View errorContainer;
  private ProgressBar progressBar;
  private TextView titleView;
  private TextView descriptionView;

  private Voucher voucher;

  /**
   * The public no-argument constructor is what Fragment.instantiate and the framework use to
   * create or recreate this fragment.
   */
  public VoucherDetailFragment() {
  }

  public static Fragment newInstance(Context context, Voucher voucher) {
    Bundle args = new Bundle();
    args.putParcelable("de.dorrito.mall.INFO_VOUCHER", voucher);
    // Fragment.instantiate creates the fragment by class name and attaches args, so the voucher
    // comes back from the arguments after recreation.
    return Fragment.instantiate(context, VoucherDetailFragment.class.getName(), args);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is null when the argument is missing; the null checks below cover the title and the
    // image.
    voucher = getArguments().getParcelable("de.dorrito.mall.INFO_VOUCHER");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_voucher_detail, container, false);
    Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowHomeEnabled(true);
    }
    contentView2 = view.findViewById(R.id.main_content);
    imageView = (ImageView) view.findViewById(R.id.fragment_detail_image);
    errorContainer = view.findViewById(R.id.error_container);
    progressBar = (ProgressBar) view.findViewById(R.id.progress_indicator_pb);
    // This private onAction only loads the image. It is separate from the base class's private
    // onAction, which switches to the error state.
    onAction();
    titleView = (TextView) view.findViewById(R.id.voucher_title);
    descriptionView = (TextView) view.findViewById(R.id.voucher_text);
    return view;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // super reads the content, error and progress views through the getters below, so those fields
    // must already be set by onCreateView.
    super.onViewCreated(view, savedInstanceState);
    // The name pairs this image with a shared element of the same name during the transition.
    ViewCompat.setTransitionName(imageView, "transition_voucher_image");
    // The transition calls are guarded because the framework transition APIs exist only from API
    // 21.
    if (Build.VERSION.SDK_INT >= 21) {
      this.setSharedElementReturnTransition(TransitionInflater.from(this.getActivity())
              .inflateTransition(R.transition.change_image_trans));
      this.setExitTransition(TransitionInflater.from(this.getActivity())
              .inflateTransition(android.R.transition.fade));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getView() != null) {
      // The navigation icon becomes a close icon tinted white; the drawable is wrapped so
      // DrawableCompat can tint it on older versions.
      Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
      Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(),
              R.drawable.ic_close_black_24dp));
      DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), android.R.color.white));
      toolbar.setNavigationIcon(drawable);
    }
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
    if (voucher != null) {
      // The activity title is set only when a voucher is present.
      getActivity().setTitle(getString(R.string.voucher_detail_title));
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The screen name is "voucher/" followed by the slugified title, formatted with the device's
    // configured locale.
    String screenName = String.format(getResources().getConfiguration().locale, "voucher/%1$s", UrlBuilder.slugify(voucher.getTitle()));
    AnalyticsTracker.getInstance(getContext()).trackScreen(screenName);
  }

  @Override
  protected void bindContent() {
    // Binding is synchronous and needs no network, so this path never reaches the error state.
    titleView.setText(voucher.getTitle());
    descriptionView.setText(voucher.getDescription());
    showContent();
  }

  @Override
  protected View getContentView() {
    // The getters are called from the base class's onViewCreated and return views found in
    // onCreateView.
    return contentView2;
  }

  @Override
  protected View getErrorView() {
    return errorContainer;
  }

	@Override
	protected View getProgressView() {
		return progressBar;
	}

  private void onAction() {
    // A voucher with a non-empty image URL loads it; otherwise a placeholder is shown. Both fit
    // and center-crop into the image view.
    if (voucher != null && !TextUtils.isEmpty(voucher.getImageUrl())) {
      com.squareup.picasso.Picasso.with(imageView.getContext()).load(voucher.getImageUrl()).fit().centerCrop().into(imageView);
    } else {
      com.squareup.picasso.Picasso.with(imageView.getContext()).load(R.drawable.teaser_image_placeholder).fit().centerCrop().into(imageView);
    }
  }

	@Override
	protected int getRetryButtonId() {
		// The id is used to find the retry button inside the error container and to match clicks
		// on it in the base class.
		return R.id.action_retry;
	}
}
