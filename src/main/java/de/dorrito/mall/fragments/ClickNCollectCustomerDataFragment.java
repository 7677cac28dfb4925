/*
 * Collects a customer's full name and e-mail address (typed twice), checks them when the next
 * button is tapped, and passes the trimmed name and e-mail to the host activity. onAttach stores
 * the host as the callback, onCreateView keeps the input views in fields, and onClick reads and
 * validates them. The host must implement ClickNCollectTermsClickListener or attaching fails.
 */
package de.dorrito.mall.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.dorrito.mall.R;

/**
 * First checkout step of an order that is not shipped: the customer's name and e-mail address,
 * entered twice. Valid data goes to the host, which continues with the terms.
 */
public class ClickNCollectCustomerDataFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used only in onClick; a valid submit would fail if the host had not been
     * cast here.
     */
    private de.dorrito.mall.activities.ClickNCollectTermsClickListener activityCallback;
    private TextInputLayout fullNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout emailConfirmationLayout;
    private EditText fullName;
    private EditText email;
    private EditText emailConfirmation;

    /**
     * No arguments bundle is passed, and none is read anywhere in this class.
     */
    public static Fragment newInstance(Context context) {
        return instantiate(context, ClickNCollectCustomerDataFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that lacks the interface fails at attach time, with a message naming the
            // interface, rather than later on a tap.
            activityCallback = (de.dorrito.mall.activities.ClickNCollectTermsClickListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement " +
                    de.dorrito.mall.activities.ClickNCollectTermsClickListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_checkout_customer_data, container, false);

        ((TextView) view.findViewById(R.id.cnc_customer_data_headline)).setText(R.string.cnc_customer_data_headline);
        // Kept in fields because onClick reads the text and sets errors on these views long after
        // inflation.
        fullNameLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_full_name_til);
        emailLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_email_til);
        emailConfirmationLayout = (TextInputLayout) view.findViewById(R.id.cnc_customer_data_email_confirmation_til);
        fullName = (EditText) view.findViewById(R.id.cnc_customer_data_full_name_et);
        email = (EditText) view.findViewById(R.id.cnc_customer_data_email_et);
        emailConfirmation = (EditText) view.findViewById(R.id.cnc_customer_data_email_confirmation_et);
        // Only this button gets the fragment as its listener, and onClick still checks the id.
        view.findViewById(R.id.cnc_customer_data_next_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cnc_customer_data_next_btn) {
            String name = fullName.getText().toString().trim();
            String mail = email.getText().toString().trim();
            String mailConfirmation = emailConfirmation.getText().toString().trim();

            // Every field is checked, so all errors show at once.
            boolean valid = showError(fullNameLayout, TextUtils.isEmpty(name), R.string.cnc_customer_data_error_name);
            // Using &= rather than && runs the right side even when valid is already false, so
            // later fields still get showError called.
            valid &= showError(emailLayout, !Patterns.EMAIL_ADDRESS.matcher(mail).matches(), R.string.cnc_customer_data_error_email);
            valid &= showError(emailConfirmationLayout, !mail.equals(mailConfirmation), R.string.cnc_customer_data_error_email_confirmation);

            if (valid) {
                // Only the trimmed name and e-mail go to the host; the confirmation is dropped.
                activityCallback.onCustomerDataSubmitted(name, mail);
            }
        }
    }

    /**
     * Sets or clears the field's error and returns whether the field is valid.
     */
    private boolean showError(TextInputLayout layout, boolean invalid, int errorResId) {
        // A null error clears any message from an earlier tap, so a corrected field loses its
        // error on the next submit.
        layout.setError(invalid ? getString(errorResId) : null);
        return !invalid;
    }
}
