/*
 * Base fragment for choosing a shopping center from a list shown alphabetically, by country or by
 * distance from the device. loadCenters fetches the centers, again when retry is pressed.
 * refreshCenters groups them by country into centersByCategory and fills the adapter. Each spinner
 * choice in onItemSelected then replaces the items below the chooser item. Choosing nearby runs
 * permission, location-settings and location callbacks in turn until sortByDistance can fill the
 * list; a refused permission or setting puts the spinner back on its previous choice. Subclasses
 * add their own rows through addCategoryItems and buildItems and handle a picked center in
 * onCategorySelected.
 */
package de.dorrito.mall.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.adapters.FilterableAdapter;
import de.dorrito.mall.adapters2.SpinnerDelegate;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterFloor;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.rest.CentersSubscriber;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.views.TeaserItemDecoration;
import de.dorrito.mall.viewmodels.CountryCategoryModel;
import de.dorrito.mall.viewmodels.ProgressbarModel;
import de.dorrito.mall.viewmodels.SpinnerCategoryChooserModel;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.viewmodels.ViewModelBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import rx.schedulers.Schedulers;

public abstract class CenterSwitchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
		com.google.android.gms.common.api.ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener, TeaserListener {

	/**
	 * Request code for the location settings resolution dialog; onActivityResult acts only on this
	 * code.
	 */
	private static final int RC_LOCATION_SETTINGS = 1;
	/**
	 * Request code for the fine location permission request handled in onRequestPermissionsResult.
	 */
	private static final int RC_LOCATION_PERMISSION = 0;

	@Inject EceApiRepository apiRepository;
	@Inject UserSession dataStore;
	@Inject CenterManager appChecker;
	protected RecyclerView contentList;
	protected FilterableAdapter adapter;
	private View progressView;
	private View errorView;
	private SearchView searchView;
	protected NestedScrollView scrollView;

	/**
	 * Center lists keyed by country code, plus two derived keys: "de.dorrito.mall.NEARBY" (sorted
	 * by distance) and "de.dorrito.mall.ABC" (sorted by city). Code that merges all countries
	 * skips these two keys so no center is counted twice.
	 */
	protected Map<String, List<Center>> centersByCategory;
	/**
	 * Distance in metres from the last used location, keyed by center id. It is filled only as a
	 * side effect of the sortByDistance comparator.
	 */
	protected SparseArray<Float> distances;
	/**
	 * Code of the chosen spinner entry: 3 is alphabetic, 0 is nearby, and any other value is a
	 * country id passed to CountryCategoryModel.toLocale.
	 */
	protected int selectedCategory;
	/**
	 * Id of the current center. It is left out of the shown lists and decides which country
	 * refreshCenters preselects.
	 */
	protected int selectedCenterId;
	/**
	 * Spinner index restored by scrollToCategory when the nearby flow is refused. It is set on
	 * each non-nearby choice and by sortByDistance.
	 */
	private int selectedPosition;
	private com.google.android.gms.common.api.GoogleApiClient googleApiClient;

	private List<Center> allCenters;
	/**
	 * Built in onCreate but run only when subscribed: by loadCenters, and again on each spinner
	 * choice.
	 */
	private rx.Observable<Response<MetaDataWrapper<List<Center>>>> centersRequest;
	private rx.Subscription centersSubscription;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);
		if (googleApiClient == null) {
			googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getContext())
					.addApi(com.google.android.gms.location.LocationServices.API)
					.build();
		}
		centersByCategory = new android.support.v4.util.ArrayMap<>();
		distances = new SparseArray<>();
		this.centersRequest = this.apiRepository.fetchCenterListRx();
		selectedPosition = 0;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_centerswitch_with_search, container, false);

		progressView = view.findViewById(R.id.progress_indicator_pb);
		errorView = view.findViewById(R.id.error_container);
		scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
		searchView = (SearchView) view.findViewById(R.id.search_view);

		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.setIconified(false);
				onSearchOpened();
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override public boolean onQueryTextSubmit(final String query) {
				return false;
			}

			@Override public boolean onQueryTextChange(final String query) {
				filterCenters(query);
				return false;
			}
		});

		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override public boolean onClose() {
				resetAdapter();
				return false;
			}
		});

		View button = view.findViewById(R.id.action_retry);
		button.setOnClickListener(this);

		contentList = (RecyclerView) view.findViewById(R.id.content_rv);
		contentList.setLayoutManager(new LinearLayoutManager(getContext()));
		contentList.setNestedScrollingEnabled(false);
		contentList.addItemDecoration(new TeaserItemDecoration(getContext()));
		contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int viewType = parent.getLayoutManager().getItemViewType(view);

				// view type of the category spinner row
				if (viewType == 7) {
					outRect.top = getResources().getDimensionPixelSize(R.dimen.default_big_padding);
				}
			}
		});

		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCenters();
	}

	@Override public void onDestroyView() {
		// Stops delivery of the center load so onNext and onError do not touch views that are
		// being destroyed.
		if (centersSubscription != null) {
			centersSubscription.unsubscribe();
			centersSubscription = null;
		}
		super.onDestroyView();
	}

	@Override public void onStart() {
		super.onStart();
		googleApiClient.connect();
	}

	@Override public void onStop() {
		// Updates can be removed only through a connected client, so both steps are skipped when
		// the client never connected.
		if (googleApiClient.isConnected()) {
			com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();
		}
		super.onStop();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reached after the resolution dialog started in onResult. OK goes on to fetch a location;
		// any other result resets the spinner and offers a link to the system location settings.
		if (requestCode == RC_LOCATION_SETTINGS) {
			switch (resultCode) {
				case  Activity.RESULT_OK:
					fetchLocation();
					break;
				default:
					scrollToCategory();
					showLocationServiceDialog();
					break;
			}
		}
	}

	@Override public void onRequestPermissionsResult(
			final int requestCode,
			@NonNull final String[] permissions,
			@NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == RC_LOCATION_PERMISSION) {
			// An empty grantResults array counts as a refusal. On refusal the spinner returns to
			// the previous choice and a snackbar links to this app's system settings page.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkLocationSettings();
			} else {
				scrollToCategory();
				Snackbar permissionSnackbar = ViewUtils.makeSnackbar(getActivity(), getString(R.string.center_switch_no_permission), false);
				permissionSnackbar.setAction(R.string.runtime_permission_link_app_settings, new View.OnClickListener() {

					@Override public void onClick(final View v) {
						Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", getContext().getPackageName(), null));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				});
				permissionSnackbar.show();
			}
		}
	}

	/**
	 * In this class the fragment is registered as click listener only on the retry button, so a
	 * click reloads the centers.
	 */
	@Override public void onClick(View v) {
		loadCenters();
	}

	@Override public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
		// Each spinner item is a CountryCategoryModel. Any choice other than nearby (code 0) is
		// remembered as the fallback position and stops pending location updates, since only
		// nearby uses them.
		selectedCategory = ((CountryCategoryModel) parent.getItemAtPosition(position)).getCode();
		if (selectedCategory != 0) {
			selectedPosition = position;

			if (googleApiClient.isConnected()) {
				com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			}
		}

		// The response itself is ignored; the work runs in doOnCompleted, so the list changes only
		// after the request completes without error. Errors are logged and shown in doOnError,
		// which is why the subscriber's error action is empty.
		centersRequest.cache().subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnError(new rx.functions.Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				timber.log.Timber.e(throwable);
				showError();
			}
		}).doOnCompleted(new rx.functions.Action0() {
			@Override
			public void call() {
				if (selectedCategory == 0) {
					onReset();
				} else if (selectedCategory == 3) {
					// getCentersSortedAlphabetically already fills the list once. The selected
					// center is then removed, and updateAdapterItems replaces that content because
					// it first clears everything after the chooser.
					List<Center> centers = getCentersSortedAlphabetically(false);
					removeSelectedCenter(centers);
					updateAdapterItems(centers, false);
				} else {
					String countryCode = CountryCategoryModel.toLocale(selectedCategory).getCountry();
					// The country list is copied so that removing the selected center leaves the
					// stored list whole.
					List<Center> centers = new ArrayList<>(centersByCategory.get(countryCode));
					removeSelectedCenter(centers);
					updateAdapterItems(centers, false);
					adapter.setEnabledState(false);
				}
			}
		}).subscribe(new rx.functions.Action1<Response<MetaDataWrapper<List<Center>>>>() {
			@Override
			public void call(Response<MetaDataWrapper<List<Center>>> response) {
			}
		}, new rx.functions.Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// already handled in doOnError
			}
		});
	}

	@Override
	public void onTeasableBookmark(Teasable teasable) {

	}

	@Override
	public void onTeaserClick(Teasable teasable, View transitionView) {

	}

	@Override
	public void openCenterFloorMap(int position, List<CenterFloor> teaserList) {

	}

	@Override
	public void shareTeasableWithCenter(int position, Teasable teaser) {

	}

	@Override
	public void onOfferLike(Offer offer) {

	}

	@Override
	public void onOfferCheckIn(Offer offer) {

	}

	@Override
	public void onCenterSelectionChanged(int teaserIndex) {
		// Without a stored preference for this index, the subclass handles the pick, and an open
		// search is collapsed and the full list rebuilt. With one, the preference value is used as
		// a package name to launch, or to look up in the store.
		if (!appChecker.hasPreference(teaserIndex)) {
			onCategorySelected(teaserIndex);
			if (!searchView.isIconified()) {
				searchView.onActionViewCollapsed();
				resetAdapter();
			}
		} else {
			openAppOrMarket(appChecker.getPreference(teaserIndex));
		}
	}

	protected abstract void onCategorySelected(int teaserIndex);

	@Override public void onNothingSelected(AdapterView<?> parent) {
	}

	protected void onSearchOpened() {

	}

	@Override public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
		final Status status = locationSettingsResult.getStatus();
		// SUCCESS means the settings already fit, so a location is fetched now.
		// RESOLUTION_REQUIRED shows the system dialog, whose answer comes back under
		// RC_LOCATION_SETTINGS; a failed send is only logged. Any other status resets the spinner.
		switch (status.getStatusCode()) {
			case LocationSettingsStatusCodes.SUCCESS:
				fetchLocation();
				break;
			case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
				try {
					status.startResolutionForResult(getActivity(), RC_LOCATION_SETTINGS);
				} catch (IntentSender.SendIntentException e) {
					timber.log.Timber.d("Error during sending request resolution for location services");
				}
				break;
			default:
				scrollToCategory();
				break;
		}
	}

	@Override
	public void onLocationChanged(@Nullable Location location) {
		// Only the first non-null fix is used. The list is sorted only if nearby is still chosen,
		// and updates are removed either way, so the 1000 ms request made in fetchLocation yields
		// a single fix.
		if (location != null) {
			if (selectedCategory == 0) {
				sortByDistance(location);
			}

			com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
		}
	}

	public void showContent() {
		progressView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		contentList.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves errorView unchanged; loadCenters hides it before calling this.
	 */
	public void showLoading() {
		progressView.setVisibility(View.VISIBLE);
		searchView.setVisibility(View.GONE);
		contentList.setVisibility(View.GONE);
	}

	public void showErrorWithSettings() {
		// The snackbar action finishes the host activity.
		Snackbar errorSnackbar = ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false);
		errorSnackbar.setAction(R.string.center_switch_close_action, new View.OnClickListener() {
			@Override public void onClick(View v) {
				android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
			}
		});
		errorSnackbar.show();
	}

	/**
	 * Removes at most the first center whose id equals selectedCenterId, changing the list in
	 * place.
	 */
	protected void removeSelectedCenter(List<Center> centers) {
		for (Iterator<Center> iterator = centers.iterator(); iterator.hasNext(); ) {
			Center center = iterator.next();
			if (selectedCenterId == center.getId()) {
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * With adapter null, refreshCenters takes its adapter == null branch and calls
	 * addCategoryItems before filling the list. This runs when a search is closed or collapsed.
	 */
	private void resetAdapter() {
		adapter = null;
		contentList.setAdapter(null);
		refreshCenters();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Searches only the rows currently laid out. If the spinner row (view type 7) is not among
	 * them, nothing changes; otherwise the spinner is set back to selectedPosition.
	 */
	private void scrollToCategory() {
		RecyclerView.LayoutManager layoutManager = contentList.getLayoutManager();

		int childCount = layoutManager.getChildCount();
		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			View child = layoutManager.getChildAt(childIndex);
			int viewType = layoutManager.getItemViewType(child);

			// view type of the category spinner row
			if (viewType == 7) {
				SpinnerDelegate.SpinnerViewHolder spinnerViewHolder = (SpinnerDelegate.SpinnerViewHolder) contentList.getChildViewHolder(child);
				Spinner spinner = spinnerViewHolder.getSpinner();
				spinner.setSelection(selectedPosition);
				break;
			}
		}
	}

	private void onReset() {
		// First step of the nearby flow. If fine location permission is missing it is requested
		// and onRequestPermissionsResult continues; otherwise the flow goes straight to the
		// settings check.
		if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, RC_LOCATION_PERMISSION);
		} else {
			checkLocationSettings();
		}
	}

	private void fetchLocation() {
		// Does nothing unless the client is connected and the permission is held.
		if (googleApiClient.isConnected()) {
			if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				Location center = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

				AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.GEOLOCATION_REQUEST);

				// A cached last location is sorted at once. Without one, updates are requested at
				// high accuracy every 1000 ms, the items after the chooser are cleared and a
				// progress row is appended. sortByDistance later removes that row along with
				// everything else after the chooser.
				if (center != null) {
					sortByDistance(center);
				} else {
					LocationRequest locationRequest = LocationRequest.create();
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
					locationRequest.setInterval(1000L);
					locationRequest.setFastestInterval(1000L);
					com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

					removeCategoryChooser();

					List<ViewItem> items = (List<ViewItem>) adapter.getItems();
					int itemSize = items.size();
					items.add(new ProgressbarModel());
					// itemSize is the old size and so the index of the new row; for example, 2
					// items left after clearing put the progress row at index 2.
					adapter.notifyItemInserted(itemSize);
				}
			}
		}
	}

	/**
	 * Merges every country list, skipping the two derived keys, and sorts by city ignoring case. A
	 * copy of the full sorted list is stored under ABC before the selected center may be removed.
	 * The list then replaces everything after the chooser, with the adapter's enabled state set to
	 * false.
	 */
	private List<Center> getCentersSortedAlphabetically(boolean removeSelected) {
		List<Center> centers = new ArrayList<>();

		for (Map.Entry<String, List<Center>> entry : centersByCategory.entrySet()) {
			if (!"de.dorrito.mall.NEARBY".equals(entry.getKey())
					&& !"de.dorrito.mall.ABC".equals(entry.getKey()))  {
				centers.addAll(entry.getValue());
			}
		}

		Collections.sort(centers, new Comparator<Center>() {
			@Override public int compare(Center c1, Center c2) {
				return c1.getCity().compareToIgnoreCase(c2.getCity());
			}
		});

		centersByCategory.put("de.dorrito.mall.ABC", new ArrayList<>(centers));

		// remove from results if we're not selecting a center in CenterSelectFragment
		if (removeSelected && !(this instanceof CenterSelectionFragment)) {
			removeSelectedCenter(centers);
		}

		updateAdapterItems(centers, false);
		adapter.setEnabledState(false);
		return centers;
	}

	private List<Center> searchCenters(String query) {
		List<Center> centers = new ArrayList<>();

		for (Map.Entry<String, List<Center>> entry : centersByCategory.entrySet()) {
			// The alphabetic category searches the ABC list; any other code searches the NEARBY
			// list. A key not yet stored gives no results.
			if (this.selectedCategory == 3) {
				if ("de.dorrito.mall.ABC".equals(entry.getKey()))  {
					centers.addAll(entry.getValue());
				}
			} else {
				if ("de.dorrito.mall.NEARBY".equals(entry.getKey()))  {
					centers.addAll(entry.getValue());
				}
			}
		}

		List<Center> filteredCenters = new ArrayList<>();

		for (int i = 0; i < centers.size(); i++) {
			Center centerModel = centers.get(i);
			// Case-insensitive substring match on title or city, skipping null fields; for
			// example, "ber" matches the city "Berlin".
			if ((centerModel.getTitle() != null && centerModel.getTitle().toLowerCase().contains(query.toLowerCase()))
					||  (centerModel.getCity() != null && centerModel.getCity().toLowerCase().contains(query.toLowerCase()))) {
				filteredCenters.add(centerModel);
			}
		}

		return filteredCenters;
	}


	/**
	 * Gathers all country lists and orders them by straight-line distance from location, nearest
	 * first. Each comparison computes both distances with Location.distanceBetween and records
	 * them in distances. A list with fewer than two centers is never compared, so its center gets
	 * no entry.
	 */
	private void sortByDistance(Location location) {
		List<Center> centers = new ArrayList<>();

		for (Map.Entry<String, List<Center>> entry : centersByCategory.entrySet()) {
			if (!"de.dorrito.mall.NEARBY".equals(entry.getKey())
					&& !"de.dorrito.mall.ABC".equals(entry.getKey()))  {
				centers.addAll(entry.getValue());
			}
		}

		final double lat = location.getLatitude();
		final double lng = location.getLongitude();

		Collections.sort(centers, new Comparator<Center>() {
			@Override public int compare(Center c1, Center c2) {
				float[] results1 = new float[1];
				Location.distanceBetween(lat, lng, c1.getLatitude(), c1.getLongitude(),
						results1);

				float[] results2 = new float[1];
				Location.distanceBetween(lat, lng, c2.getLatitude(), c2.getLongitude(),
						results2);
				int result = 0;
				if (results1[0] < results2[0]) {
					result = -1;
				} else if (results1[0] > results2[0]) {
					result = 1;
				}

				distances.put(c1.getId(), results1[0]);
				distances.put(c2.getId(), results2[0]);
				return result;
			}

		});

		// Unlike the ABC entry, which refreshCenters overwrites, the stored NEARBY list always
		// keeps the selected center.
		centersByCategory.put("de.dorrito.mall.NEARBY", new ArrayList<>(centers));

		// remove from results if we're not selecting a center in CenterSelectFragment
		if (!(this instanceof CenterSelectionFragment)) {
			removeSelectedCenter(centers);
		}

		updateAdapterItems(centers, false);
		// Only the distance list is shown with enabled state true. The fallback index set below is
		// 1 when both options exist, or 0 when Play services are unavailable and only the
		// alphabetic option is listed.
		adapter.setEnabledState(true);

		// select last element, which should be the "nearby" category
		selectedPosition = getCategoryOptions().size() - 1;
	}

	/**
	 * Alphabetic (code 3) always comes first. Nearby (code 0) follows only when Google Play
	 * services report SUCCESS, so the list has one or two entries.
	 */
	protected List<ViewModelBase> getCategoryOptions() {
		List<ViewModelBase> options = new ArrayList<>();

		options.add(new CountryCategoryModel(getString(R.string.center_selection_btn_alphabetic), 3));

		// do not add nearby category, if google play services are outdated or disabled
		int googlePlayServicesAvailable = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
		if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
			options.add(new CountryCategoryModel(getString(R.string.center_selection_btn_nearby), 0));
		}

		return options;
	}

	private void checkLocationSettings() {
		// Checks whether the device settings satisfy both high and balanced accuracy; the answer
		// arrives in onResult.
		LocationRequest highPriorityRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationRequest lowerPriorityRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

		LocationSettingsRequest.Builder locationSettingsBuilder = new LocationSettingsRequest.Builder()
				.addLocationRequest(highPriorityRequest)
				.addLocationRequest(lowerPriorityRequest)
				.setAlwaysShow(true);

		com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
				locationSettingsBuilder.build())
				.setResultCallback(this);
	}

	/**
	 * When searching, every adapter item is replaced, chooser and header included, and all rows
	 * are redrawn. Otherwise only items after the chooser are replaced, and the insert is reported
	 * from the old size; for example, 2 kept items and 10 centers give notifyItemRangeInserted(2,
	 * 10).
	 */
	private void updateAdapterItems(List<Center> items, boolean searching) {
		List<ViewItem> adapterItems = (List<ViewItem>) adapter.getItems();

		if (searching) {
			adapterItems.clear();
		} else {
			removeCategoryChooser();
		}

		int startIndex = adapterItems.size();
		adapterItems.addAll(items);

		if (searching) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyItemRangeInserted(startIndex, items.size());
		}
	}

	private void filterCenters(String query) {
		List<Center> filteredCenters = searchCenters(query);

		this.updateAdapterItems(filteredCenters, true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps items up to and including the first SpinnerCategoryChooserModel and removes the rest.
	 * If none is found, position stays 0 and only the first item is kept. For example, [header,
	 * chooser, a, b, c] gives position 1 and removes 3 items from index 2. Lists of one item or
	 * none are left alone.
	 */
	private void removeCategoryChooser() {
		int position = 0;
		List<ViewItem> items = (List<ViewItem>) adapter.getItems();

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof SpinnerCategoryChooserModel) {
				position = i;
				break;
			}
		}

		int itemSize = items.size();
		if (itemSize > 1 && position < itemSize + 1) {
			items.subList(position + 1, itemSize).clear();
			adapter.notifyItemRangeRemoved(position + 1, itemSize - position - 1);
		}
	}

	protected abstract void addCategoryItems(List<ViewItem> items, int countryId);

	protected abstract List<ViewItem> buildItems(Center centerFromStore);

	/**
	 * Launches the app if the package manager has a launch intent for it; otherwise opens the
	 * store page built from google_market_url with the package name.
	 */
	private void openAppOrMarket(String packageName) {
		PackageManager packageManager = getContext().getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);

		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			Uri googleMarketUri = Uri.parse(getString(R.string.google_market_url, packageName));
			intent.setData(googleMarketUri);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Each call replaces centersSubscription. On success onNext stores the list and rebuilds
	 * through refreshCenters; any error, including the exception thrown by centerFilter, shows the
	 * error view.
	 */
	private void loadCenters() {
		errorView.setVisibility(View.GONE);
		showLoading();

		centersSubscription = centersRequest
				.doOnNext(new CentersSubscriber(appChecker))
				.map(centerFilter())
				.subscribeOn(Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(centersSubscriber());
	}

	private rx.functions.Func1<Response<MetaDataWrapper<List<Center>>>, List<Center>> centerFilter() {
		return new rx.functions.Func1<Response<MetaDataWrapper<List<Center>>>, List<Center>>() {
			@Override public List<Center> call(Response<MetaDataWrapper<List<Center>>> response) {
				// An unsuccessful or bodiless response becomes an exception, so it reaches the
				// subscriber's onError instead of producing an empty list.
				if (response.isSuccessful() && response.body() != null) {
					List<Center> centers = new ArrayList<>();
					for (Center center : response.body().getData()) {
						// skip centers with state 90
						if (90 != center.getStateId()) {
							centers.add(center);
						}
					}
					return centers;
				}
				throw new RuntimeException("Centers could not be loaded");
			}
		};
	}

	public void showError() {
		errorView.setVisibility(View.VISIBLE);
		contentList.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
	}

	private void showLocationServiceDialog() {
		Snackbar permissionSnackbar = ViewUtils.makeSnackbar(getActivity(), getString(R.string.center_switch_no_location_service), false);
		permissionSnackbar.setAction(R.string.runtime_permission_link_app_settings, new View.OnClickListener() {

			@Override public void onClick(final View v) {
				Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		permissionSnackbar.show();
	}

	private rx.Subscriber<List<Center>> centersSubscriber() {
		return new rx.Subscriber<List<Center>>() {
			@Override public void onCompleted() {

			}

			@Override public void onError(Throwable e) {
				CenterSwitchFragment.this.showError();
			}

			@Override public void onNext(List<Center> centers) {
				allCenters = centers;
				CenterSwitchFragment.this.refreshCenters();
			}
		};
	}

	/**
	 * Rebuilds the per-country lists from allCenters and finds the selected center by id. When
	 * there is no adapter, addCategoryItems gets that center's country id, or 3 (alphabetic) if it
	 * is not found. The adapter must be non-null after that branch, because items are added to it
	 * next.
	 */
	private void refreshCenters() {
		List<ViewItem> categories = new ArrayList<>();
		Center selectedCenter = null;

		for (String countryCode : CountryCategoryModel.supportedCountryCodes()) {
			List<Center> centers = new ArrayList<>();

			for (Center center : allCenters) {
				if (selectedCenterId == center.getId()) {
					selectedCenter = center;
				}
				if (countryCode.equals(center.getCountry())) {
					centers.add(center);
				}
			}
			centersByCategory.put(countryCode, centers);
		}

		if (adapter == null) {
			int selectedCountryId = selectedCenter != null
					? CountryCategoryModel.countryIdOf(selectedCenter.getCountry())
					: 3;

			addCategoryItems(categories, selectedCountryId);
		}

		List<ViewItem> viewItems = buildItems(selectedCenter);
		adapter.addItems(viewItems);

		// getCentersSortedAlphabetically stores a full copy under ABC, but this put replaces it
		// with the returned list. That list lacks the selected center unless this is a
		// CenterSelectionFragment.
		List<Center> centers = getCentersSortedAlphabetically(true);
		centersByCategory.put("de.dorrito.mall.ABC", centers);

		// resetAdapter clears the list's adapter, so the new adapter is attached here, once per
		// adapter.
		if (contentList.getAdapter() == null) {
			contentList.setAdapter(adapter);
		}

		showContent();
	}
}
