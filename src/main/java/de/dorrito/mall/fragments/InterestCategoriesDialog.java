/*
 * Shows a full-screen dialog listing interest categories from the server, preselects the ones
 * stored for the user, and sends the checked ones when the next button is pressed. The host
 * activity must implement both listener interfaces, and onAttach enforces this. Injection in
 * onCreate comes before onActivityCreated starts the fetch, whose result this class receives as
 * its own Retrofit callback. onResponse fills two maps from list row to id and from id to
 * category. saveCategories uses those maps to turn checked rows into ids, posts them through an Rx
 * chain, and ends by opening the push-notification dialog and closing itself.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.InterestCategory;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.ScreenUtils;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Being its own Retrofit callback means onResponse and onFailure are the only places the category
 * list is filled or a load error is shown.
 */
public class InterestCategoriesDialog extends DialogFragment implements AdapterView.OnItemClickListener, CountProvider, Callback<MetaDataWrapper<List<InterestCategory>>> {

    @Inject
    EceApiRepository apiRepository;

    @Inject
    CenterManager centerConfigStore;

    @Inject
    UserSession userDataStore;

    private ListView categoriesList;
    private ProgressBar progressIndicator;
    private Button nextButton;
    /**
     * Maps a list row index to the category id shown in that row; it is only written in onResponse
     * and is read when preselecting and when saving.
     */
    private Map<Integer, Integer> categoryIdsByPosition;
    /**
     * Maps a category id to its category; trackCategorySelection uses it to look up names, and its
     * size bounds the row loop in saveCategories.
     */
    private Map<Integer, InterestCategory> categoriesById;
    /**
     * Both listeners are the host activity, cast in onAttach; categoriesListener is told onStopped
     * when the dialog hands over to the notifications dialog.
     */
    private StartStopListener categoriesListener;
    private VoucherActionListener pointsEventListener;

    public InterestCategoriesDialog() {
    }

    /**
     * The dialog is created with no title bar; the layout supplies its own headline.
     */
    public static InterestCategoriesDialog newInstance() {
        InterestCategoriesDialog f = new InterestCategoriesDialog();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return f;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // getActivity is cast rather than the context argument; a host that lacks the
            // interface gets a ClassCastException naming the missing interface.
            pointsEventListener = (VoucherActionListener) this.getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + VoucherActionListener.class.getSimpleName());
        }
        try {
            categoriesListener = (StartStopListener) this.getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + StartStopListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onActivityCreated, because loadCategories there uses apiRepository and
        // centerConfigStore.
        App.getAppComponent().inject(this);
        this.categoriesById = new HashMap<>();
        this.categoryIdsByPosition = new HashMap<>();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile_categories_dialog, container, false);

        progressIndicator = (ProgressBar) rootView.findViewById(R.id.progress_indicator_pb);

        categoriesList = (ListView) rootView.findViewById(R.id.fragment_profile_categories_lv);
        categoriesList.setOnItemClickListener(this);


        TextView headline = (TextView) rootView.findViewById(R.id.profile_categories_copy);
        // Replaces a literal "%d" in the layout text with the action points from getCount, so with
        // 5 points "%d" becomes "5"; this is plain string replacement, not String.format.
        String headlineText = headline.getText().toString().replace("%d", "" + getCount());
        headline.setText(headlineText);

        nextButton = (Button) rootView.findViewById(R.id.profile_categories_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCategories();
            }
        });
        // Next starts disabled and grey until onItemClick sees a checked row.
        nextButton.setEnabled(false);
        updateNextButtonColor(R.color.cool_grey);

        View cancelButton = rootView.findViewById(R.id.profile_categories_btn_cancel);
        cancelButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling through the dialog, rather than dismissing, makes onCancel fire and
                // record the cancel event.
                InterestCategoriesDialog.this.getDialog().cancel();
            }
        });


        // Do not show overlay next time
        Prefs.getInstance().setSeenProfileTeaser(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the fetch here so the views from onCreateView exist when onResponse fills the
        // list.
        loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight(getContext());

            // Stretches the dialog window to the full screen width and height on every resume.
            getDialog().getWindow().setLayout(screenWidth, screenHeight);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("more/interest");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AnalyticsTracker.getInstance(getContext()).trackEvent(TrackingEvent.PROFILE_CATEGORIES_CANCELED);
        super.onCancel(dialog);
    }

    @Override
    public int getCount() {
        // Points awarded for the set_categories action; it drives the headline number and the icon
        // on the next button.
        return Prefs.getInstance().getActionPoints("set_categories");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Checked positions are read from the list's sparse array, where an unchecked row can
        // remain as a key with value false, so each value is tested rather than the array size.
        boolean atLeastOneIsChecked = false;
        hasCheckedCategories();
        SparseBooleanArray checkedItemPositions = this.categoriesList.getCheckedItemPositions();
        for (int j = 0; j < checkedItemPositions.size(); j++) {
            if (checkedItemPositions.valueAt(j)) {
                atLeastOneIsChecked = true;
                break;
            }
        }

        // The accent colour and enabled state mark a valid selection; grey and disabled mean
        // nothing is checked.
        if (atLeastOneIsChecked) {
            this.nextButton.setEnabled(true);
            updateNextButtonColor(ViewUtils.getAccentColor(getContext()));
        } else {
            this.nextButton.setEnabled(false);
            updateNextButtonColor(R.color.cool_grey);
        }
    }

    @Override
    public void onResponse(Call<MetaDataWrapper<List<InterestCategory>>> call, Response<MetaDataWrapper<List<InterestCategory>>> response) {
        // The network callback can arrive after the fragment has left its activity, when views and
        // getActivity are no longer usable.
        if (!isAdded()) return;
        // A missing body or data list is treated like a failure: the dialog is dismissed and an
        // error snackbar is shown.
        if (response.body() == null || response.body().getData() == null) {
            showLoadError();
            return;
        }

        List<InterestCategory> data = response.body().getData();

        List<String> categoryStrings = new ArrayList<>();
        categoriesById.clear();

        // The position counter only advances for named categories, so it matches the adapter row;
        // for example A (id 7), an unnamed one (id 8) and C (id 9) give rows 0→7 and 1→9.
        int position = 0;
        for (InterestCategory interestCategory : data) {
            // skip categories without a name
            if (interestCategory.getName() == null)
                continue;

            categoryStrings.add(interestCategory.getName());
            categoryIdsByPosition.put(position++, interestCategory.getId());
            categoriesById.put(interestCategory.getId(), interestCategory);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.profile_category_list_item, R.id.category_name_tv, categoryStrings);
        this.categoriesList.setAdapter(adapter);

        // Rows whose id is among the user's stored category ids start checked; if there is no user
        // data or no stored list, every row starts unchecked.
        if (userDataStore.getUserData() != null) {
            List<Integer> userCategoryIds = userDataStore.getUserData().getCategories();
            if (userCategoryIds != null) {
                for (int i = 0; i < categoryStrings.size(); i++) {
                    boolean isChecked = userCategoryIds.contains(categoryIdsByPosition.get(i));
                    this.categoriesList.setItemChecked(i, isChecked);
                }
            }
        }

        // Only a successful load swaps the progress bar for the list.
        showCategoryList();
    }

    @Override
    public void onFailure(Call<MetaDataWrapper<List<InterestCategory>>> call, Throwable t) {
        // The failure is always logged, but the error UI is only shown while the fragment is
        // attached.
        timber.log.Timber.e(t);
        if (isAdded()) {
            showLoadError();
        }
    }

    private void saveCategories() {

        final SparseBooleanArray checkedIndexes = this.categoriesList.getCheckedItemPositions();
        // Nothing happens when no row was ever checked or when no categories have loaded; the
        // dialog stays open.
        if (checkedIndexes.size() <= 0 || this.categoriesById.size() <= 0)
            return;

        // request indexes are based on user position in the list, not category ID that we receive from API
        // we need to translate the position index into category index by using the map
        final List<Integer> categoryIds = new ArrayList<>();
        // Turns checked rows into ids in row order, for example rows 0 and 2 with the map 0→7,
        // 1→8, 2→9 give [7, 9]; the loop runs up to the number of distinct loaded ids.
        for (int i = 0; i < this.categoriesById.size(); i++) {
            if (checkedIndexes.get(i)) {
                categoryIds.add(categoryIdsByPosition.get(i));
            }
        }

        // If nothing has changed, finish here
        final UserData userData = userDataStore.getUserData();
        // The new and old selections are compared as comma-joined strings, so order counts: "7,9"
        // and "9,7" differ and would be sent. When they match, the method returns silently and the
        // dialog stays open.
        String categoryDataString = TextUtils.join(",", categoryIds);
        final List<Integer> previousCategories = userData != null && userData.getCategories() != null ? userData.getCategories() : new ArrayList<Integer>();
        if (categoryDataString.equals(userData != null ? TextUtils.join(",", previousCategories) : "")) return;

        // The server receives the ids as one comma-separated string. A non-successful HTTP status
        // throws HttpErrorException, which reaches onError below. On success the selection changes
        // are tracked, and the SET_CATEGORIES action is recorded only when there was no user data
        // or no earlier category; otherwise a null response is emitted.
        apiRepository
                .setCategories(TextUtils.join(",", categoryIds))
                .flatMap(new Func1<Response<MetaDataWrapper<Object>>, rx.Observable<Response<MetaDataWrapper<UserActionResult>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserActionResult>>> call(Response<MetaDataWrapper<Object>> response) {

                        if (!response.isSuccessful()) {
                            throw new HttpErrorException(response);
                        }
                        notifyCategoryChanges(categoryIds, previousCategories);
                        if (userData == null || previousCategories.isEmpty()) {
                            return userDataStore.recordUserAction(UserActionType.SET_CATEGORIES);
                        }
                        return rx.Observable.just((Response<MetaDataWrapper<UserActionResult>>) null);
                    }


                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                    @Override
                    public void onNext(Response<MetaDataWrapper<UserActionResult>> userActionResultResponse) {
                        handleResponse(userActionResultResponse);
                    }

                    @Override
                    public void onCompleted() {
                        // not interesting
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors, including HttpErrorException, still lead on to the notifications
                        // dialog and close this one.
                        showNotificationsDialog();
                    }

                    // The user is refreshed for every emission. For the null emitted when no
                    // action was recorded, only that refresh runs. Otherwise a reward is shown and
                    // tracked when the action earned more than zero points, and the notifications
                    // dialog follows either way.
                    public void handleResponse(Response<MetaDataWrapper<UserActionResult>> response) {
                        // we want to retrieve the up-to-date user data
                        userDataStore.refreshUser();

                        if (response != null) {
                            UserActionResult result = response.body().getData();
                            if (result != null && result.getUserAction()!= null && result.getUserAction().getPoints() > 0) {
                                int addedVouchers = result.getUserAction().getPoints();
                                int totalVouchers = result.getPoints().getLevel();
                                //noinspection ConstantConditions
                                int previousLevel = userDataStore.getUserData().getPoints().getLevel();
                                pointsEventListener.showPointsReward(UserActionType.SET_CATEGORIES, addedVouchers, totalVouchers, result.getNewVoucher(), result.getFirstVoucher());
                                AnalyticsTracker.getInstance(getContext()).trackEvent(TrackingEvent.PROFILE_CATEGORIES_EDITED);
                            }
                            showNotificationsDialog();
                        }
                    }
                });
    }

    /**
     * The argument becomes the tint of the points icon placed to the right of the button text;
     * when ViewUtils.getPointsIcon returns 0 for the current count, any icon is removed instead.
     */
    private void updateNextButtonColor(int resourceId) {

        int pointsIcon = ViewUtils.getPointsIcon(getCount());
        if (pointsIcon != 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), pointsIcon);
            Drawable tintedDrawable = ViewUtils.tintDrawable(getContext(), drawable, resourceId);

            nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, tintedDrawable, null);
            nextButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.teaser_padding));
        } else {
            ViewUtils.clearCompoundIcon(nextButton);
        }
    }

    /**
     * Guarded by isAdded because it is also reached from the async save chain. It opens the
     * push-notification dialog, tells the host that this flow stopped, and closes this dialog.
     */
    private void showNotificationsDialog() {
        if (isAdded()) {
            PushNotificationDialogFragment notificationDialog = PushNotificationDialogFragment.newInstance();
            notificationDialog.show(getActivity().getSupportFragmentManager(), "NotificationsDialogFragment");
            categoriesListener.onStopped();
            if (getDialog() != null) getDialog().dismiss();
        }
    }

    /**
     * Returns true if any adapter row is checked, and false before the list or its adapter exists.
     */
    private boolean hasCheckedCategories() {

        if (this.categoriesList == null)
            return false;
        SparseBooleanArray checkedIndexes = this.categoriesList.getCheckedItemPositions();
        if (this.categoriesList.getAdapter() == null)
            return false;
        boolean atLeastOneIsChecked = false;
        for (int i = 0; i < this.categoriesList.getAdapter().getCount(); i++) {
            if (checkedIndexes.get(i)) {
                return true;
            }
        }
        return atLeastOneIsChecked;
    }

    private void loadCategories() {
        // use center id if available
        CenterConfig config = centerConfigStore.getConfig();
        // -1 is sent as the center id when no center configuration is loaded.
        int centerId = (config != null) ? config.getId() : -1;

        apiRepository.fetchCategories(centerId).enqueue(this);
    }

    private void showCategoryList() {
        categoriesList.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.GONE);
    }

    private void showLoadError() {

        if (getDialog() != null)
            getDialog().dismiss();

        ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
    }

    /**
     * Compares the two id lists in both directions: ids new to the selection get a select event,
     * dropped ids get a deselect event. For example, previous [7, 8] and selected [7, 9] track
     * select 9 and deselect 8.
     */
    private void notifyCategoryChanges(List<Integer> selectedCategories, List<Integer> previousCategories) {
        List<Integer> newCategories = new ArrayList<>();
        for (final int selected : selectedCategories) {
            if (!previousCategories.contains(selected)) {
                newCategories.add(selected);
            }
        }

        for (final int selected : newCategories) {
            trackCategorySelection(selected, true);
        }

        for (final int previous : previousCategories) {
            if (!selectedCategories.contains(previous)) {
                trackCategorySelection(previous, false);
            }
        }
    }

    private void trackCategorySelection(int categoryId, boolean isSelected) {
        // Events are skipped once the fragment has no context, and for ids that are not among the
        // loaded categories.
        if (getContext() == null) {
            return;
        }

        InterestCategory category = categoriesById.get(categoryId);
        if (category == null) {
            return;
        }
        TrackingEvent eventType = isSelected ? TrackingEvent.PROFILE_INTEREST : TrackingEvent.PROFILE_INTEREST_DESELECT;

        // The event's path is used as a format pattern, filled with the slugified category name
        // and its id under the device locale.
        AnalyticsTracker.getInstance(getContext()).trackEventWithLabelOnly(eventType,
                String.format(getContext().getResources().getConfiguration().locale, eventType.getPath(), UrlBuilder.slugify(category.getName()), category.getId())
        );
    }
}
