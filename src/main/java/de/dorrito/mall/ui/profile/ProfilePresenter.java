/*
 * Loads the profile from the cached UserSession and saves edits through an RxJava request. A save
 * posts the form fields and refreshes the stored user after a 2xx reply. It then hands the
 * returned user, or an error, to the attached view on the main thread. attachView must come before
 * any load or save, and only one save subscription is kept, which detachView cancels.
 */
package de.dorrito.mall.ui.profile;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.SetDataResult;
import de.dorrito.mall.models.User;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ProfilePresenter implements ProfileContract.Presenter {

    private final EceApiRepository apiRepository;

    private final UserSession userStore;

    private ProfileContract.ProfileView view;

    /**
     * The pending save; it is replaced on each save and cancelled by detachView.
     */
    private Subscription subscription;


    public ProfilePresenter(EceApiRepository apiRepository, UserSession userStore) {
        this.apiRepository = apiRepository;
        this.userStore = userStore;
    }

    @Override
    public void loadProfile() {
        // Nothing is shown when no cached user exists, and no progress indicator is raised.
        UserData userData = userStore.getUserData();
        if (userData != null && userData.getUser() != null) {
            view.showProfile(userData.getUser());
        }
    }

    @Override
    public void saveProfile(String firstName, String lastName, String postalCode,
                            int genderId, int privacy, int terms, String birthday) {

        // Cancels any earlier save so only the latest request's result reaches the view.
        unsubscribe();

        view.showProgress();

        Map<String, String> params = buildFormFields(firstName, lastName, postalCode,
                genderId, privacy, terms, birthday);

        subscription = apiRepository.setUserData(params)
                // refresh the stored user on success and pass the response on
                .map(new Func1<Response<MetaDataWrapper<SetDataResult>>, Response<MetaDataWrapper<SetDataResult>>>() {
                    @Override
                    public Response<MetaDataWrapper<SetDataResult>> call(Response<MetaDataWrapper<SetDataResult>> response) {
                        // refreshUser runs only for a 2xx status, and before the switch to the
                        // main thread.
                        if (response.isSuccessful()) {
                            userStore.refreshUser();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<MetaDataWrapper<SetDataResult>>>() {
                    @Override
                    public void onCompleted() {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // Network or mapping failures surface as the generic error on the view.
                        view.showError();
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<SetDataResult>> response) {
                        applyResult(response);
                    }

                    void applyResult(Response<MetaDataWrapper<SetDataResult>> response) {
                        // A 2xx reply without data or without a user still counts as a failure and
                        // leads to showError.
                        if (response.isSuccessful() &&
                                response.body().getData() != null &&
                                response.body().getData().getUser() != null) {

                            User user = response.body().getData().getUser();

                            view.onProfileSaved(user);
                        } else {
                            view.showError();
                        }
                    }
                });

    }

    @Override
    public void attachView(ProfileContract.ProfileView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing before clearing the view keeps late callbacks from reaching a null view.
        unsubscribe();
        this.view = null;
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Every value becomes a string form field, e.g. genderId 2, privacy 1 and terms 0 give "2",
     * "1" and "0"; a null string is stored as null.
     */
    private Map<String, String> buildFormFields(String firstName, String lastName, String postalCode,
                                                int gender, int privacy, int terms, String birthday) {
        Map<String, String> data = new HashMap<>();

        data.put("firstName", firstName);
        data.put("lastName", lastName);
        data.put("postalCode", postalCode);
        data.put("genderId", String.valueOf(gender));
        data.put("privacy", String.valueOf(privacy));
        data.put("terms_of_use", String.valueOf(terms));
        data.put("birthday", birthday);

        return data;
    }

}
