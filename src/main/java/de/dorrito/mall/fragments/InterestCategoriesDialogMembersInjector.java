/*
 * Fills the three injected fields of an InterestCategoriesDialog from providers given to its
 * constructor or to the static create factory. Each injectMembers call asks every provider for a
 * new value, so any sharing of instances depends on how those providers are scoped.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class InterestCategoriesDialogMembersInjector implements MembersInjector<InterestCategoriesDialog> {
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<CenterManager> centerConfigStoreProvider;
    private final Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider;

    /**
     * The asserts only run with JVM assertions on; otherwise a null provider is kept and fails
     * when injectMembers calls get.
     */
    public InterestCategoriesDialogMembersInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<CenterManager> centerConfigStoreProvider, Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider) {
        assert apiRepositoryProvider != null;
        this.apiRepositoryProvider = apiRepositoryProvider;
        assert centerConfigStoreProvider != null;
        this.centerConfigStoreProvider = centerConfigStoreProvider;
        assert userDataStoreProvider != null;
        this.userDataStoreProvider = userDataStoreProvider;
    }

    public static MembersInjector<InterestCategoriesDialog> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<CenterManager> centerConfigStoreProvider, Provider<de.dorrito.mall.center.UserSession> userDataStoreProvider) {
        return new InterestCategoriesDialogMembersInjector(apiRepositoryProvider, centerConfigStoreProvider, userDataStoreProvider);
    }

    @Override
    public void injectMembers(InterestCategoriesDialog instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These are the package-visible @Inject fields the dialog reads; it calls
        // App.getAppComponent().inject(this) in onCreate, before the fetch in onActivityCreated
        // uses them.
        instance.apiRepository = apiRepositoryProvider.get();
        instance.centerConfigStore = centerConfigStoreProvider.get();
        instance.userDataStore = userDataStoreProvider.get();
    }


}
