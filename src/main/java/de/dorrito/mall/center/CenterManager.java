/*
 * Keeps the current shopping center, its CenterConfig and the center list, and answers module
 * checks from that config. fetchCenterConfig loads the list and stores it, finds the targeted
 * center and downloads its config, then applies it through setConfig unless a notification targets
 * another center. updateCenter runs that chain off the main thread and gives the config to a
 * listener when the chain fails with CenterConfigException. selectCenter loads a config and
 * confirms the selection with the server before broadcasting it. A static PublishSubject shared by
 * all instances carries config changes.
 */
package de.dorrito.mall.center;

import android.content.Context;
import android.text.TextUtils;

import de.dorrito.mall.activities.CenterSelectionListener;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CenterCache;
import de.dorrito.mall.exceptions.CenterConfigException;
import de.dorrito.mall.exceptions.HttpErrorException;
import de.dorrito.mall.models.AndroidImageBucket;
import de.dorrito.mall.models.Center;
import de.dorrito.mall.models.CenterConfig;
import de.dorrito.mall.models.ImageBucket;
import de.dorrito.mall.models.MetaDataWrapper;
import de.dorrito.mall.models.SetCenterResponse;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.AnalyticsTracker.TrackingEvents.TrackingEvent;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.Prefs;
import de.dorrito.mall.util.UrlBuilder;
import de.dorrito.mall.helper.rx.CouponModuleChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CenterManager
{
	/**
	 * Application context, so the manager does not hold on to the Activity or Service that created
	 * it.
	 */
	private final Context context;
	private final UserSession centerStore;
	private final EceApiRepository repository;
	/**
	 * Supplies the cached config at construction and persists each applied config and center list.
	 */
	private final CenterCache configStore;
	private final BookmarkManager centerListStore;
	/**
	 * True only after applyConfig; a config restored from the cache in the constructor leaves it
	 * false.
	 */
	private boolean configLoaded;
	/**
	 * Set by selectCenter through setCurrentCenter, and by fetchCenterConfig unless the fetch
	 * comes from a notification for another center.
	 */
	private Center currentCenter;
	private CenterConfig config;
	private List<Center> centers;
	/**
	 * Static, so every instance emits into the same subject; it stays null until getConfigSubject
	 * is first called, and until then configs are not broadcast.
	 */
	private static rx.subjects.PublishSubject<CenterConfig> centerConfigSubject;
	/**
	 * Stops updateCenter from starting a second fetch while one is running.
	 */
	private boolean loadingInProgress;

    public CenterManager(final Context context, final UserSession centerStore, final EceApiRepository repository,
                         final CenterCache configStore, final BookmarkManager centerListStore) 
    {
        this.context = context.getApplicationContext();
        this.centerStore = centerStore;
        this.repository = repository;
        this.configStore = configStore;
        // Restores the cached config for the id from FeatureFlags, so module checks can answer
        // before any network call.
        this.config = configStore.loadConfig(FeatureFlags.getCenterId());
        this.centerListStore = centerListStore;
    }
    
    /**
     * Works on its parameters rather than the fields: it uses the given repository and context,
     * and sets the current center on centerManager, which need not be this. The chain fails with
     * HttpErrorException when the id is missing from the list or the server rejects the selection.
     * It fails with RuntimeException when the config download fails.
     */
    public Observable<CenterConfig> selectCenter(
		final EceApiRepository repository,
		final int centerId,
		final Context context,
		final CenterManager centerManager)
    {
    	// Its result is only consumed in the second flatMap, after the config has loaded
    	// successfully.
    	final Observable<Response<MetaDataWrapper<SetCenterResponse>>> selectCall = repository.setSelectedCenter(centerId);
    	
        return repository.fetchCenterListRx()
        .flatMap(new Func1<Response<MetaDataWrapper<List<Center>>>, Observable<Response<CenterConfig>>>() 
        {
            @Override
            public Observable<Response<CenterConfig>> call(Response<MetaDataWrapper<List<Center>>> response) 
            {
            	// The first center with a matching id wins, and its config URL drives the next
            	// step.
            	for (final Center center : response.body().getData())
            	{
                    if (center.getId() == centerId) 
                    {
                        centerManager.setCurrentCenter(center);
                        return repository.loadCenterConfigRx(center.getConfigUrl());
                    }
            	}
                
                throw new HttpErrorException(response);
            }
        })
        .flatMap(new Func1<Response<CenterConfig>, Observable<CenterConfig>>() 
        {
            @Override
            public Observable<CenterConfig> call(final Response<CenterConfig> response) 
            {
                if (response.isSuccessful() && response.body() != null) 
                {
                	return selectCall.map(new Func1<Response<MetaDataWrapper<SetCenterResponse>>, CenterConfig>()
                	{
                		@Override
                        public CenterConfig call(Response<MetaDataWrapper<SetCenterResponse>> selectResponse) 
                		{
                			MetaDataWrapper<SetCenterResponse> responseWrapper = selectResponse.body();
                			
                			// The wrapper's own code decides success, not the HTTP status;
                			// anything but 200 fails the chain.
                			if (responseWrapper.getCode() != 200)
                			{
                				throw new HttpErrorException(selectResponse);
                			}
                			
                            CenterConfig config = response.body();
                            
                            // Skipped when no one has called getConfigSubject yet. Unlike
                            // setConfig, it emits without checking for observers or an id change.
                            if (centerConfigSubject != null) 
                            {
                                centerConfigSubject.onNext(config);
                            }
                            // This method does not call setConfig, so the config is only broadcast
                            // and tracked here and getConfig keeps returning the previous one.
                            trackCenter(config, context);
                            
                            final TrackingEvent trackingEvent = TrackingEvent.CENTER_SWITCH;
                            
                            final AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
                            tracker.trackEventWithLabel(trackingEvent, UrlBuilder.slugify(config.getName()), 1, null);
                            
                            return config;
                		}
                	});
                } 
                else 
                {
                    throw new RuntimeException("center config is null");
                }
            }
        });
    }

    /**
     * Creates the shared subject on the first call and returns the same one to every later caller.
     * Being a PublishSubject, it delivers only configs emitted after subscription.
     */
    public static Observable<CenterConfig> getConfigSubject() {
        if (centerConfigSubject == null) {
            centerConfigSubject = rx.subjects.PublishSubject.create();
        }
        return centerConfigSubject;
    }

    public void updateCenter(boolean fromNotification, int targetedCenterId, final CenterSelectionListener listener) {
        // Runs only when no fetch is in progress and either Prefs holds a saved center id or the
        // feature flag is on; otherwise the call does nothing.
        if (!loadingInProgress && (hasSavedCenter() || FeatureFlags.isFeatureEnabled())) {
            // The fetch runs on the io scheduler and results arrive on the main thread. State is
            // applied inside the chain, so onNext and onCompleted have nothing to do, and errors
            // other than CenterConfigException are dropped.
            fetchCenterConfig(fromNotification, targetedCenterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<CenterConfig>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable instanceof CenterConfigException) {
                                // The exception carries the downloaded config, which is passed to
                                // the listener.
                                listener.onCenterConfigSelected(((CenterConfigException) throwable).getConfig());
                            }
                        }

                        @Override
                        public void onNext(Response<CenterConfig> centerConfigResponse) {
                        }
                    });
        }
    }

    public int getCenterId() {
        return FeatureFlags.getCenterId();
    }

    public CenterConfig getConfig() {
        return config;
    }

    /**
     * Each supportsModule method checks whether its number is among the config's supported
     * modules, and returns false while config is null.
     */
    public boolean supportsModule209() {
        return supportsModule(209);
    }

    public boolean supportsModule210() {
        return supportsModule(210);
    }

    public boolean supportsEasyToPark() {
        // Needs module 211 and a non-empty token; TextUtils.isEmpty treats null as empty.
        return config != null && config.getSupportedModules().contains(211)
               && !TextUtils.isEmpty(config.getEasyToParkToken());
    }

    public boolean supportsModule200() {
        return supportsModule(200);
    }

    public boolean supportsModule201() {
        return supportsModule(201);
    }

    public boolean supportsModule115() {
        return supportsModule(115);
    }

    public boolean supportsModule204() {
        return supportsModule(204);
    }

    public boolean supportsModule106() {
        return supportsModule(106);
    }
    
    public boolean supportsModule202() {
        return supportsModule(202);
    }
    public boolean supportsModule208() {
        return supportsModule(208);
    }


    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public void setConfig(CenterConfig config) {
        // Broadcasts only when an existing config is replaced by one with a different id and
        // someone is subscribed, so the first config ever set is not broadcast. A null argument
        // fails in applyConfig, which reads its id.
        if (this.config != null && this.config.getId() != config.getId()) {
            if (centerConfigSubject != null && centerConfigSubject.hasObservers()) {
                centerConfigSubject.onNext(config);
            }
        }
        // The config is applied to the fields, Prefs and tracking first, and only then persisted
        // in the cache.
        applyConfig(config);

        configStore.saveConfig(config);
    }

    public Center getCurrentCenter() {
        return currentCenter;
    }

    public void setCurrentCenter(Center currentCenter) {
        this.currentCenter = currentCenter;
    }

    /**
     * Keeps the list for trackCenter, then refreshes the session's nearby centers and persists the
     * list.
     */
    public void setCenters(List<Center> centers) {
        this.centers = centers;
        centerStore.refreshNearbyCenters();
        configStore.saveCenters(centers);
    }

    public List<Center> getCenters() {
        return centers;
    }

    public Observable<Response<CenterConfig>> fetchCenterConfig(final boolean fromNotification, final int targetedCenterId) {
        // Reset in downloadConfig once a config response arrives, and again when the chain
        // terminates, so paths that end before the download clear it too.
        loadingInProgress = true;
        // The list is stored in doOnNext before the flatMap. trackCenter, called from setConfig
        // during the config download, can therefore already find the center's city.
        return repository.fetchCenterListRx()
                .doOnNext(new Action1<Response<MetaDataWrapper<List<Center>>>>() {
                    @Override
                    public void call(Response<MetaDataWrapper<List<Center>>> listResponse) {
                        if (listResponse.isSuccessful() && listResponse.body() != null) {
                            setCenters(listResponse.body().getData());
                        }
                    }
                })
                .flatMap(new Func1<Response<MetaDataWrapper<List<Center>>>, Observable<Response<CenterConfig>>>() {
                    @Override
                    public Observable<Response<CenterConfig>> call(Response<MetaDataWrapper<List<Center>>> response) {
                        // An unsuccessful list response, a missing body or a target id absent from
                        // the list all end in RuntimeException "center not found".
                        if (response.isSuccessful() && response.body() != null) {
                            for (Center center : response.body().getData()) {
                                if (targetedCenterId == center.getId()) {
                                    // A notification for another center downloads that config
                                    // without applying it or changing currentCenter. With
                                    // FeatureFlags.getCenterId() returning 5, target 7 gives
                                    // skipApply true and target 5 gives false.
                                    final boolean skipApply = fromNotification && FeatureFlags.getCenterId() != targetedCenterId;
                                    if (!skipApply) {
                                        currentCenter = center;
                                    }
                                    // The inner flatMap runs after downloadConfig's doOnNext, so
                                    // when skipApply is false the config is already applied before
                                    // the check below.
                                    return downloadConfig(center.getConfigUrl(), skipApply)
                                            .flatMap(new Func1<Response<CenterConfig>, Observable<Response<CenterConfig>>>() {
                                                @Override
                                                public Observable<Response<CenterConfig>> call(Response<CenterConfig> configResponse) {
                                                    if (configResponse.isSuccessful() && configResponse.body() != null) {
                                                        CenterConfig config = configResponse.body();
                                                        // Raises CenterConfigException when the current
                                                        // center is the one whose config arrived and its
                                                        // state id is 90, unless a notification targets
                                                        // another center. For example, without a
                                                        // notification, current center 7 in state 90 with
                                                        // config id 7 throws, and updateCenter then passes
                                                        // the config to its listener.
                                                        if (currentCenter != null && currentCenter.getId() == config.getId()
                                                                && 90 == currentCenter.getStateId()) {
                                                            if (!fromNotification || currentCenter.getId() == targetedCenterId) {
                                                                throw new CenterConfigException("emergency alert", config);
                                                            }
                                                        }
                                                    }
                                                    return Observable.just(configResponse);
                                                }
                                            });
                                }
                            }
                        }
                        throw new RuntimeException("center not found");
                    }
                })
                .map(new CouponModuleChecker(centerListStore))
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        loadingInProgress = false;
                    }
                });
    }

    /**
     * A section counts as set when Prefs holds a non-null app store URL for it.
     */
    public boolean hasPreference(int sectionId) {
        return Prefs.getInstance().getAppstoreUrl(sectionId) != null;
    }

    public String getPreference(int sectionId) {
        return Prefs.getInstance().getAppstoreUrl(sectionId);
    }

    private Observable<Response<CenterConfig>> downloadConfig(String url, final boolean skipApply) {
        // Runs the download on the io scheduler. A successful response is applied through
        // setConfig unless skipApply is set, and failed responses leave the current config as it
        // was.
        return repository.loadCenterConfigRx(url)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<Response<CenterConfig>>() {
                    @Override
                    public void call(Response<CenterConfig> configResponse) {
                        if (configResponse.isSuccessful() && !skipApply) {
                            setConfig(configResponse.body());
                        }
                        loadingInProgress = false;
                    }
                });
    }

    private boolean supportsModule(int module) {
        return config != null && config.getSupportedModules().contains(module);
    }

    /**
     * Sets the fields, then writes the center id to Prefs. The logo and splash URLs are written
     * only when their buckets exist, so earlier URLs stay in Prefs otherwise. Tracking comes last.
     */
    private void applyConfig(CenterConfig config) {
        this.config = config;
        configLoaded = true;
        Prefs prefs = Prefs.getInstance();
        prefs.setCenterId(config.getId());
        if (this.config.getLogoBucket() != null) {
            prefs.setLogoUrl(ImageBucket.getImageUrl(context, this.config.getLogoBucket().getImagesUrls()));
        }
        final AndroidImageBucket splashBucket = this.config.getSplashBucket();
        if (splashBucket != null) {
            prefs.setSplashUrl(ImageBucket.getImageUrl(context, splashBucket.getImagesUrls()));
        }

        trackCenter(config, context);
    }

    /**
     * Uses the center list from setCenters when present. Dimension 2 is the config name and dimension 3 the
     * city of the matching center, left out when none matches.
     */
    private void trackCenter(CenterConfig config, Context context) {
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(context);
        analyticsTracker.setCustomTrackerId(context, config.getGACenterUAId());
        Map<Integer, String> dimensions = new HashMap<>();
        dimensions.put(2, config.getName());
        if (getCenters() != null) {
            for (Center center : getCenters()) {
                if (center.getId() == config.getId()) {

                    dimensions.put(3, center.getCity());
                    break;
                }
            }
        }
        analyticsTracker.setDimensions(dimensions);
    }

    private boolean hasSavedCenter() {
        // A value of -1 in Prefs means no center has been saved.
        return Prefs.getInstance().getCenterId() != -1;
    }

}
