/*
 * Runs the parking password recovery screen. The typed input is trimmed, checked against the
 * platform email pattern, and sent to the recovery endpoint with this fragment as the Retrofit
 * callback. The Go key and the recover button both go through submitRecovery, and any edit clears
 * the error on the input layout. Only a response body of exactly "true" counts as success; it
 * opens a dialog whose button calls the host's hideLoading. Every other response, and any network
 * failure, shows the recovery error through the host's SearchListener, and the host must also
 * implement EasyToParkHistoryView.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.EasyToParkHistoryView;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.rest.RestApiFacade;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.KeyboardUtils;
import de.dorrito.mall.util.Prefs;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordRecoveryFragment extends Fragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, Callback<String> {

    /**
     * Set by the injection in onCreate; submitRecovery uses it to send the request.
     */
    @Inject
    RestApiFacade restClient;

    /**
     * Wraps emailInput and shows the validation error set by validateEmail.
     */
    private TextInputLayout emailLayout;
    private EditText emailInput;
    /**
     * Set in onAttach and null after onDetach; the callbacks use it only after checking isAdded.
     */
    private SearchListener loginView;
    private EasyToParkHistoryView authNavigator;
    private View progressContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
        // Has to run before the first submit, because restClient is set only through injection.
        App.getApiComponent().dispatchRegistration(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easytopark_password_recovery, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_easytopark_password_recovery_tb);
        // close icon
        Drawable close = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_black_24dp));
        DrawableCompat.setTint(close, ContextCompat.getColor(getActivity(), android.R.color.white));
        toolbar.setNavigationIcon(close);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // set home icon
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        view.findViewById(R.id.fragment_easytopark_password_recovery_tv_recover).setOnClickListener(this);
        emailLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_password_recovery_til_email);
        emailInput = (EditText) view.findViewById(R.id.fragment_easytopark_password_recovery_et_email);
        // The fragment is both the text watcher, so edits clear the error, and the editor action
        // listener, so the Go key submits.
        emailInput.addTextChangedListener(this);
        emailInput.setOnEditorActionListener(this);
        progressContainer = view.findViewById(R.id.fullscreen_progress_container);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("parking/forgot-pw");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.loginView = null;
        this.authNavigator = null;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fragment_easytopark_password_recovery_tv_recover)
            submitRecovery();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; returning true consumes it, while any other action returns
        // false and keeps its default handling.
        if(actionId == EditorInfo.IME_ACTION_GO) {
            submitRecovery();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including the setText in validateEmail, so a stale error never
        // stays visible while the user types.
        clearEmailError();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The response may arrive after the fragment is detached; without this check the dialog
        // and the listener calls would have no activity to use.
        if(isAdded()) {
            String result = response.body();
            // Success needs a 2xx status and a body equal to "true"; a null or empty body is
            // caught by isEmpty before equals, and a body such as "false" takes the error path.
            if (response.isSuccessful() && !TextUtils.isEmpty(result) && result.equals("true")) {
                setProgressVisible(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.easytopark_password_recovery_success_title)
                        .setMessage(R.string.easytopark_password_recovery_success_description)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The host's hideLoading runs only when the user confirms the
                                // dialog, not when the dialog first appears.
                                authNavigator.hideLoading();
                            }
                        });
                builder.create().show();
                // The success event is tracked as soon as the dialog is shown, whether or not the
                // user confirms it.
                AnalyticsTracker.getInstance(getContext()).trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PARKING_PASSWORD_SUCCESS);
            } else {
                showError();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if(isAdded())
            showError();
    }

    private void submitRecovery() {
        FragmentActivity activity = getActivity();
        // Validation runs first; if it fails, the error stays on the field and nothing is sent,
        // and a missing activity also stops the request.
        if(validateEmail() && activity != null) {
            KeyboardUtils.hideKeyboard(activity);
            setProgressVisible(true);
            // The first argument is read from Prefs and the second is the form body from
            // buildRecoveryParams.
            restClient.recoverPassword(Prefs.getInstance().getEasytoparkPasswordRecovery(), buildRecoveryParams()).enqueue(this);
        }
    }

    private boolean validateEmail() {
        clearEmailError();
        emailInput.setText(emailInput.getText().toString().trim());

        // Empty text fails before the pattern is applied; on any failure the layout shows the
        // email error and the field takes focus.
        if(TextUtils.isEmpty(emailInput.getText()) || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.easytopark_login_error_email));
            emailInput.requestFocus();
            return false;
        }

        return true;
    }

    private void showError() {
        setProgressVisible(false);
        loginView.showErrorMessage(R.string.easytopark_password_recovery_error);
    }

    private void clearEmailError() {
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
    }

    private void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The body sent is api=json plus username_or_email with the trimmed input; only text that
     * matched the email pattern reaches this point.
     */
    private Map<String, String> buildRecoveryParams() {
        Map<String, String> params = new HashMap<>();
        params.put("api", "json");
        params.put("username_or_email", emailInput.getText().toString());
        return params;
    }
}
