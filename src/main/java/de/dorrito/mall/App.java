/*
 * Boots the process: it sets up crash reporting, the date library, preferences, Facebook and a
 * greenDAO database, then builds the dependency graph and the REST graph that depends on it. Both
 * graphs live in static fields read through getAppComponent and getApiComponent. The REST graph
 * first uses the EasyToPark token from the stored center config. It is rebuilt each time
 * CenterManager's config subject emits, so callers should fetch getApiComponent again rather than
 * keep an old instance.
 */
package de.dorrito.mall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;

import de.dorrito.mall.bookmark.BookmarkModule;
import de.dorrito.mall.bookmark.DatabaseUpgradeHelper;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.CenterModule;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoMaster;
import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.rest.DaggerRestComponent;
import de.dorrito.mall.rest.EasyToParkModule;
import de.dorrito.mall.rest.EceModule;
import de.dorrito.mall.rest.HttpDiskCache;
import de.dorrito.mall.rest.RestComponent;
import de.dorrito.mall.service.GeofencingActivationService;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.Prefs;

import java.io.File;

import rx.schedulers.Schedulers;

public class App extends Application {

    /**
     * Null until onCreate assigns it; initApiComponent passes it to the REST graph builder, so it
     * must be set before that call.
     */
    private static AppComponent appComponent;
    private static RestComponent apiComponent;

    /**
     * Static, so one cache is shared by the process and created on the first getHttpCache call.
     */
    private static HttpDiskCache httpCache;

    // greendao
    private DaoSession daoSession;

    private CenterManager centerConfigRepository;

    private UserSession sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up first so the Timber tree planted next can report to it.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics.Builder()
                .core(
                        new com.crashlytics.android.core.CrashlyticsCore.Builder()
                                .disabled(false)
                                .build()
                ).build()
        );

        timber.log.Timber.plant(new CrashReportingTree());

        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        // Prefs is obtained with the application context here, before the no-argument
        // Prefs.getInstance() calls in initApiComponent and handleConfig run.
        Prefs prefs = Prefs.getInstance(getApplicationContext());
        prefs.getDeviceUuid2(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

        initDatabase();

        appComponent = MallComponent.builder()
                .appModule(new AppModule(this))
                .eceModule(new EceModule(prefs.getApiBaseUrl(), false))
                .bookmarkModule(new BookmarkModule())
                .centerModule(new CenterModule())
                .build();
        sessionManager = appComponent.getSessionManager();
        centerConfigRepository = appComponent.getCenterConfigRepository();
        AnalyticsTracker.getInstance(this);

        CenterConfig defaultCenterConfig = centerConfigRepository.getConfig();
        String easyToParkToken = "";
        Context context = this;
        // TextUtils.isEmpty covers both null and empty tokens, so when no config is stored or its
        // token is blank the REST graph starts with an empty token rather than null.
        if (defaultCenterConfig != null && !TextUtils.isEmpty(defaultCenterConfig.getEasyToParkToken())) {
            easyToParkToken = defaultCenterConfig.getEasyToParkToken();
        }

        initApiComponent(easyToParkToken, context);

        loadCenterConfig();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can be
        // loaded there.
        android.support.multidex.MultiDex.install(this);
    }

    public HttpDiskCache getHttpCache() {
        if (httpCache == null) {
            final File cacheDir = new File(getCacheDir().getAbsolutePath(), "ETagCache");
            // 10 * 1024 * 1024 is 10,485,760 bytes, kept in an ETagCache folder under the app
            // cache directory.
            httpCache = new HttpDiskCache(cacheDir, 10 * 1024 * 1024);
        }

        return httpCache;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static RestComponent getApiComponent() {
        return apiComponent;
    }

    public static void initApiComponent(String easyToParkCenterToken, Context context) {

        apiComponent = DaggerRestComponent.builder()
                .appComponent(appComponent)
                .easyToParkModule(new EasyToParkModule(false, easyToParkCenterToken, Prefs.getInstance().getEasytoparkBaseUrl(), context))
                .build();
    }

    private void initDatabase() {
        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(this, "ece-relaunch-app.db", null);
        final SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    // Reports only error-level log entries to the crash reporter
    private static class CrashReportingTree extends timber.log.Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // The test is equality, so Log.ASSERT, which ranks above ERROR, is dropped too.
            if (priority != Log.ERROR) {
                return;
            }

            com.crashlytics.android.Crashlytics.setInt("priority", priority);
            com.crashlytics.android.Crashlytics.setString("tag", tag);
            com.crashlytics.android.Crashlytics.setString("message", message);

            // Without a throwable the message is wrapped in a new Exception so the report still
            // has a stack trace, taken from this point.
            if (t == null) {
                com.crashlytics.android.Crashlytics.logException(new Exception(message));
            } else {
                com.crashlytics.android.Crashlytics.logException(t);
            }
        }
    }

    private void loadCenterConfig() {
        // Work is subscribed on the io scheduler and results are delivered on the main thread, so
        // handleConfig, startService and the graph rebuild run there.
        CenterManager.getConfigSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<CenterConfig>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Timber.e logs at error level, so CrashReportingTree forwards the
                        // failure; after onError the subscription ends and later configs are not
                        // handled.
                        timber.log.Timber.e(throwable);
                    }

                    @Override
                    public void onNext(CenterConfig centerConfig) {
                        handleConfig(centerConfig);
                    }

                    private void handleConfig(CenterConfig centerConfig) {
                        // Geofencing is started only when the stored preference allows it; the
                        // config travels to the service as an intent extra.
                        if (Prefs.getInstance().isGeofence()) {
                            Intent intent = new Intent(App.this, GeofencingActivationService.class);
                            intent.putExtra("de.dorrito.mall.prod.EXTRA_CENTER_CONFIG", centerConfig);
                            intent.putExtra("de.dorrito.mall.prod.EXTRA_ENABLE_GEOFENCING", true);
                            startService(intent);
                        }
                        // Replaces the static REST graph with one using this config's token;
                        // objects holding the earlier graph keep the old token.
                        initApiComponent(centerConfig.getEasyToParkToken(), getApplicationContext());
                        sessionManager.refreshFavoriteShops();
                    }
                });
    }
}
