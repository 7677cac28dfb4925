/*
 * Voucher-specific profile form that supplies its texts, always shows terms and uses the app
 * component's profile presenter. After a save it sets RESULT_OK and finishes the activity, which
 * VoucherListFragment takes as the cue to load the stored voucher.
 */
package de.dorrito.mall.ui.voucher;

import android.app.Activity;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.models.User;
import de.dorrito.mall.ui.profile.BaseProfileFragment;

public class VoucherProfileFragment extends BaseProfileFragment {

    public static VoucherProfileFragment newInstance() {
        return new VoucherProfileFragment();
    }

    @Override
    public String getHeadline() {
        return getString(R.string.voucher_profile_headline);
    }

    @Override
    public String getIntro() {
        return getString(R.string.voucher_profile_intro);
    }

    @Override
    public boolean isTermsShown() {
        return true;
    }

    @Override
    public String getSaveButtonText() {
        return getString(R.string.voucher_profile_btn);
    }

    @Override
    public void refresh() {
        presenter = App.getAppComponent().getProfilePresenter();
    }

    @Override
    public void onProfileSaved(User user) {
        // Base handling runs first, then the result is set before finish so the caller sees
        // RESULT_OK.
        super.onProfileSaved(user);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

}
