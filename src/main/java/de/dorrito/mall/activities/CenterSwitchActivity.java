package de.dorrito.mall.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import javax.inject.Inject;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.fragments.CenterSelectionFragment2;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.FavoriteCenterResponse;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;

import retrofit2.Response;

import rx.schedulers.Schedulers;

/**
 * Lets the user pick the active center and favorite centers. On leaving, only what changed is
 * sent, the user data is reloaded, and RESULT_OK is set only when a center config was applied.
 */
public class CenterSwitchActivity extends AppCompatActivity {

    @Inject
    UserSession userSession;
    @Inject
    CenterManager centerManager;
    @Inject
    EceApiRepository apiRepository;

    private CenterSelectionFragment2 centerSelectionFragment;
    private boolean centerChanged;
    private rx.Subscription saveSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);

        setContentView(R.layout.activity_with_fix_toolbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        centerSelectionFragment = CenterSelectionFragment2.newInstance(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, centerSelectionFragment)
                .commit();

        // Set only when a center config comes back, and read once the user data arrives to decide
        // the result.
        centerChanged = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        centerSelectionFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes the screen does not close here; the result observer finishes it
        // once the requests end.
        if (favoriteCentersChanged() || centerIndexChanged()) {
            confirmSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back: changes are saved before finishing.
        if (item.getItemId() == android.R.id.home) {
            if (favoriteCentersChanged() || centerIndexChanged()) {
                confirmSelection();
            } else {
                supportFinishAfterTransition();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both callers check for a change first, so exactly one branch runs and the progress shown
     * here is later hidden or the screen finishes.
     */
    private void confirmSelection() {
        centerSelectionFragment.showLoading();

        final int centerIndex = centerSelectionFragment.resetAdapter();
        // Favorite ids are sent as one string, e.g. ids 3, 7 and 12 become "3,7,12".
        final String favoriteCenters = TextUtils.join(",", centerSelectionFragment.scrollToCategory());

        if (favoriteCentersChanged()) {
            if (centerIndexChanged()) {
                applyCenterSelection(centerIndex, favoriteCenters);
            } else {
                applyFavoriteCenters(favoriteCenters);
            }
        } else if (centerIndexChanged()) {
            applyCenter(centerIndex);
        }
    }

    /**
     * Both changed. ApplyConfigFunction receives the favorite response and the selected config; it
     * stores the config and yields false when none came back.
     */
    private void applyCenterSelection(final int centerIndex, final String favoriteCenters) {
        final rx.Observable<Response<MetaDataWrapper<UserData>>> userObservable = apiRepository.fetchUserDataRx().subscribeOn(
                Schedulers.io());

        saveSubscription = rx.Observable.zip(
                apiRepository.setFavoriteCenter(favoriteCenters).subscribeOn(Schedulers.io()),
                centerManager.selectCenter(apiRepository, centerIndex, this, centerManager),
                new ApplyConfigFunction(centerManager))
                .doOnNext(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        storeResult(aBoolean);
                    }

                    public void storeResult(Boolean centerSelected) {
                        centerChanged = centerSelected;
                    }
                })
                .flatMap(new rx.functions.Func1<Boolean, rx.Observable<Response<MetaDataWrapper<UserData>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserData>>> call(Boolean selected) {
                        return checkConfigSet(selected);
                    }

                    public rx.Observable<Response<MetaDataWrapper<UserData>>> checkConfigSet(Boolean selected) {
                        // A missing config becomes an error, so onError shows the failure and the
                        // user data is not reloaded.
                        if (!selected) {
                            throw new RuntimeException("Centerconfig was not set");
                        }
                        return userObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createResultObserver());
    }

    /**
     * Only favorites changed: the user data is reloaded so the session holds the new list.
     * centerChanged stays false, so no RESULT_OK is set.
     */
    private void applyFavoriteCenters(final String favoriteCenters) {
        final rx.Observable<Response<MetaDataWrapper<FavoriteCenterResponse>>> favoriteObservable = apiRepository.setFavoriteCenter(
                favoriteCenters).subscribeOn(Schedulers.io());
        final rx.Observable<Response<MetaDataWrapper<UserData>>> userObservable = apiRepository.fetchUserDataRx().subscribeOn(
                Schedulers.io());

        saveSubscription = favoriteObservable
                .concatMap(new rx.functions.Func1<Response<MetaDataWrapper<FavoriteCenterResponse>>, rx.Observable<Response<MetaDataWrapper<UserData>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserData>>> call(
                            Response<MetaDataWrapper<FavoriteCenterResponse>> response) {

                        return checkFavoriteResponse(response);
                    }

                    public rx.Observable<Response<MetaDataWrapper<UserData>>> checkFavoriteResponse(Response<MetaDataWrapper<FavoriteCenterResponse>> response) {
                        // A failed HTTP status or a body code other than 200 becomes an
                        // HttpErrorException and skips the reload.
                        if (!response.isSuccessful() || response.body().getCode() != 200) {
                            throw new HttpErrorException(response);
                        }

                        return userObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createResultObserver());
    }

    private void applyCenter(int centerIndex) {
        final rx.Observable<Response<MetaDataWrapper<UserData>>> userObservable = apiRepository.fetchUserDataRx().subscribeOn(
                Schedulers.io());

        saveSubscription = centerManager.selectCenter(apiRepository, centerIndex, this, centerManager)
                .doOnNext(new rx.functions.Action1<CenterConfig>() {
                    @Override
                    public void call(CenterConfig centerConfig) {
                        storeCenterConfig(centerConfig);
                    }

                    public void storeCenterConfig(CenterConfig centerConfig) {
                        // Only a non-null config counts as a change for the result code.
                        centerChanged = centerConfig != null;
                    }
                })
                .flatMap(new rx.functions.Func1<CenterConfig, rx.Observable<Response<MetaDataWrapper<UserData>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserData>>> call(CenterConfig centerConfig) {
                        return applyConfig(centerConfig);
                    }

                    public rx.Observable<Response<MetaDataWrapper<UserData>>> applyConfig(CenterConfig centerConfig) {
                        if (centerConfig != null) {
                            centerManager.setConfig(centerConfig);
                        }
                        return userObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(createResultObserver());
    }

    /**
     * Shared end of all three chains. An error hides progress, shows the error and keeps the
     * screen open.
     */
    private rx.Subscriber<Response<MetaDataWrapper<UserData>>> createResultObserver() {
        return new rx.Subscriber<Response<MetaDataWrapper<UserData>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Response<MetaDataWrapper<UserData>> response) {
                handleResult(response);
            }

            @Override
            public void onError(Throwable error) {
                timber.log.Timber.e(error);

                centerSelectionFragment.showContent();
                centerSelectionFragment.showError();
            }

            public void handleResult(Response<MetaDataWrapper<UserData>> response) {
                // The session is updated only from a successful response with data; the screen
                // finishes either way.
                if (response.isSuccessful() && response.body().getData() != null) {
                    userSession.setUserData(response.body().getData());
                }

                if (centerChanged) {
                    setResult(Activity.RESULT_OK);
                }

                supportFinishAfterTransition();
            }
        };
    }

    private boolean favoriteCentersChanged() {
        return !centerSelectionFragment.scrollToCategory().equals(userSession.getUserData().getFavoriteCenterIds());
    }

    private boolean centerIndexChanged() {
        return centerSelectionFragment.resetAdapter() != centerManager.getCenterId();
    }

    /**
     * Stores a non-null config in the manager and returns whether there was one; the favorite
     * response itself is not inspected.
     */
    private static final class ApplyConfigFunction implements
            rx.functions.Func2<Response<MetaDataWrapper<FavoriteCenterResponse>>, CenterConfig, Boolean> {

        private final CenterManager centerManager;

        private ApplyConfigFunction(CenterManager centerManager) {
            this.centerManager = centerManager;
        }

        @Override
        public Boolean call(Response<MetaDataWrapper<FavoriteCenterResponse>> favoriteCenterResponseResponse,
                         CenterConfig centerConfig) {

            if (centerConfig != null) {
                centerManager.setConfig(centerConfig);
            }
            return centerConfig != null;
        }
    }
}
