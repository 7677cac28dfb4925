/*
 * Shows a center page, named by the "webview_page" argument, fetched as HTML from the API and
 * rendered in a WebView. onCreate injects the repositories and reads the page name. onCreateView
 * builds the layout and adds an extra control for three known pages. onActivityCreated starts the
 * asynchronous fetch with this fragment as the Retrofit callback. A response with text is
 * formatted and loaded; an empty result or a failure shows the error container, whose retry button
 * fetches again. Links tapped in the page are handed to other apps.
 */
package de.dorrito.mall.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.HtmlContent;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.HtmlFormatter;
import de.dorrito.mall.util.NetworkUtils;
import de.dorrito.mall.util.ParkingUtils;
import de.dorrito.mall.util.Prefs;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebPageFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Callback<MetaDataWrapper<HtmlContent>> {
	/**
	 * These fields are package-private so the members injector in this package can set them during
	 * the inject call in onCreate.
	 */
	EceApiRepository apiRepository;
	UserSession userDataRepository;
	CenterManager centerConfigRepository;

	private WebView webView;
	private View progressView;
	private TextView errorTextView;
	private View errorContainer;
	private String pageName;
	private View contentContainer;
	private CompoundButton optOutCheckBox;

	public static WebPageFragment newInstance(String pageName) {
		Bundle bundle = new Bundle();
		bundle.putString("webview_page", pageName);
		WebPageFragment fragment = new WebPageFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before loadPage uses apiRepository in onActivityCreated.
		App.getAppComponent().inject(this);
		pageName = getArguments().getString("webview_page");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_webview, container, false);
		Toolbar toolbar = (Toolbar) root.findViewById(R.id.webview_fragment_toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if(ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(true);
		}

		errorContainer = root.findViewById(R.id.error_container);
		errorTextView = (TextView) root.findViewById(R.id.error_text_tv);
		root.findViewById(R.id.action_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry hides the error and fetches again without making the progress view
				// visible.
				errorContainer.setVisibility(View.GONE);
				loadPage(pageName);
			}
		});
		progressView = root.findViewById(R.id.webview_fragment_progressbar);
		webView = (WebView) root.findViewById(R.id.webview);
		contentContainer = root.findViewById(R.id.webview_fragment_content_container);
		ViewGroup headerContainer = (ViewGroup) root.findViewById(R.id.webview_fragment_webview_header_container);
		ViewGroup footerContainer = (ViewGroup) root.findViewById(R.id.webview_fragment_webview_footer_container);

		// pageName must be non-null, since a switch on a null String throws NullPointerException.
		// Names other than these three add nothing.
		switch(pageName) {
			case "contact":
				// Inflating with a parent attaches the layout and returns the parent, so
				// findViewById searches the container.
				Button button = (Button) inflater.inflate(R.layout.button_feedback_colored, footerContainer).findViewById(R.id.feedback_btn);
				button.setOnClickListener(this);
				break;
			case "app_privacy":
				ViewGroup metaDataContainer = (ViewGroup) inflater.inflate(R.layout.analytics_opt_out, footerContainer);
				optOutCheckBox = (CompoundButton) metaDataContainer.findViewById(R.id.analytics_opt_out_cb);
				// The saved state is applied before the listener is attached, so it does not
				// trigger a write back to Prefs.
				optOutCheckBox.setChecked(Prefs.getInstance().isOptedOut());
				optOutCheckBox.setOnCheckedChangeListener(this);
				break;
			case "location":
				TextView mapsButton = (TextView) inflater.inflate(R.layout.button_flat_full_width, headerContainer).findViewById(R.id.fullscreen_button_flat_bt);
				mapsButton.setText(R.string.center_calc_route);
				mapsButton.setOnClickListener(this);
				break;
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Content is revealed and progress hidden only once the WebView has finished
				// rendering the page.
				contentContainer.setVisibility(View.VISIBLE);
				progressView.setVisibility(View.INVISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// Returning true for every link keeps the WebView on the fetched page. Each
					// link is offered to other apps through ACTION_VIEW.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// No installed app handles this link, so it is ignored.
				}
				return true;
			}
		});
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadPage(pageName);
	}

	@Override
	public void onResponse(Call<MetaDataWrapper<HtmlContent>> call, Response<MetaDataWrapper<HtmlContent>> response) {
		// The response can arrive after the fragment was detached; the views and context are then
		// left alone.
		if(!isAdded()) {
			return;
		}
		MetaDataWrapper<HtmlContent> htmlContentWrapper = response.body();
		// A missing body, missing data or empty text counts as an error.
		if(htmlContentWrapper == null || htmlContentWrapper.getData() == null || TextUtils.isEmpty(htmlContentWrapper.getData().getText())) {
			showError();
		} else {
			String data = HtmlFormatter.formatHtml(htmlContentWrapper.getData().getText());
			// The asset base URL lets relative references in the HTML resolve against the app's
			// assets.
			webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
		}
	}

	@Override
	public void onFailure(Call<MetaDataWrapper<HtmlContent>> call, Throwable t) {
		if(isAdded()) {
			timber.log.Timber.e(t);
			showError();
		}
	}

	@Override
	public void onClick(View view) {
		// The center config serves both buttons: the feedback address and center id, or the route
		// target.
		CenterConfig config = this.centerConfigRepository.getConfig();
		switch(view.getId()) {
			case R.id.feedback_btn:
				AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.FEEDBACK);
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", config.getFeedbackEmail(), null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.center_feedback_subject));
				String emailBoilerPlate = this.getString(R.string.center_feedback);
				UserData userData = this.userDataRepository.getUserData();
				// The user id falls back to 0 when there is no user data or no user.
				int userID = userData != null && userData.getUser() != null ? userData.getUser().getId() : 0;
				// The boilerplate receives the center id first and the user id second, both as
				// strings.
				String emailText = String.format(Locale.getDefault(), emailBoilerPlate, String.valueOf(config.getId()), String.valueOf(userID));
				emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
				this.startActivity(emailIntent);
				break;
			case R.id.fullscreen_button_flat_bt:
				ParkingUtils.showRoute(this.getActivity(), config);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		int id = compoundButton.getId();
		switch(id) {
			// Only the opt-out checkbox is handled.
			case R.id.analytics_opt_out_cb:
				this.updateAnalyticsOptOut();
				break;
		}
	}

	private void loadPage(String pageName) {
		// The page is requested for the current center.
		int centerId = FeatureFlags.getCenterId();
		// enqueue runs the request asynchronously; Retrofit on Android delivers onResponse and
		// onFailure on the main thread.
		apiRepository.fetchCenterPage(centerId, pageName)
				.enqueue(this);
	}

	private void updateAnalyticsOptOut() {
		// The checkbox's current state is stored as the opt-out preference.
		Prefs.getInstance().setOptedOut(getActivity(), optOutCheckBox.isChecked());
	}

	private void showError() {
		// GONE, unlike INVISIBLE, frees the layout space of the content and the progress view for
		// the error container.
		contentContainer.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
		if (NetworkUtils.isConnected(getContext())) {
			errorTextView.setText(R.string.error_1001_message);
		} else {
			errorTextView.setText(R.string.error_no_internet);
		}
		errorContainer.setVisibility(View.VISIBLE);
	}
}
