/*
 * Inflates the confirmation layout, installs its toolbar as the activity's action bar with up
 * navigation and the redeem title, tints the status bar from the theme's colorPrimaryDark, and
 * finishes the activity when the done button is tapped. The status bar is tinted only when an
 * action bar exists after setSupportActionBar.
 */
package de.dorrito.mall.ui.coupon;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.dorrito.mall.R;

/**
 * Confirmation screen shown after a redemption. Done finishes the hosting activity. The host must
 * be an android.support.v7.app.AppCompatActivity, or the cast in onViewCreated fails.
 */
public class CouponRedeemedFragment extends Fragment implements View.OnClickListener {
    /**
     * Built through Fragment.instantiate without an arguments bundle, so the fragment carries no
     * state.
     */
    public static Fragment newInstance(Context context){
        return instantiate(context, CouponRedeemedFragment.class.getName());
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment after a restart
     * or configuration change.
     */
    public CouponRedeemedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon_redeemed_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Zero insets let the toolbar content start at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        activity.setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.redeem_coupon);
            applyStatusBarColor();
        }

        view.findViewById(R.id.coupon_redeemed_confirmation_done_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.coupon_redeemed_confirmation_done_btn == v.getId()) {
            getActivity().finish();
        }
    }

    /**
     * Acts only on Lollipop and later, where Window.setStatusBarColor exists. If the attribute is
     * missing, the color stays 0, which is fully transparent. The TypedArray is recycled once the
     * color has been read.
     */
    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            int color = 0;
            TypedValue typedValue = new TypedValue();
            TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, new int[] {R.attr.colorPrimaryDark});
            color = a.getColor(0, color);
            a.recycle();
            window.setStatusBarColor(color);
        }
    }
}
