/*
 * Base screen for editing a user profile. Subclasses supply the presenter, the headline, intro and
 * save-button text, and whether the terms switch is shown. onCreateView wires the fields, spinner
 * and switches so that each text change or toggle re-runs isFormValid and enables or disables the
 * save button. onViewCreated attaches the view and asks the presenter to load the profile.
 * Birthdays are picked in a date dialog and shown as dd.MM.yyyy, then converted to yyyy-MM-dd on
 * save, where changed fields are tracked and the presenter receives the trimmed values.
 */
package de.dorrito.mall.ui.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.WebviewActivity;
import de.dorrito.mall.fragments.DatePickerDialogFragment;
import de.dorrito.mall.models.User;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.KeyboardUtils;
import de.dorrito.mall.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public abstract class BaseProfileFragment<T extends ProfileContract.Presenter> extends Fragment
        implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener,
        TextView.OnEditorActionListener, ProfileContract.ProfileView {

    /**
     * Never assigned here; it must be non-null by onViewCreated, which attaches this view to it.
     */
    protected T presenter;

    private EditText firstNameField;
    private EditText lastNameField;
    private EditText postalCodeField;
    private EditText birthdayField;

    private Spinner genderSpinner;

    private CompoundButton privacySwitch;

    private CompoundButton termsSwitch;

    protected TextView saveButton;

    private View progressContainer;

    /**
     * One watcher shared by all four text fields, kept so onDestroyView can detach it.
     */
    private TextWatcher formWatcher;

    /**
     * Last user shown or saved; trackChanges compares the form against it and skips tracking while
     * it is null.
     */
    private User user;

    /**
     * Display format built in onCreate with the configuration locale; it is used to show, parse
     * and compare birthdays.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Date the picker opens at and the source of the tracked birthday; null until the picker is
     * first opened or a date is set.
     */
    private Calendar birthdayCalendar;

    /**
     * Set when IME next on the last name opens the picker, so that picking a date then moves focus
     * to the postal code.
     */
    private boolean birthdayPending;

    /**
     * True once a save has succeeded in this fragment instance; read through isProfileSaved.
     */
    private boolean profileSaved;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dateFormat = new SimpleDateFormat("dd.MM.yyyy", getResources().getConfiguration().locale);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_profile, container, false);

        TextView title = (TextView) v.findViewById(R.id.profile_headline);
        TextView intro = (TextView) v.findViewById(R.id.profile_intro);

        firstNameField = (EditText) v.findViewById(R.id.profile_first_name_et);
        lastNameField = (EditText) v.findViewById(R.id.profile_last_name_et);
        postalCodeField = (EditText) v.findViewById(R.id.profile_postalcode_et);
        birthdayField = (EditText) v.findViewById(R.id.profile_birthday_et);
        final String pattern = dateFormat.toLocalizedPattern();
        // Input length is capped at the pattern length, which is 10 characters for dd.MM.yyyy.
        InputFilter[] filter = {new InputFilter.LengthFilter(pattern.length())};

        birthdayField.setFilters(filter);

        genderSpinner = (Spinner) v.findViewById(R.id.profile_gender_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getContext(), R.array.gender, R.layout.profile_spinner_item);
        adapter.setDropDownViewResource(R.layout.profile_spinner_item_drop_down);
        genderSpinner.setAdapter(adapter);

        privacySwitch = (SwitchCompat) v.findViewById(R.id.profile_privacy_cb);
        v.findViewById(R.id.profile_privacy_link_tv).setOnClickListener(this);

        saveButton = (TextView) v.findViewById(R.id.profile_privacy_save_btn);
        progressContainer = v.findViewById(R.id.fullscreen_progress_container);

        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);
        // termsSwitch is still unassigned at this point, so this call relies on an empty
        // first-name field ending the check before the switch is read.
        saveButton.setEnabled(isFormValid());

        // activate button via text watchers
        formWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveButton.setEnabled(isFormValid());
            }
        };

        firstNameField.addTextChangedListener(formWatcher);
        lastNameField.addTextChangedListener(formWatcher);
        // The birthday text is set by onDateSet and populateFields, and this watcher re-validates
        // after each such setText.
        birthdayField.addTextChangedListener(formWatcher);
        postalCodeField.addTextChangedListener(formWatcher);

        lastNameField.setOnEditorActionListener(this);
        // A tap on the birthday field goes to onClick, which opens the date picker.
        birthdayField.setOnClickListener(this);

        firstNameField.setOnFocusChangeListener(this);
        lastNameField.setOnFocusChangeListener(this);
        postalCodeField.setOnFocusChangeListener(this);

        // Toggling either consent switch re-validates through onCheckedChanged.
        privacySwitch.setOnCheckedChangeListener(this);

        View termsOfUseContainer = v.findViewById(R.id.profile_terms_of_use);
        termsSwitch = (CompoundButton) termsOfUseContainer.findViewById(R.id.profile_terms_of_use_switch);
        termsSwitch.setOnCheckedChangeListener(this);
        termsOfUseContainer.findViewById(R.id.profile_terms_of_use_link_tv).setOnClickListener(this);

        title.setText(getHeadline());
        intro.setText(getIntro());
        saveButton.setText(getSaveButtonText());
        // A hidden terms row also drops its switch from isFormValid.
        termsOfUseContainer.setVisibility(isTermsShown() ? View.VISIBLE : View.GONE);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // widen the dropdown to the screen width minus the parent's padding
        final View parentSpinner = (View) genderSpinner.getParent();
        // Example: a 1080 px wide screen with 32 px padding on each side gives a 1016 px dropdown.
        int itemWidth = getResources().getDisplayMetrics().widthPixels
                - parentSpinner.getPaddingLeft() - parentSpinner.getPaddingRight();
        genderSpinner.setDropDownWidth(itemWidth);

        refresh();

        // The view is attached before loadProfile because the presenter calls back into it at once
        // when a cached user exists.
        presenter.attachView(this);
        presenter.loadProfile();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("more/profile");
    }

    @Override
    public void onDestroyView() {
        this.firstNameField.removeTextChangedListener(formWatcher);
        this.lastNameField.removeTextChangedListener(formWatcher);
        this.postalCodeField.removeTextChangedListener(formWatcher);
        this.birthdayField.removeTextChangedListener(formWatcher);

        // Detaching also cancels a pending save, so no callback touches the destroyed views.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        saveButton.setEnabled(isFormValid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_privacy_link_tv: {
                final Intent webViewActivityIntent = new Intent(getActivity(), WebviewActivity.class);
                webViewActivityIntent.putExtra("webview_type", 1005);
                webViewActivityIntent.putExtra("webview_title", R.string.center_privacy);
                webViewActivityIntent.putExtra("webview_page", "app_privacy");
                startActivity(webViewActivityIntent);
                break;
            }
            case R.id.profile_birthday_et: {
                showBirthdayPicker();
                break;
            }
            case R.id.profile_privacy_save_btn: {
                // The keyboard is hidden and focus is cleared after the save request starts, so no
                // cursor is left in a field while progress shows.
                KeyboardUtils.hideKeyboard(getActivity());
                saveProfile();
                // make sure focus is cleared from last interaction
                final View currentFocus = getActivity().getWindow().getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                break;
            }
            case R.id.profile_terms_of_use_link_tv: {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("webview_type", 1006);
                intent.putExtra("webview_title", R.string.terms_of_use_title);
                intent.putExtra("webview_page", "app_terms_of_use");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME next on the last name is consumed: it opens the birthday picker and hides that
        // field's cursor. Every other action falls through to default handling.
        if (v.getId() == R.id.profile_last_name_et && actionId == EditorInfo.IME_ACTION_NEXT) {
            showBirthdayPicker();
            birthdayPending = true;
            v.setCursorVisible(false);
            return true;
        }
        return false;
    }

    /**
     * The cursor is shown only in the focused field; this listener is set on the first name, last
     * name and postal code.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        ((TextView) v).setCursorVisible(hasFocus);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A new Calendar keeps the current time of day, and only year, month and day are replaced;
        // month is zero-based, so 11 means December.
        birthdayCalendar = Calendar.getInstance();
        birthdayCalendar.set(Calendar.YEAR, year);
        birthdayCalendar.set(Calendar.MONTH, month);
        birthdayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        birthdayField.setText(dateFormat.format(birthdayCalendar.getTime()));

        // Focus and the keyboard move on to the postal code only when the picker was opened from
        // the last name's next action.
        if (birthdayPending) {
            postalCodeField.requestFocus();
            KeyboardUtils.showKeyboard(postalCodeField);
            birthdayPending = false;
        }
    }

    @Override
    public void onProfileSaved(User user) {
        AnalyticsTracker.getInstance(getContext()).
                trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_EDITED);

        profileSaved = true;

        // Repopulating also hides the progress overlay shown during the save.
        populateFields(user);
    }


    @Override
    public void showProfile(User user) {
        populateFields(user);
    }


    @Override
    public void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        progressContainer.setVisibility(View.GONE);
        // show save error
        ViewUtils.makeSnackbar(getActivity(),
                getString(R.string.error_1001_message), false).show();
    }


    protected abstract String getHeadline();

    public abstract String getIntro();

    public abstract String getSaveButtonText();

    /**
     * When this returns true, the terms switch must be checked for the form to be valid.
     */
    public abstract boolean isTermsShown();

    public boolean isProfileSaved() {
        return profileSaved;
    }


    private void populateFields(User user) {
        // Hiding the overlay here also ends a save that showProgress started.
        progressContainer.setVisibility(View.GONE);

        this.user = user;

        // Empty or null values leave the current field text in place rather than clearing it.
        if (!TextUtils.isEmpty(this.user.getFirstName())) {
            firstNameField.setText(this.user.getFirstName());
        }
        if (!TextUtils.isEmpty(this.user.getLastName())) {
            lastNameField.setText(this.user.getLastName());
        }
        if (!TextUtils.isEmpty(this.user.getPostalCode())) {
            postalCodeField.setText(this.user.getPostalCode());
        }
        if (this.user.getBirthday() != null) {
            birthdayField.setText(dateFormat.format(this.user.getBirthday()));
        }

        // subtract one to determine position
        int genderId = this.user.getGenderId();
        // Example: genderId 2 selects position 1.
        genderSpinner.setSelection(genderId - 1);

        privacySwitch.setChecked(this.user.isPrivacyAccepted());
        termsSwitch.setChecked(this.user.isTermsOfUseAccepted());
    }

    private void showBirthdayPicker() {
        hideKeyboard();

        if (birthdayCalendar == null) {
            birthdayCalendar = Calendar.getInstance();
            // The first opening starts the picker at the current date moved back 18 years.
            birthdayCalendar.set(Calendar.YEAR, birthdayCalendar.get(Calendar.YEAR) - 18);
        }
        final DatePickerDialogFragment datePicker = DatePickerDialogFragment.newInstance(birthdayCalendar, null);
        datePicker.setOnDateSetListener(this);
        datePicker.show(getFragmentManager(), null);
    }

    /**
     * A null EditText counts as not empty, while whitespace-only text counts as empty, so "  "
     * fails validation.
     */
    private static boolean isEmpty(EditText editText) {
        return editText != null && TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * All four text fields must hold non-blank text and privacy must be checked; the terms switch
     * matters only when isTermsShown returns true.
     */
    private boolean isFormValid() {
        return !isEmpty(this.firstNameField) && !isEmpty(this.lastNameField)
                && !isEmpty(this.birthdayField) && !isEmpty(this.postalCodeField)
                && this.privacySwitch.isChecked()
                && (!isTermsShown() || termsSwitch.isChecked());
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void saveProfile() {
        trackChanges();

        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String postalCode = postalCodeField.getText().toString().trim();

        // gender value starts at position 0
        int gender = genderSpinner.getSelectedItemPosition() + 1;

        // Consent states are sent as 1 or 0, and the terms value is sent even when the terms row
        // is hidden.
        int privacyChecked = privacySwitch.isChecked() ? 1 : 0;
        int termsChecked = termsSwitch.isChecked() ? 1 : 0;

        String birthdayDisplayString = birthdayField.getText().toString().trim();
        String birthday = formatBirthday(dateFormat, birthdayDisplayString);

        presenter.saveProfile(firstName, lastName, postalCode, gender, privacyChecked, termsChecked, birthday);
    }

    /**
     * Converts displayed text to the API form, e.g. "01.02.2000" becomes "2000-02-01"; text that
     * fails to parse is passed on unchanged.
     */
    private String formatBirthday(SimpleDateFormat format, String birthdayToParse) {
        Date parsedBirthday = null;
        String birthday;
        try {
            parsedBirthday = format.parse(birthdayToParse);
        } catch (ParseException e) {
            Timber.i("generateParameterMap: date could not be parsed");
        }
        if (parsedBirthday != null) {
            // parse to requested format
            SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            birthday = apiDateFormat.format(parsedBirthday);
        } else {
            birthday = birthdayToParse;
        }
        return birthday;
    }

    private void trackChanges() {
        // Without a loaded user there is nothing to compare against, so no events are sent.
        if (this.user == null) {
            return;
        }

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());

        // birthday
        if ((user.getBirthday() == null || !dateFormat.format(user.getBirthday())
                .equals(birthdayField.getText().toString())) && birthdayCalendar != null) {

            SimpleDateFormat dateFormatApi = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);
            tracker.trackEventWithLabelOnly(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_AGE,
                    dateFormatApi.format(birthdayCalendar.getTime()));
        }

        // gender
        int gender = genderSpinner.getSelectedItemPosition();
        // The spinner position is compared with genderId minus one; the label is "f" for position
        // 0 and "m" for any other position.
        if (gender != user.getGenderId() - 1) {
            tracker.trackEventWithLabelOnly(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_GENDER,
                    gender == 0 ? "f" : "m");
        }

        // post code
        if (!postalCodeField.getText().toString().equals(user.getPostalCode())) {
            // Fires whenever the untrimmed field text differs from the stored code, including when
            // the stored code is null.
            tracker.trackEventWithLabelOnly(AnalyticsTracker.TrackingEvents.TrackingEvent.PROFILE_POSTAL_CODE,
                    postalCodeField.getText().toString());
        }

        // Counts only the switch being on for a user who had not yet accepted the terms.
        if (termsSwitch.isChecked() && !user.isTermsOfUseAccepted()) {
            AnalyticsTracker.getInstance(getContext()).
                    trackEvent(AnalyticsTracker.TrackingEvents.TrackingEvent.TERMS_ACTIVATE);
        }
    }

}
