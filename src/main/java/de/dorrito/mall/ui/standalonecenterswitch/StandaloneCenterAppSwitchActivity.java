/*
 * Hosts a center list and lets the user confirm one center before entering the main screen. The
 * list reports each pick through onCenterSelected, which stores the id and shows the bottom
 * container only for a real choice that the center store has no preference for. Tapping the next
 * button selects that center, saves its config, then fetches user data and opens MainActivity.
 * Back must be pressed twice within two seconds to leave.
 */
package de.dorrito.mall.ui.standalonecenterswitch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.MainActivity;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.UserData;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.ViewUtils;

import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class StandaloneCenterAppSwitchActivity extends AppCompatActivity implements View.OnClickListener, CenterSelectionListener {

    /**
     * Filled in by App.getAppComponent().inject(this) in onCreate, so none of the three injected
     * fields may be used before that call.
     */
    EceApiRepository apiRepository;

    UserSession userManager;

    CenterManager centerStore;

    private View bottomContainer;

    /**
     * Last id reported by onCenterSelected, or -1 when the user cleared the choice; onClick reads
     * it.
     */
    private int selectedCenter;

    /**
     * Time of the previous back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime;

    private Toast exitToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standalone_center_app_selection);
        App.getAppComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.standalone_center_next_button).setOnClickListener(this);
        bottomContainer = findViewById(R.id.standalone_center_bottom_container);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a second press at 11500
        // ms passes because 12000 > 11500 and closes the screen, while one at 12500 ms only shows
        // the toast again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            if (exitToast != null) {
                // Hides the hint so it does not linger after the screen closes.
                exitToast.cancel();
            }
            super.onBackPressed();
        } else {
            exitToast = Toast.makeText(this, R.string.close_app_toast, Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCenterSelected(int centerId) {
        // -1 means that no center is selected
        bottomContainer.setVisibility(centerId != -1 && !centerStore.hasPreference(centerId)
                ? View.VISIBLE
                : View.GONE);
        selectedCenter = centerId;
    }

    @Override
    public void onClick(View v) {
        final rx.Observable<Response<MetaDataWrapper<UserData>>> userObservable = apiRepository.fetchUserDataRx()
                .subscribeOn(Schedulers.io());
        // The user fetch is subscribed only inside flatMap, so it runs after selectCenter emits a
        // config and setConfig has stored it; a failure in either step goes to onError and the
        // screen stays open.
        centerStore.selectCenter(apiRepository, selectedCenter, this, centerStore)
                .flatMap(new rx.functions.Func1<CenterConfig, rx.Observable<Response<MetaDataWrapper<UserData>>>>() {
                    @Override
                    public rx.Observable<Response<MetaDataWrapper<UserData>>> call(CenterConfig config) {
                        centerStore.setConfig(config);
                        return userObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<MetaDataWrapper<UserData>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.makeSnackbar(StandaloneCenterAppSwitchActivity.this, getString(R.string.error_1001_message), false).show();
                    }

                    @Override
                    public void onNext(Response<MetaDataWrapper<UserData>> metaDataWrapperResponse) {
                        handleUserResponse(metaDataWrapperResponse);
                    }

                    private void handleUserResponse(Response<MetaDataWrapper<UserData>> metaDataWrapperResponse) {
                        MetaDataWrapper<UserData> body = metaDataWrapperResponse.body();
                        UserData userData = body != null ? body.getData() : null;
                        // MainActivity opens even when the response failed or had no body; only a
                        // successful response with data updates the session.
                        if (metaDataWrapperResponse.isSuccessful() && userData != null) {
                            userManager.setUserData(userData);
                        }
                        startActivity(new Intent(StandaloneCenterAppSwitchActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

}
