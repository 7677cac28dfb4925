/*
 * Profile settings screen built on BaseProfileFragment. It supplies the headline, intro and
 * save-button text and keeps the terms hidden. The save button is disabled whenever a profile is
 * shown or saved, and a snackbar confirms each save.
 */
package de.dorrito.mall.ui.profile;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.models.User;
import de.dorrito.mall.util.ViewUtils;

public class ProfileFragment extends BaseProfileFragment {
	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}

	@Override protected String getHeadline() {
		return getString(R.string.settings_profile_headline);
	}

	@Override public String getIntro() {
		return getString(R.string.settings_profile_intro);
	}

	@Override public String getSaveButtonText() {
		return getString(R.string.general_button_save_changes);
	}

	@Override public void onProfileSaved(User user) {
		super.onProfileSaved(user);
		// Runs after super, so the disabled state wins over anything the base class set.
		saveButton.setEnabled(false);
		ViewUtils.makeSnackbar(getActivity(), getString(R.string.settings_profile_user_data_updated_message), false).show();
	}

	@Override public void showProfile(User user) {
		super.showProfile(user);
		// A freshly shown profile starts with saving disabled.
		saveButton.setEnabled(false);
	}

	@Override public void refresh() {
		// Takes a new presenter from the app component; nothing else is reset here.
		presenter = App.getAppComponent().getProfilePresenter();
	}

	@Override public boolean isTermsShown() {
		return false;
	}
}
