/*
 * Copies one value from each of six Dagger providers into a HomeFragment. Providers and target
 * fields are matched by type, not by name. The BookmarkManager provider fills teaserProvider,
 * CenterManager fills userSettings, UserSession fills offerRatings, CouponRedeemer fills
 * couponEventBus and Prefs fills userPrefs. create and the constructor take the providers in the
 * same order and only store them.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.bookmark.CouponRedeemer;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

/**
 * Fills the six injected fields of HomeFragment, asking every provider again on each injection.
 */
public final class RepositoryFragmentMembersInjector implements MembersInjector<HomeFragment> {
    /**
     * Each provider field's name follows the HomeFragment field it fills rather than the type it
     * provides; for example, teaserProviderProvider supplies a BookmarkManager.
     */
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<CouponRedeemer> couponEventBusProvider;
    private final Provider<BookmarkManager> teaserProviderProvider;
    private final Provider<CenterManager> userSettingsProvider;
    private final Provider<UserSession> offerRatingsProvider;
    private final Provider<Prefs> userPrefsProvider;

    /**
     * All six parameter types differ, so if a caller swaps two arguments the code fails to compile
     * instead of injecting the wrong service.
     */
    public RepositoryFragmentMembersInjector(Provider<EceApiRepository> apiRepositoryProvider, Provider<CouponRedeemer> couponEventBusProvider, Provider<BookmarkManager> teaserProviderProvider, Provider<CenterManager> userSettingsProvider, Provider<UserSession> offerRatingsProvider, Provider<Prefs> userPrefsProvider) {
        // The asserts only check for null when assertions are enabled at runtime.
        assert apiRepositoryProvider != null;
        this.apiRepositoryProvider = apiRepositoryProvider;
        assert couponEventBusProvider != null;
        this.couponEventBusProvider = couponEventBusProvider;
        assert teaserProviderProvider != null;
        this.teaserProviderProvider = teaserProviderProvider;
        assert userSettingsProvider != null;
        this.userSettingsProvider = userSettingsProvider;
        assert offerRatingsProvider != null;
        this.offerRatingsProvider = offerRatingsProvider;
        assert userPrefsProvider != null;
        this.userPrefsProvider = userPrefsProvider;
    }

    public static MembersInjector<HomeFragment> create(Provider<EceApiRepository> apiRepositoryProvider, Provider<CouponRedeemer> couponEventBusProvider, Provider<BookmarkManager> teaserProviderProvider, Provider<CenterManager> userSettingsProvider, Provider<UserSession> offerRatingsProvider, Provider<Prefs> userPrefsProvider) {
        return new RepositoryFragmentMembersInjector(apiRepositoryProvider, couponEventBusProvider, teaserProviderProvider, userSettingsProvider, offerRatingsProvider, userPrefsProvider);
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        // A null target fails at once, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are filled in a different order from the constructor. Each get call is
        // independent, so the order only matters if a provider has side effects.
        instance.teaserProvider = teaserProviderProvider.get();
        instance.apiRepository = apiRepositoryProvider.get();
        instance.couponEventBus = couponEventBusProvider.get();
        instance.offerRatings = offerRatingsProvider.get();
        instance.userSettings = userSettingsProvider.get();
        instance.userPrefs = userPrefsProvider.get();
    }
}
