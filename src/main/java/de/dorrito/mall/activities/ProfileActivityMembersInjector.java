/*
 * Dagger members injector for ProfileActivity. It keeps five providers and, when injectMembers is
 * called on an existing activity, assigns one value from each provider to the activity's fields.
 * create is the static factory that builds it from the same providers.
 */
package de.dorrito.mall.activities;

import dagger.MembersInjector;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.rest.EceApiRepository;
import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class ProfileActivityMembersInjector implements
        MembersInjector<ProfileActivity> {
    /**
     * Mapping used by injectMembers: this provider fills centerStore, the UserSession one fills
     * userAccount, the EceApiRepository one fills apiRepository, the BookmarkManager one fills
     * teaserHandler and the Prefs one fills appPrefs.
     */
    private final Provider<CenterManager>
            centerRepositoryProvider;

    private final Provider<UserSession>
            apiRepositoryProvider;

    private final Provider<EceApiRepository>
            userStorageProvider;

    private final Provider<BookmarkManager> cartRepositoryProvider;

    private final Provider<Prefs> sessionProvider;

    public ProfileActivityMembersInjector(
            Provider<CenterManager>
                    centerRepositoryProvider,
            Provider<UserSession>
                    apiRepositoryProvider,
            Provider<EceApiRepository>
                    userStorageProvider,
            Provider<BookmarkManager> cartRepositoryProvider,
            Provider<Prefs> sessionProvider) {
        // These checks only run with Java assertions enabled; otherwise a null provider is stored
        // and shows up as a NullPointerException at the first injectMembers call.
        assert centerRepositoryProvider != null;
        this.centerRepositoryProvider = centerRepositoryProvider;
        assert apiRepositoryProvider != null;
        this.apiRepositoryProvider = apiRepositoryProvider;
        assert userStorageProvider != null;
        this.userStorageProvider = userStorageProvider;
        assert cartRepositoryProvider != null;
        this.cartRepositoryProvider = cartRepositoryProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<ProfileActivity> create(
            Provider<CenterManager>
                    centerRepositoryProvider,
            Provider<UserSession>
                    apiRepositoryProvider,
            Provider<EceApiRepository>
                    userStorageProvider,
            Provider<BookmarkManager> cartRepositoryProvider,
            Provider<Prefs> sessionProvider) {
        return new ProfileActivityMembersInjector(
                centerRepositoryProvider,
                apiRepositoryProvider,
                userStorageProvider,
                cartRepositoryProvider,
                sessionProvider);
    }

    @Override
    public void injectMembers(ProfileActivity instance) {
        // A null activity fails at once with a message instead of on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every injection calls get on each provider again, so the fields receive whatever the
        // providers return at that moment.
        instance.centerStore = centerRepositoryProvider.get();
        instance.userAccount = apiRepositoryProvider.get();
        instance.apiRepository = userStorageProvider.get();
        instance.teaserHandler = cartRepositoryProvider.get();
        instance.appPrefs = sessionProvider.get();
    }
}
