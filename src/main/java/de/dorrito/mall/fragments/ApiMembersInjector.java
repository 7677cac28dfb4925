/*
 * Fills the four injected fields of a PointsFragment from providers handed in at construction,
 * either directly or through the static create factory. Each injectMembers call asks every
 * provider for a value, so whether fragments share instances depends on how those providers are
 * scoped.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class ApiMembersInjector implements MembersInjector<PointsFragment> {
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider;
    private final Provider<Prefs> sessionManagerProvider;
    private final Provider<CenterManager> centerConfigStoreProvider;

    /**
     * The asserts only run when JVM assertions are enabled; otherwise a null provider is stored
     * and fails later, when injectMembers calls get on it.
     */
    public ApiMembersInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider, Provider<Prefs> sessionManagerProvider, Provider<CenterManager> centerConfigStoreProvider) {
        assert apiRepositoryProvider != null;
        this.apiRepositoryProvider = apiRepositoryProvider;
        assert userDataStoreProvider != null;
        this.userDataStoreProvider = userDataStoreProvider;
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
        assert centerConfigStoreProvider != null;
        this.centerConfigStoreProvider = centerConfigStoreProvider;
    }

    public static MembersInjector<PointsFragment> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider, Provider<Prefs> sessionManagerProvider, Provider<CenterManager> centerConfigStoreProvider) {
        return new ApiMembersInjector(apiRepositoryProvider, userDataStoreProvider, sessionManagerProvider, centerConfigStoreProvider);
    }

    @Override
    public void injectMembers(PointsFragment instance) {
        // A null target is rejected before any provider is queried, so no provider work happens
        // for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiRepository = apiRepositoryProvider.get();
        instance.userStore = userDataStoreProvider.get();
        // Field names on the fragment differ from the provider names: the Prefs provider fills
        // localizer, the user-session provider fills userStore and the center provider fills
        // configStore.
        instance.localizer = sessionManagerProvider.get();
        instance.configStore = centerConfigStoreProvider.get();
    }


}
