/*
 * Dagger factory for ShopNotificationPresenter. Each get() builds a new presenter from the current
 * values of the three providers and keeps no instance. The null checks on the providers are Java
 * assertions and run only when assertions are enabled.
 */
package de.dorrito.mall.ui.settings;

import dagger.internal.Factory;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.rest.EceApiRepository;

import javax.inject.Provider;

public final class ShopNotificationPresenter_Factory implements Factory<ShopNotificationPresenter> {
    private final Provider<UserSession> preferencesProvider;
    private final Provider<CenterManager> configRepositoryProvider;
    private final Provider<EceApiRepository> shopRepositoryProvider;

    public ShopNotificationPresenter_Factory(
            Provider<UserSession> preferencesProvider,
            Provider<CenterManager> configRepositoryProvider,
            Provider<EceApiRepository> shopRepositoryProvider) {
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert configRepositoryProvider != null;
        this.configRepositoryProvider = configRepositoryProvider;
        assert shopRepositoryProvider != null;
        this.shopRepositoryProvider = shopRepositoryProvider;
    }

    @Override
    public ShopNotificationPresenter get() {
        return new ShopNotificationPresenter(
                preferencesProvider.get(), configRepositoryProvider.get(), shopRepositoryProvider.get());
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static Factory<ShopNotificationPresenter> create(
            Provider<UserSession> preferencesProvider,
            Provider<CenterManager> configRepositoryProvider,
            Provider<EceApiRepository> shopRepositoryProvider) {
        return new ShopNotificationPresenter_Factory(
                preferencesProvider, configRepositoryProvider, shopRepositoryProvider);
    }
}
