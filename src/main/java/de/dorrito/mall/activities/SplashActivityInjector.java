/*
 * Injects three dependencies into a SplashActivity as a Dagger MembersInjector. Unlike the other
 * activity injectors here, it takes no BookmarkManager or Prefs provider. It also orders its
 * arguments as EceApiRepository, UserSession, CenterManager, and the activity fields it fills have
 * different names.
 */
package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import javax.inject.Provider;

public final class SplashActivityInjector implements MembersInjector<SplashActivity> {
    /**
     * True, so the constructor's three null guards never fire and a null provider is only noticed
     * when get is called on it.
     */
    private static final boolean assertionsOff;
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<UserSession> userSettingsProvider;
    private final Provider<CenterManager> appSettingsProvider;

    // The null checks in the constructor are switched off.
    static {
        assertionsOff = true;
    }

    /**
     * The argument order differs from the other injectors' create methods. The repository provider
     * comes first and the CenterManager provider last.
     */
    public static MembersInjector<SplashActivity> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userSettingsProvider, Provider<CenterManager> appSettingsProvider) {
        return new SplashActivityInjector(apiRepositoryProvider, userSettingsProvider, appSettingsProvider);
    }

    @Override
    public void injectMembers(SplashActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The UserSession goes into userStore and the CenterManager into centerConfigStore, not
        // the userAccount and centerStore names used by the other activities.
        activity.apiRepository = apiRepositoryProvider.get();
        activity.userStore = userSettingsProvider.get();
        activity.centerConfigStore = appSettingsProvider.get();
    }

    public SplashActivityInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<UserSession> userSettingsProvider, Provider<CenterManager> appSettingsProvider) {
        if (!assertionsOff && apiRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.apiRepositoryProvider = apiRepositoryProvider;
        if (!assertionsOff && userSettingsProvider == null) {
            throw new AssertionError();
        }
        this.userSettingsProvider = userSettingsProvider;
        if (!assertionsOff && appSettingsProvider == null) {
            throw new AssertionError();
        }
        this.appSettingsProvider = appSettingsProvider;
    }
}
