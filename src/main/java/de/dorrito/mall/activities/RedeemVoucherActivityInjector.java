/*
 * Fills the dependency fields of a RedeemVoucherActivity as a Dagger MembersInjector. Five
 * providers are captured once at construction. Every later injectMembers call pulls a value from
 * each provider and assigns it to the matching activity field. Whether the activity receives a
 * shared or a fresh object depends on how each provider is bound, not on this class.
 */
package de.dorrito.mall.activities;

import dagger.MembersInjector;
import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.util.Prefs;
import javax.inject.Provider;

public final class RedeemVoucherActivityInjector implements MembersInjector<RedeemVoucherActivity> {
    /**
     * Set to true before any instance exists. This turns each constructor guard off, so null
     * providers are accepted without an AssertionError.
     */
    private static final boolean assertionsOff;
    private final Provider<CenterManager> appSettingsProvider;
    private final Provider<UserSession> userSettingsProvider;
    private final Provider<EceApiRepository> apiRepositoryProvider;
    private final Provider<BookmarkManager> dataManagerProvider;
    private final Provider<Prefs> trackerProvider;

    // The null checks in the constructor are switched off.
    static {
        assertionsOff = true;
    }

    /**
     * Creates an injector exactly as the constructor does. The argument order is CenterManager,
     * UserSession, EceApiRepository, BookmarkManager, Prefs.
     */
    public static MembersInjector<RedeemVoucherActivity> create(Provider<CenterManager> appSettingsProvider, Provider<UserSession> userSettingsProvider, Provider<EceApiRepository> apiRepositoryProvider, Provider<BookmarkManager> dataManagerProvider, Provider<Prefs> trackerProvider) {
        return new RedeemVoucherActivityInjector(appSettingsProvider, userSettingsProvider, apiRepositoryProvider, dataManagerProvider, trackerProvider);
    }

    @Override
    public void injectMembers(RedeemVoucherActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Field names and provider names do not line up. For example, appSettingsProvider feeds
        // centerStore and trackerProvider feeds appPrefs, so match them by type when editing.
        activity.centerStore = appSettingsProvider.get();
        activity.userAccount = userSettingsProvider.get();
        activity.apiRepository = apiRepositoryProvider.get();
        activity.teaserHandler = dataManagerProvider.get();
        activity.appPrefs = trackerProvider.get();
    }

    public RedeemVoucherActivityInjector(Provider<CenterManager> appSettingsProvider, Provider<UserSession> userSettingsProvider, Provider<EceApiRepository> apiRepositoryProvider, Provider<BookmarkManager> dataManagerProvider, Provider<Prefs> trackerProvider) {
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
    }
}
