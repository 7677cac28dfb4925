/*
 * Pairs the profile screen's view and presenter: the view shows progress, the loaded or saved
 * user, and errors, while the presenter loads and saves the profile.
 */
package de.dorrito.mall.ui.profile;

import de.dorrito.mall.models.User;
import de.dorrito.mall.ui.MvpPresenter;
import de.dorrito.mall.ui.MvpView;

public interface ProfileContract {

    interface ProfileView extends MvpView {

        void showProgress();

        void showProfile(User user);

        void onProfileSaved(User user);

        void showError();

    }

    interface Presenter extends MvpPresenter<ProfileContract.ProfileView> {

        void loadProfile();

        void saveProfile(String firstName, String lastName, String postalCode, int genderId, int privacy, int terms, String birthday);

    }

}
