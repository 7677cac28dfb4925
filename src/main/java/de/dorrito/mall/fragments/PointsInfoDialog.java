/*
 * Shows a full-width dialog explaining points, with texts chosen by whether the user is updating
 * the app or is new. The injected Prefs decides that choice and records that the overlay was seen.
 * Its done button just closes the dialog, and its info button opens the points info activity
 * first.
 */
package de.dorrito.mall.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.CollectPointsInfoActivity;
import de.dorrito.mall.util.Prefs;

import javax.inject.Inject;

public class PointsInfoDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Filled by the component inject call in onCreate, which must come before onCreateView reads
     * it.
     */
    @Inject
    Prefs sessionManager;

    public PointsInfoDialog(){
    }

    /**
     * The dialog is created with no title bar; the layout supplies its own headlines.
     */
    public static PointsInfoDialog newInstance() {
        PointsInfoDialog f = new PointsInfoDialog();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection here sets sessionManager before onCreateView reads it.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voucher_update_user_dialog, container, false);

        TextView vouchersInfoHeadline = (TextView) rootView.findViewById(R.id.points_info_overlay_headline_tv);
        TextView vouchersInfoSubline = (TextView) rootView.findViewById(R.id.points_info_overlay_subline_tv);

        TextView levelInfoHeadline = (TextView) rootView.findViewById(R.id.points_info_overlay_level_headline_tv);
        TextView levelInfoSubline = (TextView) rootView.findViewById(R.id.points_info_overlay_level_subline_tv);

        TextView voucherInfoHeadline = (TextView) rootView.findViewById(R.id.points_info_overlay_voucher_headline_tv);
        TextView voucherInfoSubline = (TextView) rootView.findViewById(R.id.points_info_overlay_voucher_subline_tv);

        View doneButton = rootView.findViewById(R.id.points_info_overlay_btn_done);
        View infoButton = rootView.findViewById(R.id.points_info_overlay_btn_info);

        doneButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        // hasVersionUpdate picks between the update-user and new-user versions of both the
        // headline and the subline.
        vouchersInfoHeadline.setText(  (sessionManager.hasVersionUpdate())
                                            ? this.getString(R.string.points_info_overlay_headline_update_user)
                                            : this.getString(R.string.points_info_overlay_headline_new_user) );
        vouchersInfoSubline.setText( (sessionManager.hasVersionUpdate())
                                            ? this.getString(R.string.points_info_overlay_subline_update_user)
                                            : this.getString(R.string.points_info_overlay_subline_new_user) );

        levelInfoHeadline.setText(getString(R.string.points_info_overlay_level_headline));
        levelInfoSubline.setText(getString(R.string.points_info_overlay_level_subline));

        // The voucher section is filled only for updating users; for new users both of its texts
        // are hidden with GONE, so they take no space.
        if( sessionManager.hasVersionUpdate()) {
            voucherInfoHeadline.setText(getString(R.string.points_info_overlay_voucher_headline));
            voucherInfoSubline.setText(getString(R.string.points_info_overlay_voucher_subline));
        }
        else {
            voucherInfoHeadline.setVisibility(View.GONE);
            voucherInfoSubline.setVisibility(View.GONE);

        }

        // Do not show points overlay next time
        sessionManager.setSeenPointsOverlay(true);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs on each resume so the window spans the screen width while its height follows
            // the content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener and are told apart by view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.points_info_overlay_btn_done:
                dismiss();
                break;

            case R.id.points_info_overlay_btn_info:
                // The info activity is started before the dialog dismisses itself, using the
                // fragment's context.
                Intent detailIntent = new Intent( getContext(), CollectPointsInfoActivity.class);
                startActivity(detailIntent);
                dismiss();
                break;

        }
    }

}
