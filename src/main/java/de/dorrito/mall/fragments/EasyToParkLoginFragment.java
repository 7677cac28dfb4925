/*
 * Shows the parking login screen and signs the user in. The hosting activity must implement
 * SearchListener, which shows error messages, and EasyToParkHistoryView, which shows the history
 * after a successful login; onAttach enforces this and onDetach drops both references. A login
 * click sends the typed user name and password as a Basic authorization header through restClient,
 * with this fragment as the Retrofit callback, and keeps a full screen progress view up until
 * onResponse or onFailure. Register and password recovery replace the main container with their
 * own fragments, and the website link opens the configured URL in a Custom Tab.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.EasyToParkHistoryView;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.rest.RestApiFacade;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.TextBulletHelper;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.helper.share.CustomTabLauncher;

import javax.inject.Inject;

import timber.log.Timber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EasyToParkLoginFragment extends Fragment implements View.OnClickListener, Callback<EasyToParkHistory> {

    /**
     * Both fields are set by the injection in onCreate and are needed by the first login or
     * website click.
     */
    @Inject
    RestApiFacade restClient;
    @Inject
    CenterManager settings;

    /**
     * Set in onAttach and null after onDetach; the network callbacks use it only after checking
     * isAdded.
     */
    private SearchListener loginView;
    private EasyToParkHistoryView authNavigator;
    private View progressContainer;

    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, EasyToParkLoginFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface fails here, at attach time, with a
        // ClassCastException naming the missing type, instead of on first use.
        try {
            loginView = (SearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement "
                    + SearchListener.class.getSimpleName());
        }

        try {
            authNavigator = (EasyToParkHistoryView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement "
                    + EasyToParkHistoryView.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any click, because onClick uses restClient and settings and only the
        // injection sets them.
        App.getApiComponent().dispatchValidation(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easytopark_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.fragment_easytopark_login_tv_login).setOnClickListener(this);
        view.findViewById(R.id.fragment_easytopark_login_tv_register).setOnClickListener(this);
        view.findViewById(R.id.fragment_easytopark_login_tv_password_recovery).setOnClickListener(this);
        view.findViewById(R.id.fragment_easytopark_login_tv_website).setOnClickListener(this);
        // Shared progress overlay from the layout; setProgressVisible switches it between VISIBLE
        // and GONE.
        progressContainer = view.findViewById(R.id.fullscreen_progress_container);

        // Each of the five description lines gets a bullet added in front of its text.
        TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.fragment_easytopark_login_tv_desc_noticket));
        TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.fragment_easytopark_login_tv_desc_gate));
        TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.fragment_easytopark_login_tv_desc_debit));
        TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.fragment_easytopark_login_tv_desc_delivery));
        TextBulletHelper.addBulletToText((TextView) view.findViewById(R.id.fragment_easytopark_login_tv_desc_vehicle));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if(view != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_easytopark_login_tb);
            toolbar.setNavigationIcon(null);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
            }

            getActivity().setTitle(R.string.menu_location_and_park);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("parking");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach both references are null; a response that arrives later is filtered out by
        // isAdded before either is used.
        this.loginView = null;
        this.authNavigator = null;
    }

    /**
     * Login asks for the history with the entered user name and password; register and password
     * recovery open their screens on the back stack; the website link opens the configured URL.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_easytopark_login_tv_login) {
            // Example: user name "user" and password "secret" give "user:secret", which is sent as
            // "Basic dXNlcjpzZWNyZXQ="; NO_WRAP keeps the Base64 text on one line so the header
            // value contains no line break.
            String credentials = ((TextView) getView().findViewById(R.id.fragment_easytopark_login_et_username)).getText() + ":"
                    + ((TextView) getView().findViewById(R.id.fragment_easytopark_login_et_password)).getText();
            setProgressVisible(true);
            // The call is asynchronous; enqueue delivers the result to onResponse or onFailure
            // below, and the configured parking URL is passed along with the header.
            restClient.login("Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP), settings.getConfig().getEasyToParkUrl()).enqueue(this);
            return;
        }
        // Both targets share one transaction, and the ternary picks the fragment;
        // addToBackStack(null) lets the back button return to this login screen.
        if (v.getId() == R.id.fragment_easytopark_login_tv_register || v.getId() == R.id.fragment_easytopark_login_tv_password_recovery) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_main, v.getId() == R.id.fragment_easytopark_login_tv_register ? new EasyToParkRegisterFragment() : new PasswordRecoveryFragment())
                    .addToBackStack(null)
                    .commit();
            return;
        }
        // Open url in CustomTab
        String url = settings.getConfig().getEasyToParkUrl();

        Bitmap closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_white);
        CustomTabsIntent tabIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(getContext(), ViewUtils.getPrimaryColor(getContext())))
                .setStartAnimations(getContext(), R.anim.chrome_custom_tab_enter, R.anim.fade_out_rapidly)
                .setCloseButtonIcon(closeIcon)
                .build();
        CustomTabLauncher.openUrl(getActivity(),tabIntent, Uri.parse(url));
    }

    @Override
    public void onResponse(Call<EasyToParkHistory> call, Response<EasyToParkHistory> response) {
        // Skips everything when the fragment is no longer added, because loginView and
        // authNavigator are null after detach.
        if(isAdded()) {

            // Any unsuccessful status, such as rejected credentials, shows the same login error;
            // on success the progress view is hidden before the body is passed to the host.
            if (response.isSuccessful()) {
                setProgressVisible(false);
                authNavigator.showHistory(response.body());
            }
            else
                showError();
        }
    }

    @Override
    public void onFailure(Call<EasyToParkHistory> call, Throwable t) {
        // The error is logged before the isAdded check, so it is recorded even when the fragment
        // is already gone.
        Timber.e(t);
        if(isAdded())
            showError();
    }

    /**
     * Shared by both failure paths: the progress view is hidden first, then the host shows the
     * login error.
     */
    private void showError() {
        setProgressVisible(false);
        loginView.showErrorMessage(R.string.easytopark_login_error_login);
    }

    private void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
