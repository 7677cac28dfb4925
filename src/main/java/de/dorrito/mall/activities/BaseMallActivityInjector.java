/*
 * Fills the five injected fields of BaseMallActivity from providers. create wraps the providers,
 * and injectMembers calls get() on each provider once per activity instance and assigns the result
 * to the matching package-private field. The static inject methods set one field each from a given
 * provider, without the null check on the instance.
 */
package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

public final class BaseMallActivityInjector implements MembersInjector<BaseMallActivity> {
    private final Provider<CenterManager> centerStoreProvider;

    private final Provider<UserSession> userAccountProvider;

    private final Provider<EceApiRepository> apiRepositoryProvider;

    private final Provider<BookmarkManager> teaserHandlerProvider;

    private final Provider<Prefs> appPrefsProvider;

    public BaseMallActivityInjector(Provider<CenterManager> centerStoreProvider,
                                    Provider<UserSession> userAccountProvider,
                                    Provider<EceApiRepository> apiRepositoryProvider,
                                    Provider<BookmarkManager> teaserHandlerProvider,
                                    Provider<Prefs> appPrefsProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null providers are
        // stored without complaint.
        assert centerStoreProvider != null;
        this.centerStoreProvider = centerStoreProvider;
        assert userAccountProvider != null;
        this.userAccountProvider = userAccountProvider;
        assert apiRepositoryProvider != null;
        this.apiRepositoryProvider = apiRepositoryProvider;
        assert teaserHandlerProvider != null;
        this.teaserHandlerProvider = teaserHandlerProvider;
        assert appPrefsProvider != null;
        this.appPrefsProvider = appPrefsProvider;
    }

    /**
     * Static factory equivalent to the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<BaseMallActivity> create(
            Provider<CenterManager> centerStoreProvider,
            Provider<UserSession> userAccountProvider,
            Provider<EceApiRepository> apiRepositoryProvider,
            Provider<BookmarkManager> teaserHandlerProvider,
            Provider<Prefs> appPrefsProvider) {
        return new BaseMallActivityInjector(
                centerStoreProvider,
                userAccountProvider,
                apiRepositoryProvider,
                teaserHandlerProvider,
                appPrefsProvider);
    }

    @Override
    public void injectMembers(BaseMallActivity instance) {
        // Rejects a null activity before any provider is called, so no dependency is created for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider is asked anew on every call, so whether activities share an instance
        // depends on the provider's own scoping.
        instance.centerStore = centerStoreProvider.get();
        instance.userAccount = userAccountProvider.get();
        instance.apiRepository = apiRepositoryProvider.get();
        instance.teaserHandler = teaserHandlerProvider.get();
        instance.appPrefs = appPrefsProvider.get();
    }

    public static void injectCenterStore(BaseMallActivity instance, Provider<CenterManager> centerStoreProvider) {
        instance.centerStore = centerStoreProvider.get();
    }

    public static void injectUserAccount(BaseMallActivity instance, Provider<UserSession> userAccountProvider) {
        instance.userAccount = userAccountProvider.get();
    }

    public static void injectApiRepository(BaseMallActivity instance, Provider<EceApiRepository> apiRepositoryProvider) {
        instance.apiRepository = apiRepositoryProvider.get();
    }

    public static void injectTeaserHandler(BaseMallActivity instance, Provider<BookmarkManager> teaserHandlerProvider) {
        instance.teaserHandler = teaserHandlerProvider.get();
    }

    public static void injectAppPrefs(BaseMallActivity instance, Provider<Prefs> appPrefsProvider) {
        instance.appPrefs = appPrefsProvider.get();
    }
}
