package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.managers.CartManager;
import de.dorrito.mall.managers.DataManager;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.settings.AppSettings;
import de.dorrito.mall.settings.UserSettings;
import de.dorrito.mall.tracking.Tracker;
import javax.inject.Provider;

/**
 * Copies one value from each of six providers straight into the activity's fields. The activity's
 * fields must therefore stay non-private and the activity must stay in this package.
 */
public final class ShoppingCartActivityInjector implements MembersInjector<ShoppingCartActivity> {
    private static final boolean assertionsOff;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<UserSettings> userSettingsProvider;
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<Tracker> trackerProvider;
    private final Provider<CartManager> cartManagerProvider;

    // The null checks in the constructor are switched off.
    static {
        assertionsOff = true;
    }

    /**
     * Factory with the same argument order as the constructor, with the cart manager provider
     * last.
     */
    public static MembersInjector<ShoppingCartActivity> create(Provider<AppSettings> appSettingsProvider, Provider<UserSettings> userSettingsProvider, Provider<EceApiRepository> apiRepositoryProvider, Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider, Provider<CartManager> cartManagerProvider) {
        return new ShoppingCartActivityInjector(appSettingsProvider, userSettingsProvider, apiRepositoryProvider, dataManagerProvider, trackerProvider, cartManagerProvider);
    }

    @Override
    public void injectMembers(ShoppingCartActivity activity) {
        // A null activity fails here, before any provider is asked for a value.
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get() is called on every injection. If one throws, the fields assigned
        // above it stay set. cartManager is assigned last, so it is the first one left unset.
        activity.appSettings = appSettingsProvider.get();
        activity.userSettings = userSettingsProvider.get();
        activity.apiRepository = apiRepositoryProvider.get();
        activity.dataManager = dataManagerProvider.get();
        activity.tracker = trackerProvider.get();
        activity.cartManager = cartManagerProvider.get();
    }

    public ShoppingCartActivityInjector(Provider<AppSettings> appSettingsProvider, Provider<UserSettings> userSettingsProvider, Provider<EceApiRepository> apiRepositoryProvider, Provider<DataManager> dataManagerProvider, Provider<Tracker> trackerProvider, Provider<CartManager> cartManagerProvider) {
        // assertionsOff is always true, so a null provider, including the cart manager one, is
        // stored without complaint. It only fails with a NullPointerException once injectMembers
        // calls it.
        if (!assertionsOff && appSettingsProvider == null) {
            throw new AssertionError();
        }
        this.appSettingsProvider = appSettingsProvider;
        if (!assertionsOff && userSettingsProvider == null) {
            throw new AssertionError();
        }
        this.userSettingsProvider = userSettingsProvider;
        if (!assertionsOff && apiRepositoryProvider == null) {
            throw new AssertionError();
        }
        this.apiRepositoryProvider = apiRepositoryProvider;
        if (!assertionsOff && dataManagerProvider == null) {
            throw new AssertionError();
        }
        this.dataManagerProvider = dataManagerProvider;
        if (!assertionsOff && trackerProvider == null) {
            throw new AssertionError();
        }
        this.trackerProvider = trackerProvider;
        if (!assertionsOff && cartManagerProvider == null) {
            throw new AssertionError();
        }
        this.cartManagerProvider = cartManagerProvider;
    }
}
