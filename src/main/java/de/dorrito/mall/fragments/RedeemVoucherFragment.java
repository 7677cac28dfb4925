/*
 * Shows one voucher that arrives as a parcelable argument and lets the user redeem it after
 * confirming a warning dialog. When the user confirms, a full-screen progress overlay appears. If
 * the session's user has not accepted the terms of use, the fragment first stores that acceptance
 * and checks the returned user, then zips a recorded terms action with the redeem request.
 * Otherwise it calls redeem directly. Both paths end in showRedeemResult, which either shows an
 * error snackbar or a success dialog that cannot be cancelled; that dialog finishes the host
 * activity with RESULT_OK, tracks the redemption and cancels the voucher's expiry notification.
 * The four injected collaborators are set in onCreate, before any view or click uses them.
 */
package de.dorrito.mall.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.SetDataResult;
import de.dorrito.mall.models.SimpleResponse;
import de.dorrito.mall.models.UserActionResult;
import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.helper.alarm.ExpiryNotifier;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Registers itself as the click listener for the redeem link; the base class's onClick receives
 * any other view id.
 */
public class RedeemVoucherFragment extends BaseContentFragment {

    /**
     * Package-private rather than private so that RedeemVoucherFragmentInjector, in the same
     * package, can assign them when onCreate calls App.getAppComponent().inject(this).
     */
    EceApiRepository apiRepository;
    UserSession userSession;
    ExpiryNotifier expiryNotifier;
    CenterManager centerManager;

    /**
     * Overlay shown over the whole screen while a redeem request runs; it is looked up in
     * onViewCreated, so setLoading only works after that point.
     */
    private View fullscreenProgressContainer;
    private View contentView;
    private ImageView voucherImage;
    private View errorContainer;
    private ProgressBar progressBar;
    /**
     * Read from the arguments in onCreate. loadImage checks it for null, but onStart, bindContent
     * and both redeem paths dereference it directly, so the fragment expects a non-null voucher.
     */
    private Voucher voucher;
    private TextView titleView;
    private TextView descriptionView;
    private TextView linkView;


    /**
     * Puts the voucher into the arguments bundle under the same key that onCreate reads.
     * Fragment.instantiate builds the fragment by class name, so the framework can recreate it
     * with the same arguments.
     */
    public static Fragment newInstance(final Context context, final Voucher voucher) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("de.dorrito.mall.REDEEM_VOUCHER", voucher);
        return Fragment.instantiate(context, RedeemVoucherFragment.class.getName(), arguments);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView and the click handlers use
        // apiRepository, userSession, expiryNotifier and centerManager.
        App.getAppComponent().inject(this);
        voucher = getArguments().getParcelable("de.dorrito.mall.REDEEM_VOUCHER");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_reedem_voucher, container, false);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Makes the fragment's own toolbar the host's support action bar; the cast means the host
        // must be an AppCompatActivity.
        activity.setSupportActionBar((Toolbar) rootView.findViewById(R.id.toolbar));
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        contentView = rootView.findViewById(R.id.main_content);
        // Set up the image view.
        voucherImage = (ImageView) rootView.findViewById(R.id.fragment_detail_image);
        errorContainer = rootView.findViewById(R.id.error_container);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_indicator_pb);

        // Runs only after voucherImage has been found above and the voucher has been read in
        // onCreate.
        loadImage();

        titleView = (TextView) rootView.findViewById(R.id.voucher_title);
        descriptionView = (TextView) rootView.findViewById(R.id.voucher_text);
        linkView = (TextView) rootView.findViewById(R.id.text_link);
        // Taps on the link go to this fragment's onClick, which opens the confirmation dialog.
        linkView.setOnClickListener(this);
        return rootView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setLoading depends on this lookup, so redeem clicks are only handled correctly once the
        // view has been created.
        fullscreenProgressContainer = view.findViewById(R.id.fullscreen_progress_container);

        // Gives the image a shared-element name so that the return transition set below can
        // animate it.
        android.support.v4.view.ViewCompat.setTransitionName(voucherImage, "transition_offer_image");

        // The transition framework only exists from API 21. The runtime check guards older
        // devices, and @TargetApi only silences lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Transition trans = TransitionInflater.from(getActivity())
                    .inflateTransition(R.transition.change_image_trans);
            setSharedElementReturnTransition(trans);

            Transition fade = TransitionInflater.from(getActivity())
                    .inflateTransition(android.R.transition.fade);
            setExitTransition(fade);
        }
    }

    /*
     loads the image in the image view
    */
    protected void loadImage() {
        // Falls back to the placeholder drawable when there is no voucher or its image URL is null
        // or empty; fit() with centerCrop scales either image to the ImageView bounds.
        if (voucher != null && !TextUtils.isEmpty(voucher.getImageUrl())) {
            com.squareup.picasso.Picasso.with(voucherImage.getContext()).load(voucher.getImageUrl())
                    .fit()
                    .centerCrop()
                    .into(voucherImage);
        } else {
            com.squareup.picasso.Picasso.with(voucherImage.getContext())
                    .load(R.drawable.teaser_image_placeholder).fit().centerCrop().into(voucherImage);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar can only be styled while a view exists.
        if (getView() != null) {
            // Set up the toolbar.
            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            // The drawable is wrapped so that setTint below also works on API levels below 21; the
            // tint turns the close icon white.
            Drawable closeIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_black_24dp));
            //noinspection RestrictedApi
            android.support.v4.graphics.drawable.DrawableCompat.setTint(closeIcon, android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.white));
            toolbar.setNavigationIcon(closeIcon);

        }

        // Sets up-navigation again once the activity is created; the null check covers a host that
        // has no support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        getActivity().setTitle(R.string.redeem_voucher_title);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Builds the screen name by formatting "voucher/" plus the slugified title in the device
        // locale; for example, if slugify returns "summer-sale", the result is
        // "voucher/summer-sale".
        final String screenName = String.format(getResources().getConfiguration().locale, "voucher/%1$s", UrlBuilder.slugify(voucher.getTitle()));
        AnalyticsTracker.getInstance(getContext()).trackScreen(screenName);
    }

    @Override
    public void onClick(final View v) {
        // Only the link id is handled here; every other id goes to the base class.
        switch (v.getId()) {
            case R.id.text_link: {
                // One listener serves both dialog buttons; which tells the positive OK button
                // apart from the "no" button that the dialog adds.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                // The overlay is shown before either request starts and is hidden
                                // again only through handleRedeemResponse or showRedeemError.
                                setLoading(true);
                                // Reads the cached session user, which must be non-null at this
                                // point. Users who have not yet accepted the terms take the longer
                                // path that first stores the acceptance.
                                if (!userSession.getUserData().getUser().isTermsOfUseAccepted()) {
                                    Map<String, String> userData = new HashMap<>();
                                    // Sends the string "1" as the terms_of_use value in the user
                                    // data update.
                                    userData.put("terms_of_use", "1");
                                    //set terms of use
                                    apiRepository.setUserData(userData)
                                            .flatMap(new rx.functions.Func1() {
                                                @Override
                                                public Object call(final Object o) {
                                                    return validateTermsResponse((Response<MetaDataWrapper<SetDataResult>>) o);
                                                }

                                                /* check state of the terms of use
                                                    then redeem the voucher if the response is successful
                                                 */
                                                public rx.Observable<Response<MetaDataWrapper<SimpleResponse>>> validateTermsResponse(final Response<MetaDataWrapper<SetDataResult>> response) {
                                                    // A missing body, missing data, or a user who still
                                                    // has not accepted the terms becomes an
                                                    // HttpErrorException; the subscriber's onError
                                                    // receives it and shows the generic error.
                                                    if (response.body() == null || response.body().getData() == null || !response.body().getData().getUser().isTermsOfUseAccepted()) {
                                                        throw new HttpErrorException(response);
                                                    } else {
                                                        // For tracking, set tou counts as activation
                                                        AnalyticsTracker.getInstance(getContext()).trackEvent(TrackingEvent.TERMS_ACTIVATE);
                                                        userSession.refreshUser();
                                                        // The returned zipped observable emits only the
                                                        // redeem response, which reaches onNext below.
                                                        return createRedeemObservable(apiRepository);
                                                    }
                                                }
                                            })
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new rx.Subscriber() {
                                                @Override
                                                public void onCompleted() {
                                                    // this is intentionally empty
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // Network failures and the HttpErrorException thrown
                                                    // above both end here: the error is logged and the
                                                    // snackbar is shown.
                                                    timber.log.Timber.e(e);
                                                    showRedeemError();
                                                }

                                                @Override
                                                public void onNext(final Object o) {
                                                    handleRedeemResponse((Response<MetaDataWrapper<SimpleResponse>>) o);
                                                }

                                                public void handleRedeemResponse(final Response<MetaDataWrapper<SimpleResponse>> response) {
                                                    // The response can arrive after the fragment has
                                                    // been detached; in that case no view or dialog work
                                                    // is done.
                                                    if (isAdded()) {
                                                        setLoading(false);
                                                        showRedeemResult(response);
                                                    }
                                                }
                                            });
                                } else {
                                    // Direct path for users who have already accepted the terms;
                                    // it uses the same threading and result handling as the path
                                    // above.
                                    apiRepository.redeemVoucher(voucher.getId(), voucher.getVoucherId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new rx.Subscriber() {
                                                @Override
                                                public void onCompleted() {
                                                    // this is intentionally empty
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    timber.log.Timber.e(e);
                                                    showRedeemError();
                                                }

                                                @Override
                                                public void onNext(final Object o) {
                                                    handleRedeemResponse((Response<MetaDataWrapper<SimpleResponse>>) o);
                                                }

                                                public void handleRedeemResponse(final Response<MetaDataWrapper<SimpleResponse>> response) {
                                                    if (isAdded()) {
                                                        setLoading(false);
                                                        showRedeemResult(response);
                                                    }
                                                }
                                            });
                                }
                                break;
                            }
                            default: {
                                // Any other button, here the "no" button, only cancels the dialog,
                                // and no request is sent.
                                dialog.cancel();
                            }
                        }
                    }
                };
                // The true flag adds a "no" button, and that button uses the same listener as OK.
                android.support.v7.app.AlertDialog dialog = createAlertDialog(getString(R.string.general_warning_title), R.string.redeem_voucher_alert_message, android.R.string.ok, onClickListener, true);
                dialog.show();
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }
    }

    // here the data are set
    @Override
    protected void bindContent() {
        // Fills the title and description from the voucher, then hands over to the base class's
        // showContent.
        titleView.setText(voucher.getTitle());
        descriptionView.setText(voucher.getDescription());
        // ORs in the underline flag so that the existing paint flags of the link text are kept.
        linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        showContent();
    }

    @Override
    protected int getRetryButtonId() {
        // These four overrides give the base class the retry button id and the content, error and
        // progress views it works with.
        return R.id.action_retry;
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    protected View getErrorView() {
        return errorContainer;
    }

    @Override
    protected View getProgressView() {
        return progressBar;
    }

    /**
     * Success requires an HTTP 2xx status, a body, data, and isSuccess true; if any of these
     * fails, the generic error snackbar is shown instead.
     */
    private void showRedeemResult(final Response<MetaDataWrapper<SimpleResponse>> response) {
        MetaDataWrapper<SimpleResponse> body = response.body();
        if (!response.isSuccessful() || body == null
                || body.getData() == null
                || !body.getData().isSuccess()) {
            showRedeemError();
        } else {
            // The positive "next" button finishes the host activity with RESULT_OK so that whoever
            // started it can react to the redemption.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE: {
                            FragmentActivity activity = getActivity();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish(); //finishes the related Activity
                            break;
                        }
                        default: {
                            dialog.cancel();
                            break;
                        }
                    }
                }
            };
            android.support.v7.app.AlertDialog dialog = createAlertDialog(getString(R.string.redeem_voucher_success_title), R.string.redeem_voucher_success_message, R.string.next, onClickListener, false);
            // Cannot be dismissed with back or an outside tap, so the user has to press "next",
            // which finishes the activity.
            dialog.setCancelable(false);
            dialog.show();

            final AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
            // The event label is built from the voucher title by UrlBuilder.buildDatedUrl.
            tracker.trackEventWithLabel(TrackingEvent.VOUCHER_REDEEMED, UrlBuilder.buildDatedUrl(getContext(), voucher.getTitle()), 4, null);
            // The voucher is redeemed, so its expiry notification for the current center is
            // cancelled.
            expiryNotifier.cancelExpiry(voucher, centerManager.getCenterId());
        }
    }

    /**
     * Builds an AppCompat dialog with a custom message layout. A message of 0 hides the message
     * view. When addNegative is true, the same listener also handles the "no" button, so every
     * listener passed in must switch on which.
     */
    private android.support.v7.app.AlertDialog createAlertDialog(final String title, int message, int positive, final DialogInterface.OnClickListener onClickListener, boolean addNegative) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The content view is passed only to supply layout params; with attachToRoot false, the
        // message view is not added to the fragment's layout.
        View alertRoot = inflater.inflate(R.layout.alert_dialog_message, (ViewGroup) getContentView(), false);

        TextView messageView = (TextView) alertRoot.findViewById(R.id.alert_dialog_message);
        // 0 is never a valid resource id, so it serves as the "no message" marker.
        boolean hasMessage = message != 0;
        if (hasMessage) {
            messageView.setText(message);
        }
        messageView.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setPositiveButton(positive, onClickListener);

        if (addNegative) {
            builder.setNegativeButton(android.R.string.no, onClickListener);
        }

        builder.setView(alertRoot);
        return builder.create();
    }

    /**
     * Shared error path for stream errors and unsuccessful responses. It checks isAdded because it
     * can run after the fragment has been detached.
     */
    private void showRedeemError() {
        if (isAdded()) {
            setLoading(false);
            ViewUtils.makeSnackbar(getActivity(), getString(R.string.error_1001_message), false).show();
        }
    }

    /**
     * zip waits for one item from each source and returns only the redeem response, so an error in
     * either the terms action or the redeem fails the whole stream. The caller's observeOn later
     * moves delivery to the main thread.
     */
    private rx.Observable<Response<MetaDataWrapper<SimpleResponse>>> createRedeemObservable(EceApiRepository apiRepository) {
        return rx.Observable
                .zip(
                        userSession.recordUserAction(UserActionType.TERMS_OF_USE),
                        apiRepository.redeemVoucher(voucher.getId(), voucher.getVoucherId()),
                        new rx.functions.Func2<Response<MetaDataWrapper<UserActionResult>>, Response<MetaDataWrapper<SimpleResponse>>, Response<MetaDataWrapper<SimpleResponse>>>() {
                            @Override
                            public Response<MetaDataWrapper<SimpleResponse>> call(final Response<MetaDataWrapper<UserActionResult>> recordResult, final Response<MetaDataWrapper<SimpleResponse>> redeemResult) {
                                return redeemResult;
                            }
                        }
                )
                .observeOn(Schedulers.io());
    }

    private void setLoading(boolean loading) {
        // GONE rather than INVISIBLE, so the overlay takes no layout space while it is hidden.
        fullscreenProgressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
