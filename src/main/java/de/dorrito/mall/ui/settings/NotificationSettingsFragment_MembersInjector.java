/*
 * Fills the fragment's three package-visible injected fields from Dagger providers. The providers
 * are checked for null at construction, but only when Java assertions are enabled. Each
 * injectMembers call asks every provider once, so whether instances are shared depends on the
 * providers.
 */
package de.dorrito.mall.ui.settings;

import dagger.MembersInjector;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class NotificationSettingsFragment_MembersInjector
        implements MembersInjector<NotificationSettingsFragment> {
    private final Provider<Prefs> preferencesProvider;
    private final Provider<CenterManager> configRepositoryProvider;
    private final Provider<UserSession> appStateProvider;

    public NotificationSettingsFragment_MembersInjector(
            Provider<Prefs> preferencesProvider,
            Provider<CenterManager> configRepositoryProvider,
            Provider<UserSession> appStateProvider) {
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert configRepositoryProvider != null;
        this.configRepositoryProvider = configRepositoryProvider;
        assert appStateProvider != null;
        this.appStateProvider = appStateProvider;
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static MembersInjector<NotificationSettingsFragment> create(
            Provider<Prefs> preferencesProvider,
            Provider<CenterManager> configRepositoryProvider,
            Provider<UserSession> appStateProvider) {
        return new NotificationSettingsFragment_MembersInjector(
                preferencesProvider, configRepositoryProvider, appStateProvider);
    }

    @Override
    public void injectMembers(NotificationSettingsFragment instance) {
        // A null fragment fails with a NullPointerException before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = preferencesProvider.get();
        instance.configRepository = configRepositoryProvider.get();
        instance.appState = appStateProvider.get();
    }
}
