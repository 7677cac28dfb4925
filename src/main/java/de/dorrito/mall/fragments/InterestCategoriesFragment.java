/*
 * Shows the interest categories loaded for the current center as a checkable list and saves the
 * user's changed selection. bindContent fetches the categories with this fragment as the Retrofit
 * callback, and a stream of user-data changes calls it again whenever new user data arrives.
 * onResponse fills two maps, list row to category id and id to category, which onAction and the
 * tracking helpers read later, so onAction only works after a successful load. onAction sends the
 * selected ids and tracks which ones were added or removed. It may then record a user action, and
 * it reports a points reward or a refresh request to the host activity.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.ResultListener;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.InterestCategory;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.schedulers.Schedulers;

public class InterestCategoriesFragment extends BaseContentFragment implements AdapterView.OnItemClickListener, Callback<MetaDataWrapper<List<InterestCategory>>>
{
	/**
	 * API client used both to load categories and to save the selection; filled by the members
	 * injector.
	 */
	EceApiRepository repository;

	/**
	 * Gives the center config whose id scopes the category request.
	 */
	CenterManager configRepository;

	/**
	 * Holds the current user's saved categories and records user actions.
	 */
	UserSession userRepository;

	private ProgressBar progressBar;
	private ListView listView;
	private View errorContainer;

	/**
	 * Maps a zero-based category row, header excluded, to a category id; it is filled in
	 * onResponse.
	 */
	private Map<Integer, Integer> categoryIdsByPosition;
	/**
	 * Category lookup by id, used when pre-checking rows and when building tracking labels.
	 */
	private Map<Integer, InterestCategory> categoriesById;

	private ResultListener profileListener;
	private VoucherActionListener rewardListener;

	public static InterestCategoriesFragment newInstance(Context context)
	{
		Bundle bundle = new Bundle();
		return (InterestCategoriesFragment) instantiate(context, InterestCategoriesFragment.class.getName(), bundle);
	}

	@Override
	protected int getRetryButtonId()
	{
		return R.id.action_retry;
	}


	/**
	 * The host activity must implement both listener interfaces; otherwise the cast error is
	 * rethrown with a message naming the interface it lacks.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		try
		{
			profileListener = (ResultListener) getActivity();
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(getActivity().toString() + " must implement " + ResultListener.class.getSimpleName());
		}

		try
		{
			rewardListener = (VoucherActionListener) getActivity();
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(getActivity().toString() + " must implement " + VoucherActionListener.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Injection has to run before bindContent can use the repositories.
		App.getAppComponent().inject(this);

		// The maps are created here rather than in onCreateView, so they last as long as the
		// fragment instance.
		categoriesById = new HashMap<>();
		categoryIdsByPosition = new HashMap<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_profile_categories, container, false);

		errorContainer = view.findViewById(R.id.error_container);

		progressBar = (ProgressBar) view.findViewById(R.id.progress_indicator_pb);

		listView = (ListView) view.findViewById(R.id.fragment_profile_categories_lv);
		listView.setOnItemClickListener(this);

		View listHeader = inflater.inflate(R.layout.simple_list_header, listView, false);
		// The header is added as not selectable, which is why every category row sits one position
		// below its index in the maps.
		listView.addHeaderView(listHeader, null, false);

		// The returned subscription is kept in the inherited field.
		subscription = subscribeToUserChanges();

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		AnalyticsTracker.getInstance(getContext()).trackScreen("more/interest");
	}

	/**
	 * Every click recomputes whether any row is checked and passes the result to the activity
	 * under this page's profile type.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		boolean hasChecked = hasCheckedCategory();

		profileListener.setItemChecked(getProfileType(), hasChecked);
	}

	@Override
	public void onResponse(Call<MetaDataWrapper<List<InterestCategory>>> call, Response<MetaDataWrapper<List<InterestCategory>>> response)
	{
		// The response can arrive after the fragment has been detached, and then no views may be
		// touched.
		if (!isAdded())
		{
			return;
		}

		if (response.body() == null || response.body().getData() == null)
		{
			showError();
			return;
		}

		List<InterestCategory> interestCategories = response.body().getData();

		List<String> categoryNames = new ArrayList<>();

		categoriesById.clear();

		int positionCount = 0;

		// Categories without a name are skipped and do not use up a row. For example, A (id 5), an
		// unnamed category (id 7) and B (id 9) give rows 0 to 5 and 1 to 9.
		for (InterestCategory category : interestCategories)
		{
			if (category.getName() != null)
			{
				categoryNames.add(category.getName());
				categoryIdsByPosition.put(positionCount, category.getId());
				categoriesById.put(category.getId(), category);
				positionCount++;
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.profile_category_list_item, R.id.category_name_tv, categoryNames);

		listView.setAdapter(adapter);

		// Rows are pre-checked only when user data with a category list is present; otherwise they
		// all start unchecked.
		if (userRepository.getUserData() != null)
		{
			List<Integer> categories = userRepository.getUserData().getCategories();

			if (categories != null)
			{
				for (int row = 0; row < categoryNames.size(); row++)
				{
					InterestCategory category = categoriesById.get(categoryIdsByPosition.get(row));
					// list positions are shifted by one because of the header view
					listView.setItemChecked(row + 1, categories.contains(category.getId()));
				}
			}
		}

		showContent();
	}

	@Override
	public void onFailure(Call<MetaDataWrapper<List<InterestCategory>>> call, Throwable t)
	{
		// The failure is logged before the isAdded check, so it is recorded even after detach.
		timber.log.Timber.e(t);

		if (!isAdded())
		{
			return;
		}

		showError();
	}

	@Override
	protected void bindContent()
	{
		CenterConfig centerConfig = configRepository.getConfig();
		// With no center config loaded, -1 is sent as the center id.
		int centerId = centerConfig != null ? centerConfig.getId() : -1;

		repository.fetchCategories(centerId).enqueue(this);
	}

	/**
	 * Reloads the categories each time the inherited userDataChanges stream emits non-null user
	 * data; the work is delivered on the main thread because bindContent leads to view updates.
	 */
	private rx.Subscription subscribeToUserChanges()
	{
		return userDataChanges.subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1()
		{
			@Override
			public void call(Object o)
			{
				handleUserData((UserData) o);
			}

			public void handleUserData(UserData userData)
			{
				if (userData != null)
				{
					bindContent();
				}
			}
		}).subscribe();
	}

	@Override
	protected View getContentView()
	{
		return listView;
	}

	@Override
	protected View getErrorView()
	{
		return errorContainer;
	}

	@Override
	protected View getProgressView()
	{
		return progressBar;
	}

	/**
	 * Returns false without sending anything when nothing is checked, no categories are loaded, or
	 * the selection matches the saved one; returns true once the save request has been started.
	 */
	public boolean onAction()
	{
		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();

		if (checkedItems.size() <= 0 || categoriesById.size() <= 0)
		{
			return false;
		}

		final List<Integer> selectedCategories = new ArrayList<>();

		// The loop bound is the number of loaded categories, and each index i is looked up at list
		// position i + 1.
		for (int i = 0; i < categoriesById.size(); i++)
		{
			// list positions are shifted by one because of the header view
			if (checkedItems.get(i + 1))
			{
				selectedCategories.add(categoryIdsByPosition.get(i));
			}
		}

		final UserData oldUserData = userRepository.getUserData();

		final List<Integer> previousCategories;
		// The selection is compared as a comma-joined string, so order counts: [3,5] gives "3,5",
		// which does not match a saved "5,3".
		String categoriesJoined = TextUtils.join(",", selectedCategories);

		if (oldUserData != null)
		{
			previousCategories = oldUserData.getCategories() != null ? oldUserData.getCategories() : new ArrayList<Integer>();
		}
		else
		{
			previousCategories = new ArrayList<>();
		}

		String oldCategoriesJoined = oldUserData != null ? TextUtils.join(",", previousCategories) : "";

		if (categoriesJoined.equals(oldCategoriesJoined))
		{
			return false;
		}

		// A non-successful save throws HttpErrorException, which goes to onError. On success, the
		// changes are tracked first. SET_CATEGORIES is recorded only when the user had no earlier
		// categories; otherwise a single null is emitted.
		repository.setCategories(categoriesJoined)
				.flatMap(new rx.functions.Func1<Response<MetaDataWrapper<Object>>, rx.Observable<? extends Response<MetaDataWrapper<UserActionResult>>>>()
				{
					@Override
					public rx.Observable<? extends Response<MetaDataWrapper<UserActionResult>>> call(Response<MetaDataWrapper<Object>> response)
					{
						return handleSetResponse(response);
					}

					public rx.Observable<? extends Response<MetaDataWrapper<UserActionResult>>> handleSetResponse(Response<MetaDataWrapper<Object>> response)
					{
						if (!response.isSuccessful())
						{
							throw new HttpErrorException(response);
						}

						syncCategories(selectedCategories, previousCategories);

						if (oldUserData == null || previousCategories.isEmpty())
						{
							return userRepository.recordUserAction(UserActionType.SET_CATEGORIES);
						}
						else
						{
							return rx.Observable.just(null);
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>()
		{
			@Override
			public void onCompleted()
			{
			}

			@Override
			public void onError(Throwable throwable)
			{
				// Any error in the chain is reported to the activity under this page's profile
				// type.
				profileListener.onPageSelected3(getProfileType());
			}

			@Override
			public void onNext(Response<MetaDataWrapper<UserActionResult>> response)
			{
				handleResult(response);
			}

			public void handleResult(Response<MetaDataWrapper<UserActionResult>> response)
			{
				// The user is refreshed after every save, whether or not points were awarded.
				userRepository.refreshUser();

				// A null response is the one emitted when no user action was recorded, and it
				// leads only to a refresh request.
				if (response != null)
				{
					UserActionResult result = response.body().getData();

					// The reward is shown only when the recorded action granted more than zero
					// points; the level shown comes from the result's points.
					if (result != null && result.getUserAction() != null && result.getUserAction().getPoints() > 0)
					{
						int points = result.getUserAction().getPoints();
						int userLevel = result.getPoints().getLevel();
						userRepository.getUserData().getPoints().getLevel();

						rewardListener.showPointsReward(UserActionType.SET_CATEGORIES, points, userLevel, result.getNewVoucher(), result.getFirstVoucher());
					}
					else
					{
						profileListener.onRefreshRequested();
					}
				}
				else
				{
					profileListener.onRefreshRequested();
				}
			}
		});

		return true;
	}

	/**
	 * Once a header is added, ListView wraps the adapter, so getCount includes the header row and
	 * the loop covers position 0 up to the last category.
	 */
	private boolean hasCheckedCategory()
	{
		if (listView == null)
		{
			return false;
		}

		SparseBooleanArray checkedItems = listView.getCheckedItemPositions();

		if (listView.getAdapter() == null)
		{
			return false;
		}

		for (int i = 0, listCount = listView.getAdapter().getCount(); i < listCount; i++)
		{
			if (checkedItems.get(i))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares the new selection with the previous one and tracks only the differences. With
	 * previous [1,2] and selected [2,3], id 3 is tracked as selected and id 1 as deselected, while
	 * 2 is not tracked.
	 */
	private void syncCategories(List<Integer> selectedCategories, List<Integer> deselectedCategories)
	{
		List<Integer> selected = new ArrayList<>();
		List<Integer> deselected = new ArrayList<>();

		for (int id : selectedCategories)
		{
			if (!deselectedCategories.contains(id))
			{
				selected.add(id);
			}
		}

		for (int id : selected)
		{
			trackCategoryChange(id, true);
		}

		for (int id : deselectedCategories)
		{
			if (!selectedCategories.contains(id))
			{
				deselected.add(id);
			}
		}

		for (int id : deselected)
		{
			trackCategoryChange(id, false);
		}
	}

	private void trackCategoryChange(int id, boolean selected)
	{
		// Ids that are not among the last loaded categories are not tracked.
		InterestCategory category = categoriesById.get(id);

		if (category == null)
		{
			return;
		}

		TrackingEvent trackingEvent = selected ? TrackingEvent.PROFILE_INTEREST : TrackingEvent.PROFILE_INTEREST_DESELECT;

		// The event's path is a format pattern filled with the slugified category name and the id,
		// using the device locale.
		String customEventText = String.format(getResources().getConfiguration().locale, trackingEvent.getPath(), UrlBuilder.slugify(category.getName()),
				category.getId());

		AnalyticsTracker.getInstance(getContext()).trackEventWithLabelOnly(trackingEvent, customEventText);
	}

	/**
	 * Fixed value passed as the profile type in each listener call made by this fragment.
	 */
	private int getProfileType()
	{
		return 2;
	}
}
