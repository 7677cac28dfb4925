/*
 * Shows a points-and-levels info screen as one RecyclerView list: level rows, rows for ways to
 * earn points, and action rows of type 0 (terms), 1 (app rating) and 2 (questionnaire), enabled
 * according to session and preference state. onAction opens the store page, onHide opens the
 * questionnaire, and onEmpty shows a terms dialog. After the user returns, or accepts the dialog,
 * the matching user action is posted off the main thread. The reward is shown through the host's
 * VoucherActionListener, and the row of that action type is swapped in place by replaceActionItem.
 * Failures go to the host's SearchListener.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.QuestionnaireActivity;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.activities.VoucherActionListener;
import de.dorrito.mall.adapters.AccountAdapter;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.models.CollectPointsData;
import de.dorrito.mall.models.CollectPointsDataWithAction;
import de.dorrito.mall.models.LevelData;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.SetDataResult;
import de.dorrito.mall.models.Title;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.viewmodels.ViewItem;
import de.dorrito.mall.views.TeaserItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The host activity has to implement both listener interfaces. Injection in onCreate must run
 * before any code reads the injected fields.
 */
public class CollectPointsInfoFragment extends BaseContentFragment implements LoadStateListener {

    private ProgressBar progressBar;
    private View errorContainer;
    private RecyclerView recyclerView;
    @Inject CenterManager features;
    @Inject UserSession session;
    @Inject EceApiRepository apiRepository;
    @Inject Prefs preferences;

    /**
     * Both listeners are the host activity, cast once in onAttach. callbacks shows rewards and
     * action messages; errorCallbacks shows the generic error message.
     */
    private VoucherActionListener callbacks;
    private SearchListener errorCallbacks;

    /**
     * Creates the fragment through the inherited static Fragment.instantiate by class name, with
     * no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        return instantiate(context, CollectPointsInfoFragment.class.getName());
    }

    /**
     * Fails at attach time with a ClassCastException that names the activity if the host lacks
     * either interface, so the later listener calls work on already-checked types.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            callbacks = (VoucherActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + VoucherActionListener.class.getSimpleName());
        }

        try {
            errorCallbacks = (SearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement " + SearchListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields. Every use of features, session, apiRepository or preferences
        // depends on this having run first.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_collect_points_info, container, false);
        TextView voucherPoints = (TextView) parent.findViewById(
            R.id.info_voucherpoints_tv);
        String prefixText = getString(R.string.collect_points_info_voucherpoints_description_voucher_label);
        // Locates the label inside the text already set in the layout. Both spans below cover
        // [index, index + label length); for example, index 12 and a 7-character label give
        // 12..19. The layout text has to contain the label, because indexOf returns -1 when it is
        // absent.
        int startVoucherIndex = voucherPoints.getText().toString().indexOf(prefixText);
        Spannable spannablePoint = new SpannableString(voucherPoints.getText());
        spannablePoint.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(getContext(), R.color.dark_seafoam)),
            startVoucherIndex, startVoucherIndex + prefixText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePoint.setSpan(new StyleSpan(Typeface.BOLD),
            startVoucherIndex, startVoucherIndex + prefixText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voucherPoints.setText(spannablePoint);

        TextView level = (TextView) parent.findViewById(R.id.info_level_tv);
        String highlightedLabel = getString(
            R.string.collect_points_info_voucherpoints_description_level_label);
        // Same highlighting as above, for the level label, with coral pink in place of seafoam.
        int levelIndex = level.getText().toString().indexOf(highlightedLabel);
        Spannable spannableLevel = new SpannableString(level.getText());
        spannableLevel.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(getContext(), R.color.coral_pink)),
            levelIndex, levelIndex + highlightedLabel.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableLevel.setSpan(new StyleSpan(Typeface.BOLD),
            levelIndex, levelIndex + highlightedLabel.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        level.setText(spannableLevel);

        errorContainer = parent.findViewById(R.id.error_container);
        progressBar = (ProgressBar) parent.findViewById(R.id.progress_indicator_pb);
        recyclerView = (RecyclerView) parent.findViewById(R.id.collect_points_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new TeaserItemDecoration(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter is built on the inherited items list that bindContent fills, and it receives
        // this fragment as its LoadStateListener.
        adapter = new AccountAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);

        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the store page or the questionnaire reports the
        // screen again.
        AnalyticsTracker.getInstance(getContext()).trackScreen("score/info");
    }

    /**
     * Request codes 1000 and 1001 are the ones onAction and onHide pass to startActivityForResult;
     * any other code goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: // back from the store page opened in onAction()
                // Runs whatever resultCode is; the server response decides whether points were
                // earned.
                submitRatingAction();
                break;
            case 1001: // back from the questionnaire opened in onHide()
                // A cancelled questionnaire, meaning any code other than RESULT_OK, changes
                // nothing.
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // The action type arrives as an enum ordinal and is mapped back with
                    // values()[ordinal]. A missing extra falls back to TERMS_OF_USE's ordinal, and
                    // an out-of-range number throws an ArrayIndexOutOfBoundsException.
                    int actionTypeId = data.getIntExtra("de.dorrito.mall.USER_ACTION", UserActionType.TERMS_OF_USE.ordinal());
                    UserActionType action = UserActionType.values()[actionTypeId];
                    int pointsEarned = data.getIntExtra("de.dorrito.mall.POINTS", 0);
                    int currentLevel = data.getIntExtra("de.dorrito.mall.CURRENT_LEVEL", 0);
                    int previousLevel = data.getIntExtra("de.dorrito.mall.OLD_LEVEL", 0);
                    Voucher newVoucher = data.getParcelableExtra("de.dorrito.mall.VOUCHER");
                    Voucher firstVoucher = data.getParcelableExtra("de.dorrito.mall.FIRST_VOUCHER");
                    callbacks.showPointsReward(action, pointsEarned, currentLevel, newVoucher, firstVoucher);

                    // Only a questionnaire result disables the type-2 row. The replacement row
                    // shows the stored set_question_result points.
                    if (UserActionType.SET_QUESTION_RESULT == action) {
                        CollectPointsDataWithAction actionItem = createActionItem(R.string.collect_points_questionnaire_title,
                            R.string.collect_points_questionnaire_description,
                            preferences.getActionPoints("set_question_result"),
                            2, false);

                        replaceActionItem(actionItem);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onAction() {
        AnalyticsTracker.getInstance(getContext()).trackEvent(TrackingEvent.RATE_APP);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        startActivityForResult(intent, 1000);
    }

    /**
     * Launches the questionnaire with request code 1001. Its RESULT_OK data carries the action
     * type, points, levels and vouchers that onActivityResult reads.
     */
    @Override
    public void onHide() {
        Intent i = new Intent(getActivity(), QuestionnaireActivity.class);
        startActivityForResult(i, 1001);
    }

    /**
     * Only the accept button posts acceptance, through submitTermsOfUse. The no button has no
     * listener, so it just closes the dialog.
     */
    @Override
    public void onEmpty() {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.onboard_permission_termsofusage_title)
            .setMessage(R.string.collect_points_terms_alert_message)
            .setPositiveButton(R.string.general_button_accept, (dialog, which) -> {
                dialog.dismiss();
                submitTermsOfUse();
            }).setNegativeButton(android.R.string.no, null).create().show();
    }

    /**
     * Appends every row in display order, then refreshes the whole adapter and switches to the
     * content view. Each row's points come from preferences under its action key.
     */
    @Override
    protected void bindContent() {
        // First section: a title, one row for each of levels 1 to 4 with its drawable, and a
        // closing description row built with false.
        items.add(new Title(getString(R.string.collect_points_info_level_title)));
        items.add(new LevelData(R.string.collect_points_info_level_first_headline,
            R.string.collect_points_info_level_first_description,
            R.drawable.ic_level_01));
        items.add(new LevelData(R.string.collect_points_info_level_second_headline,
            R.string.collect_points_info_level_second_description,
            R.drawable.ic_level_02));
        items.add(new LevelData(R.string.collect_points_info_level_third_headline,
            R.string.collect_points_info_level_third_description,
            R.drawable.ic_level_03));
        items.add(new LevelData(R.string.collect_points_info_level_fourth_headline,
            R.string.collect_points_info_level_fourth_description,
            R.drawable.ic_level_04));
        items.add(new LevelData(R.string.collect_points_info_additional_description, false));


        items.add(new Title(getString(R.string.collect_points_headline)));
        items.add(new CollectPointsData(R.string.collect_points_birthday_title,
            R.string.collect_points_birthday_description,
            preferences.getActionPoints("birthday")));

        items.add(new CollectPointsData(R.string.collect_points_categories_title,
            R.string.collect_points_categories_description,
            preferences.getActionPoints("set_categories")));

        items.add(new CollectPointsData(R.string.collect_points_checkin_title,
            R.string.collect_points_checkin_description,
            preferences.getActionPoints("checkin")));

        // The like-offer row's flag is true exactly when an easy-to-park row is added right after
        // it; that easy-to-park row itself gets false.
        boolean easyToPark = features.supportsEasyToPark();
        items.add(new CollectPointsData(R.string.collect_points_like_offer_title,
            R.string.collect_points_like_offer_description,
            preferences.getActionPoints("like_offer"),
            easyToPark));

        if (easyToPark) {
            items.add(new CollectPointsData(R.string.collect_points_easy_to_park_title,
                R.string.collect_points_easy_to_park_description,
                preferences.getActionPoints("easy_to_park"),
                false));
        }
        // The type-1 rate-app row is added unconditionally; only its enabled state varies.
        items.add(createRateAppItem());
        // Action type 0 is the terms row, which onEmpty answers, offered while they are not accepted.
        if (!session.getUserData().getUser().isTermsOfUseAccepted()) {
            // Added enabled, because this row only appears while the terms are still unaccepted.
            items.add(createActionItem(R.string.collect_points_accept_terms_title,
                R.string.collect_points_accept_terms_description,
                preferences.getActionPoints("terms_of_use"), 0, true));
        }

        // The questionnaire item stays enabled while the user has no question result yet.
        if (features.supportsModule106()) {
            CollectPointsDataWithAction actionItem = createActionItem(R.string.collect_points_questionnaire_title,
                R.string.collect_points_questionnaire_description,
                preferences.getActionPoints("set_question_result"),
                2,
                TextUtils.isEmpty(session.getUserData().getUser().getQuestionResult()));

            items.add(actionItem);
        }

        // A full refresh fits here, because the whole list was just built.
        adapter.notifyDataSetChanged();
        showContent();
    }

    /**
     * These four overrides give the base class this layout's list, error container, progress bar
     * and retry button id.
     */
    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    @Override
    protected int getRetryButtonId() {
        return R.id.action_retry;
    }

    /**
     * Builds the type-1 row, enabled until Prefs records the app as rated. It reads the Prefs
     * singleton, the same instance on which submitRatingAction calls setAppRated(true). A row
     * rebuilt after that call therefore comes out disabled.
     */
    private CollectPointsDataWithAction createRateAppItem() {
        Prefs prefs = Prefs.getInstance();
        CollectPointsDataWithAction actionItem = createActionItem(R.string.collect_points_rate_app_title,
            R.string.collect_points_rate_app_description,
            prefs.getActionPoints("rating_app"),
            1, !prefs.isAppRated());

        return actionItem;
    }

    /**
     * The title resource id is passed twice, as the first and the third constructor argument.
     * actionType is the key that replaceActionItem and the rating loop match on.
     */
    private CollectPointsDataWithAction createActionItem(int title, int description, int point,
                                                         int actionType, boolean isEnabled) {
        return new CollectPointsDataWithAction(title, description, title, point, actionType, isEnabled);
    }

    /**
     * Shows the reward through the host first, then swaps in actionItem by its action type.
     */
    private void applyActionResult(int previousLevel, int currentLevel, int pointsEarned,
            UserActionType action, CollectPointsDataWithAction actionItem, Voucher reward, Voucher level1Reward) {
        callbacks.showPointsReward(action, pointsEarned, currentLevel, reward, level1Reward);
        replaceActionItem(actionItem);
    }

    /**
     * Replaces a {@link CollectPointsDataWithAction} item, if it has the same action type
     * as the given item.
     * @param actionItem the item to put in place of the matching one
     */
    private void replaceActionItem(final CollectPointsDataWithAction actionItem) {
        // Works on the adapter's own list. Every row whose action type equals actionItem's is
        // replaced at the same position, and rows of other classes are skipped. For example, a
        // type-0 row found at index i gets the new item at i, and only position i is notified.
        // When nothing matches, the list stays unchanged.
        List<ViewItem> itemsToUpdate = adapter.getItems();

        for (int i = 0; i < itemsToUpdate.size(); i++) {
            ViewItem item = itemsToUpdate.get(i);
            if (item instanceof CollectPointsDataWithAction &&
                ((CollectPointsDataWithAction) item).getCollectPointsActionType() ==
                    actionItem.getCollectPointsActionType()) {

                // Removing and then adding at i keeps the size constant, so the index loop stays
                // valid and goes on checking later rows.
                itemsToUpdate.remove(i);
                itemsToUpdate.add(i, actionItem);
                adapter.notifyItemChanged(i);
            }
        }
    }

    private void submitRatingAction() {
        // Posts RATING_APP on the io scheduler and handles the response on the main thread.
        session.recordUserAction(UserActionType.RATING_APP)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Stream errors are sent to Crashlytics and shown as the generic error
                    // message.
                    com.crashlytics.android.Crashlytics.logException(e);
                    errorCallbacks.showErrorMessage(R.string.error_1001_message);
                }

                @Override
                public void onNext(Response<MetaDataWrapper<UserActionResult>> response) {
                    MetaDataWrapper<UserActionResult> body = response.body();
                    // A result that arrives after the fragment is detached is dropped entirely,
                    // including the Prefs update.
                    if (isAdded()) {
                        boolean hasError = true;
                        // hasError starts out true, so a non-2xx status or a null body ends in the
                        // error message.
                        if (response.isSuccessful() && body != null) {
                            hasError = false;
                            UserActionResult actionResult = body.getData();
                            // Any successful response with a body marks the app as rated, even
                            // when no points were earned.
                            Prefs.getInstance().setAppRated(true);
                            // A null data payload counts as zero points.
                            int pointsEarned = actionResult != null ? actionResult.getUserAction().getPoints() : 0;

                            // Outcomes: more than zero points shows the reward. Zero points with
                            // body code 1000 calls showActionMessage(RATING_APP, false). Zero
                            // points with any other code shows the error message.
                            if (pointsEarned > 0) {
                                CollectPointsDataWithAction actionItem = createActionItem(
                                    R.string.collect_points_rate_app_title,
                                    R.string.collect_points_rate_app_description,
                                    pointsEarned,
                                    1, false);

                                // The old level comes from the session and the new level from the
                                // action result.
                                applyActionResult(session.getUserData().getPoints().getLevel(),
                                    actionResult.getPoints().getLevel(), pointsEarned,
                                    UserActionType.RATING_APP, actionItem, actionResult.getNewVoucher(),
                                    actionResult.getFirstVoucher());
                            } else if (1000 != body.getCode()) {
                                hasError = true;
                            } else {
                                callbacks.showActionMessage(UserActionType.RATING_APP, false);
                            }

                            // Runs in every successful case. Each type-1 row is rebuilt by
                            // createRateAppItem, which now sees isAppRated as true. The row
                            // therefore ends up disabled with the stored rating_app points,
                            // replacing the row applyActionResult just put in place.
                            List<ViewItem> itemsToUpdate = adapter.getItems();
                            for (int i = 0; i < itemsToUpdate.size(); i++) {
                                ViewItem baseItem = itemsToUpdate.get(i);
                                if (baseItem instanceof CollectPointsDataWithAction) {
                                    CollectPointsDataWithAction item = (CollectPointsDataWithAction) baseItem;

                                    if (item.getCollectPointsActionType() == 1) {
                                        // This item has been rated already so replace old content with updated content.
                                        itemsToUpdate.remove(i);
                                        itemsToUpdate.add(i, createRateAppItem());
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }

                        if (hasError) {
                            errorCallbacks.showErrorMessage(R.string.error_1001_message);
                        }
                    }
                }
            });
    }

    /**
     * Saves terms_of_use=1 through setUserData, then records the TERMS_OF_USE action only if the
     * session still shows the terms as unaccepted. The recordUserAction observable is created up
     * front but is only subscribed when the second flatMap returns it. Both steps run on io, and
     * the subscriber runs on the main thread.
     */
    private void submitTermsOfUse() {
        final Observable<Response<MetaDataWrapper<SetDataResult>>> saveTerms;
        Map<String, String> params = new HashMap<>();
        params.put("terms_of_use", String.valueOf(1));
        saveTerms = apiRepository.setUserData(params);
        final Observable<Response<MetaDataWrapper<UserActionResult>>> recordAction
            = session.recordUserAction(UserActionType.TERMS_OF_USE);

        saveTerms.flatMap(new Func1<Response<MetaDataWrapper<SetDataResult>>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Response<MetaDataWrapper<SetDataResult>> response) {
                    // A non-2xx save becomes an HttpErrorException, which ends in onError and
                    // skips recording the action.
                    if (!response.isSuccessful()) {
                        throw new HttpErrorException(response);
                    }

                    // The session's flag at this moment decides whether the action is recorded
                    // next.
                    boolean hasAcceptedTos = session.getUserData().getUser().isTermsOfUseAccepted();
                    AnalyticsTracker.getInstance(getContext()).trackEvent(TrackingEvent.TERMS_ACTIVATE);
                    return Observable.just(hasAcceptedTos);
                }
            }).flatMap(new Func1<Boolean, Observable<? extends Response<MetaDataWrapper<UserActionResult>>>>() {
                @Override
                public Observable<? extends Response<MetaDataWrapper<UserActionResult>>> call(Boolean hasAccepted) {
                    if (!hasAccepted) {
                        return recordAction;
                    } else {
                        // Terms that are already accepted emit a null response, which
                        // onTermsResponse ignores, so no reward is shown.
                        return Observable.just(null);
                    }
                }
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Response<MetaDataWrapper<UserActionResult>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failure in either step is logged through Timber and shown as the generic
                    // error message.
                    timber.log.Timber.e(e);
                    errorCallbacks.showErrorMessage(R.string.error_1001_message);
                }

                @Override
                public void onNext(Response<MetaDataWrapper<UserActionResult>> response) {
                    onTermsResponse(response);
                }
            });
    }

    private void onTermsResponse(Response<MetaDataWrapper<UserActionResult>> response) {
        // Does nothing when the activity is gone, the response is null, or the body holds no data.
        if (getActivity() != null && response != null && response.body().getData() != null) {
            UserActionResult userAction = response.body().getData();
            // The reward's points, level and vouchers come straight from the server result.
            callbacks.showPointsReward(UserActionType.TERMS_OF_USE,
                userAction.getUserAction().getPoints(),
                userAction.getPoints().getLevel(),
                userAction.getNewVoucher(), userAction.getFirstVoucher());
            // The replacement terms row is disabled and shows the stored terms_of_use points.
            CollectPointsDataWithAction actionItem = createActionItem(R.string.collect_points_accept_terms_title,
                R.string.collect_points_accept_terms_description,
                Prefs.getInstance().getActionPoints("terms_of_use"),
                0, false);

            replaceActionItem(actionItem);
        }
    }
}
