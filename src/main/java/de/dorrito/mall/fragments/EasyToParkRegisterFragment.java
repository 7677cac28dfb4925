/*
 * Collects parking registration details in a form, checks them locally and submits them in two
 * network steps. A tap on Next runs validateInput, which stops at the first failing field. If
 * every field passes, the form data goes first to a validation request with an extra api=json
 * parameter. Only when that reply carries no error is the same data sent as the registration
 * request to the same URL. Both calls run on an IO thread and deliver results on the main thread,
 * where the reply body and the entered email go to the host activity. The chosen birthday is kept
 * in birthdayCalendar, from which both the shown text and the request parameters are derived.
 */
package de.dorrito.mall.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.EasyToParkHistoryView;
import de.dorrito.mall.activities.SearchListener;
import de.dorrito.mall.exceptions.ErrorDetailException;
import de.dorrito.mall.models.EasyToParkValidation;
import de.dorrito.mall.rest.RestApiFacade;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.KeyboardUtils;
import de.dorrito.mall.util.Prefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * The fragment is its own listener for clicks, text changes, the date picker and the keyboard
 * action key, so one instance receives all input events and tells sources apart by view id where
 * needed.
 */
public class EasyToParkRegisterFragment extends Fragment implements DatePickerDialog.OnDateSetListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Package-private and not final so EasyToParkRegisterFragment_MembersInjector can assign it;
     * it is never set inside this class, yet every network call reads it.
     */
    RestApiFacade apiService;

    /**
     * Both listeners are taken from the host context in onAttach and cleared in onDetach; errors
     * go through hostListener, the final result through resultListener.
     */
    private SearchListener hostListener;
    private EasyToParkHistoryView resultListener;

    private View progressContainer;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout passwordRepeatLayout;
    private TextInputLayout forenameLayout;
    private TextInputLayout surnameLayout;
    private TextInputLayout streetLayout;
    private TextInputLayout streetNumberLayout;
    private TextInputLayout postalCodeLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout phoneLayout;
    private EditText emailField;
    private EditText passwordField;
    private EditText passwordRepeatField;
    private EditText forenameField;
    private EditText surnameField;
    private EditText streetField;
    private EditText streetNumberField;
    private EditText postalCodeField;
    private EditText cityField;
    private EditText phoneField;
    private EditText birthdayField;
    private Spinner genderSpinner;
    /**
     * Null until a date is picked; while null, no birthday parameters are sent and null is passed
     * to the picker as the current selection.
     */
    private Calendar birthdayCalendar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchListener; the rethrown ClassCastException names
        // the missing interface so the failure shows at attach time.
        try {
            hostListener = (SearchListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement " + SearchListener.class.getSimpleName());
        }

        // The same host must also implement EasyToParkHistoryView, which receives the registration
        // result.
        try {
            resultListener = (EasyToParkHistoryView) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement " + EasyToParkHistoryView.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the fragment to the app's API component in onCreate, before any view or click
        // exists that could reach apiService.
        App.getApiComponent().dispatchRecovery(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_easytopark_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.fragment_easytopark_register_tv_next).setOnClickListener(this);
        progressContainer = view.findViewById(R.id.fullscreen_progress_container);
        emailLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_email);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_password);
        passwordRepeatLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_password_repeat);
        forenameLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_forename);
        surnameLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_surname);
        streetLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_street);
        streetNumberLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_street_number);
        postalCodeLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_postal_code);
        cityLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_city);
        phoneLayout = (TextInputLayout) view.findViewById(R.id.fragment_easytopark_register_til_phone);
        emailField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_email);
        // Every text field shares this fragment as TextWatcher, so typing in any of them clears
        // all error hints through afterTextChanged.
        emailField.addTextChangedListener(this);
        passwordField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_password);
        passwordField.addTextChangedListener(this);
        passwordRepeatField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_password_repeat);
        passwordRepeatField.addTextChangedListener(this);
        forenameField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_forename);
        forenameField.addTextChangedListener(this);
        surnameField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_surname);
        surnameField.addTextChangedListener(this);
        streetField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_street);
        streetField.addTextChangedListener(this);
        streetNumberField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_street_number);
        streetNumberField.addTextChangedListener(this);
        postalCodeField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_postal_code);
        postalCodeField.addTextChangedListener(this);
        cityField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_city);
        cityField.addTextChangedListener(this);
        // Only the city field gets an editor action handler; its Next key opens the birthday
        // picker instead of moving focus (see onEditorAction).
        cityField.setOnEditorActionListener(this);
        phoneField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_phone);
        phoneField.addTextChangedListener(this);
        birthdayField = (EditText) view.findViewById(R.id.fragment_easytopark_register_et_birthday);
        // A click opens the picker; the text watcher is added too, so writing the picked date into
        // the field also clears error hints.
        birthdayField.setOnClickListener(this);
        birthdayField.addTextChangedListener(this);
        genderSpinner = (Spinner) view.findViewById(R.id.fragment_easytopark_register_sp_gender);

        // Spinner labels come from the same string array that buildRegistrationParams indexes by
        // the selected position, so the shown order and the submitted title stay in step.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(), R.array.easytopark_register_gender, R.layout.easytopark_register_spinner_item);
        arrayAdapter.setDropDownViewResource(R.layout.easytopark_register_spinner_item_drop_down);
        genderSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // getView returns null when no view was created, so the toolbar setup is skipped then.
        if (view != null) {
            // Setup toolbar.
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_easytopark_register_tb);

            // The close icon is wrapped so DrawableCompat can apply the white tint to it before it
            // becomes the navigation icon.
            Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_black_24dp));
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.white));
            toolbar.setNavigationIcon(drawable);

            ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            // Read back after setSupportActionBar so the toolbar's home button can be shown;
            // getSupportActionBar may return null, hence the check.
            android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }

            getActivity().setTitle(R.string.easytopark_login_register_title);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this form as the first screen of the sign-in flow each time the fragment starts.
        AnalyticsTracker.getInstance(getContext()).trackScreen("parking/sign-in-1");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references after detach; callbacks from a request still running are
        // filtered by isAdded before they would use them.
        hostListener = null;
        resultListener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_easytopark_register_et_birthday:
                showBirthdayPicker();
                break;
            case R.id.fragment_easytopark_register_tv_next:
                // The keyboard is hidden first; validateInput may then move focus to the first
                // field that fails.
                KeyboardUtils.hideKeyboard(getActivity());

                if (validateInput()) {
                    // The progress overlay stays up until onNext succeeds or showError runs, and
                    // both of those paths hide it.
                    setProgressVisible(true);
                    // The validation response is mapped into the registration observable, so the
                    // second request starts only after the first has finished without an error;
                    // the registration parameters are built at that moment, without api=json.
                    apiService.validate(Prefs.getInstance().getEasytoparkRegisterUrl(), buildRegistrationParams(true)).flatMap(new rx.functions.Func1<Response<EasyToParkValidation>, rx.Observable<Response<String>>>() {
                        @Override
                        public rx.Observable<Response<String>> call(Response<EasyToParkValidation> validateResponse) {
                            // Failure is either a non-success HTTP status or a non-empty error
                            // text in the body. For example, status 200 with an error text shows
                            // that text in onError, while a failed status with an empty text ends
                            // in the generic message, because showError falls back to it.
                            String errorMsg = validateResponse.body().getError(getContext());
                            if (!validateResponse.isSuccessful() || !android.text.TextUtils.isEmpty(errorMsg)) {
                                throw new ErrorDetailException(errorMsg);
                            } else {
                                return apiService.register(Prefs.getInstance().getEasytoparkRegisterUrl(), buildRegistrationParams(false));
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<Response<String>>() {
                        @Override
                        public void onCompleted() {
                            // No-Op
                        }

                        // Any exception, including the ErrorDetailException thrown in flatMap,
                        // ends the chain here after being logged.
                        @Override
                        public void onError(Throwable e) {
                            timber.log.Timber.e(e);
                            // The fragment may have been removed while the request ran, so the UI
                            // and listeners are touched only while it is still added.
                            if (isAdded()) {
                                if(e instanceof ErrorDetailException) {
                                    showError(e.getMessage());
                                } else {
                                    showGenericError();
                                }
                            }
                        }

                        @Override
                        public void onNext(Response<String> response) {
                            if (isAdded()) {
                                // A failed registration status shows the generic error, which also
                                // hides the progress overlay.
                                if (!response.isSuccessful()) {
                                    showGenericError();
                                    return;
                                }
                                setProgressVisible(false);
                                // Passes the registration reply body and the entered email to the
                                // host, which decides what comes next.
                                resultListener.showMessage(response.body(), emailField.getText().toString());
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from the current date and time and overwrites only year, month and day; only
        // those date parts are read later.
        birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.set(Calendar.YEAR, year);
        birthdayCalendar.set(Calendar.MONTH, monthOfYear);
        birthdayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is but shown plus one:
        // 3 March 1990 arrives as (1990, 2, 3) and is shown as day 03, month 03, year 1990 in the
        // string resource's format.
        birthdayField.setText(getString(R.string.easytopark_register_birthday_value, formatTwoDigits(dayOfMonth), formatTwoDigits(monthOfYear + 1), String.valueOf(year)));

        // Focus moves on to the phone field, which follows the birthday, and the keyboard opens
        // for it.
        phoneField.requestFocus();
        KeyboardUtils.showKeyboard(phoneField);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // No-Op
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // No-Op
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit clears the error hints of all fields, not just the edited one.
        clearErrors();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Handles only Next from the city field; returning true consumes the action so focus stays
        // put, and false leaves every other action to default handling.
        if (view.getId() == R.id.fragment_easytopark_register_et_city && actionId == EditorInfo.IME_ACTION_NEXT) {
            view.clearFocus();
            showBirthdayPicker();
            return true;
        }
        return false;
    }

    /**
     * Checks fields in form order and reports only the first failure, whose layout shows an error
     * while the field takes focus; it returns true only when no branch matched. Email must match
     * the platform email pattern, both passwords need at least 6 characters and must be equal,
     * forename and surname at least 2, street at least 4, city at least 3, street number must be
     * non-empty. Birthday and gender are not checked.
     */
    private boolean validateInput() {
        clearErrors();

        // Trim text.
        emailField.setText(emailField.getText().toString().trim());

        boolean valid = false;

        // Only the email is trimmed, and rewriting it fires clearErrors again through the text
        // watcher; the other fields are checked untrimmed, so spaces count toward their lengths.
        if (TextUtils.isEmpty(emailField.getText()) || !Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.easytopark_register_error_email));
            emailField.requestFocus();
        } else if (TextUtils.isEmpty(passwordField.getText()) || passwordField.length() < 6) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.easytopark_register_error_password));
            passwordField.requestFocus();
        } else if (TextUtils.isEmpty(passwordRepeatField.getText()) || passwordRepeatField.length() < 6) {
            passwordRepeatLayout.setErrorEnabled(true);
            passwordRepeatLayout.setError(getString(R.string.easytopark_register_error_password));
            passwordRepeatField.requestFocus();
        } else if (!passwordField.getText().toString().equals(passwordRepeatField.getText().toString())) {
            passwordRepeatLayout.setErrorEnabled(true);
            passwordRepeatLayout.setError(getString(R.string.easytopark_register_error_password_unequal));
            passwordRepeatField.requestFocus();
        } else if (TextUtils.isEmpty(forenameField.getText()) || forenameField.length() < 2) {
            forenameLayout.setErrorEnabled(true);
            forenameLayout.setError(getString(R.string.easytopark_register_error_forename));
            forenameField.requestFocus();
        } else if (TextUtils.isEmpty(surnameField.getText()) || surnameField.length() < 2) {
            surnameLayout.setErrorEnabled(true);
            surnameLayout.setError(getString(R.string.easytopark_register_error_surname));
            surnameField.requestFocus();
        } else if (TextUtils.isEmpty(streetField.getText()) || streetField.length() < 4) {
            streetLayout.setErrorEnabled(true);
            streetLayout.setError(getString(R.string.easytopark_register_error_street));
            streetField.requestFocus();
        } else if (TextUtils.isEmpty(streetNumberField.getText())) {
            streetNumberLayout.setErrorEnabled(true);
            streetNumberLayout.setError(getString(R.string.easytopark_register_error_street_number));
            streetNumberField.requestFocus();
        } else if (TextUtils.isEmpty(postalCodeField.getText()) || postalCodeField.length() != getResources().getInteger(R.integer.easytopark_registration_postal_code_max_length)) {
            postalCodeLayout.setErrorEnabled(true);
            postalCodeLayout.setError(getString(R.string.easytopark_register_error_postal_code));
            postalCodeField.requestFocus();
        } else if (TextUtils.isEmpty(cityField.getText()) || cityField.length() < 3) {
            cityLayout.setErrorEnabled(true);
            cityLayout.setError(getString(R.string.easytopark_register_error_city));
            cityField.requestFocus();
        } else if (!TextUtils.isEmpty(phoneField.getText()) && !PhoneNumberUtils.isGlobalPhoneNumber(phoneField.getText().toString())) {
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError(getString(R.string.easytopark_register_error_phone));
            phoneField.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Clears the message and the error state on every layout in turn, so afterwards only the one
     * error validateInput may set is visible.
     */
    private void clearErrors() {
        emailLayout.setError(null);
        emailLayout.setErrorEnabled(false);
        passwordLayout.setError(null);
        passwordLayout.setErrorEnabled(false);
        passwordRepeatLayout.setError(null);
        passwordRepeatLayout.setErrorEnabled(false);
        forenameLayout.setError(null);
        forenameLayout.setErrorEnabled(false);
        surnameLayout.setError(null);
        surnameLayout.setErrorEnabled(false);
        streetLayout.setError(null);
        streetLayout.setErrorEnabled(false);
        streetNumberLayout.setError(null);
        streetNumberLayout.setErrorEnabled(false);
        postalCodeLayout.setError(null);
        postalCodeLayout.setErrorEnabled(false);
        cityLayout.setError(null);
        cityLayout.setErrorEnabled(false);
        phoneLayout.setError(null);
        phoneLayout.setErrorEnabled(false);
    }

    /**
     * A null message makes showError fall back to the generic string resource.
     */
    private void showGenericError() {
        showError(null);
    }

    /**
     * Always hides the progress overlay first; a null or empty message shows the generic
     * registration error through the host, any other text is shown as it is.
     */
    private void showError(String message) {
        setProgressVisible(false);
        if (TextUtils.isEmpty(message)) {
            hostListener.showErrorMessage(R.string.easytopark_register_error);
        } else {
            hostListener.showMessage(message);
        }
    }

    private void setProgressVisible(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the current field contents on each call; the flag only adds api=json. Country is fixed
     * to DE. Birthday and phone parameters are left out while unset or empty. Birthday parts come
     * from birthdayCalendar as two-digit day and month and a plain year, so 7 January 2000 gives
     * 07, 01 and 2000.
     */
    private Map<String, String> buildRegistrationParams(boolean isValidation) {
        Map<String, String> params = new HashMap<>();
        if (isValidation) {
            params.put("api", "json");
        }

        // The title sent is the label text at the spinner's selected position, read from the same
        // array the adapter shows.
        params.put("title", getResources().getStringArray(R.array.easytopark_register_gender)[genderSpinner.getSelectedItemPosition()]);
        params.put("firstName", forenameField.getText().toString());
        params.put("lastName", surnameField.getText().toString());
        params.put("street", streetField.getText().toString());
        params.put("houseNumber", streetNumberField.getText().toString());
        params.put("postCode", postalCodeField.getText().toString());
        params.put("city", cityField.getText().toString());
        params.put("country", "DE");
        if (birthdayCalendar != null) {
            params.put("birthdayDay", formatTwoDigits(birthdayCalendar.get(Calendar.DAY_OF_MONTH)));
            params.put("birthdayMonth", formatTwoDigits(birthdayCalendar.get(Calendar.MONTH) + 1));
            params.put("birthdayYear", String.valueOf(birthdayCalendar.get(Calendar.YEAR)));
        }
        String phone = phoneField.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobilePhoneNumber", phone);
        }
        params.put("email", emailField.getText().toString());
        params.put("personalPassword", passwordField.getText().toString());
        params.put("personalPasswordRepeat", passwordRepeatField.getText().toString());
        return params;
    }

    private void showBirthdayPicker() {
        KeyboardUtils.hideKeyboard(getActivity());

        // The latest allowed birth date is today minus 18 years; it is passed to the picker
        // together with the current selection.
        Calendar maxAge = Calendar.getInstance();
        maxAge.add(Calendar.YEAR, -18);

        DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(birthdayCalendar, maxAge);
        // The picked date comes back through onDateSet.
        datePickerDialogFragment.setOnDateSetListener(this);
        datePickerDialogFragment.show(getFragmentManager(), null);
    }

    private String formatTwoDigits(int number) {
        // Zero-pads to at least two digits using the configuration locale: 5 gives 05, 12 stays
        // 12.
        return String.format(getResources().getConfiguration().locale, "%02d", number);
    }
}
