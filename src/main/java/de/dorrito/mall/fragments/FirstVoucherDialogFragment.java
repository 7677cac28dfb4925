/*
 * Shows a dialog built from a voucher and a point count held in its arguments, greets the user by
 * first name when known, and records in Prefs that the dialog was seen. onCreate injects the user
 * session and prefs, which onCreateView then reads, so that order is required. One button opens
 * the voucher list and closes the dialog; the other only closes it.
 */
package de.dorrito.mall.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.VoucherInfoActivity;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.Prefs;

import javax.inject.Inject;

/**
 * Congratulates on the first voucher the user's points have earned and leads to the voucher list.
 * Showing it once marks the dialog as seen.
 */
public class FirstVoucherDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read in onCreateView only to pick the greeting; either the session's user data or its user
     * may be null.
     */
    @Inject
    UserSession userSession;
    /**
     * Written each time the view is created, so the seen flag is set even if the dialog is
     * dismissed without a tap.
     */
    @Inject
    Prefs prefs;

    /**
     * Use this factory rather than the constructor so the dialog has no title bar.
     */
    public static FirstVoucherDialogFragment newInstance(Voucher voucher, int voucherPoints) {
        FirstVoucherDialogFragment f = new FirstVoucherDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView.
        args.putParcelable("de.dorrito.mall.FIRST_VOUCHER", voucher);
        args.putInt("de.dorrito.mall.VOUCHER_POINTS", voucherPoints);
        f.setArguments(args);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which dereferences both injected fields.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_first_voucher_dialog, container, false);
        // A missing voucher yields null, and a missing point count yields 0.
        Voucher voucher = getArguments().getParcelable("de.dorrito.mall.FIRST_VOUCHER");
        int voucherPoints = getArguments().getInt("de.dorrito.mall.VOUCHER_POINTS");

        TextView headline = (TextView) rootView.findViewById(R.id.first_voucher_dialog_headline_tv);
        TextView text = (TextView) rootView.findViewById(R.id.first_voucher_dialog_text_tv);
        rootView.findViewById(R.id.first_voucher_dialog_btn_done).setOnClickListener(this);
        rootView.findViewById(R.id.first_voucher_dialog_btn_vouchers).setOnClickListener(this);

        // The headline greets the user by first name when the profile has one.
        User user = userSession.getUserData() != null ? userSession.getUserData().getUser() : null;
        if (user != null && !TextUtils.isEmpty(user.getFirstName())) {
            headline.setText(getString(R.string.first_voucher_dialog_headline_name, user.getFirstName()));
        } else {
            headline.setText(R.string.first_voucher_dialog_headline);
        }
        // A null voucher puts an empty title into the text instead of failing.
        text.setText(getString(R.string.first_voucher_dialog_text, voucherPoints, voucher != null ? voucher.getTitle() : ""));

        // Do not show this dialog next time
        prefs.setSeenFirstVoucherDialog(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window is resized in onResume, once the dialog exists, to full width with height
            // fitted to the content; the null checks skip the resize when there is no dialog or
            // window.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.first_voucher_dialog_btn_vouchers:
                // The voucher list is started before dismissing, using the hosting activity as
                // context.
                VoucherInfoActivity.start(getActivity());
                dismiss();
                break;

            case R.id.first_voucher_dialog_btn_done:
                dismiss();
                break;
        }
    }
}
