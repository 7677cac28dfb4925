/*
 * Dagger member injector for FirstVoucherDialogFragment: built once with two providers, it writes
 * their current values into the fragment's fields each time injectMembers is called.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

/**
 * Sets the UserSession and Prefs fields of FirstVoucherDialogFragment, asking the providers again
 * on every injection.
 */
public final class FirstVoucherDialogFragmentMembersInjector implements MembersInjector<FirstVoucherDialogFragment> {
    private final Provider<UserSession> userSessionProvider;
    private final Provider<Prefs> prefsProvider;

    public FirstVoucherDialogFragmentMembersInjector(Provider<UserSession> userSessionProvider, Provider<Prefs> prefsProvider) {
        // The asserts run only when assertions are enabled; otherwise a null provider surfaces
        // later as a NullPointerException in injectMembers.
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    public static MembersInjector<FirstVoucherDialogFragment> create(Provider<UserSession> userSessionProvider, Provider<Prefs> prefsProvider) {
        return new FirstVoucherDialogFragmentMembersInjector(userSessionProvider, prefsProvider);
    }

    @Override
    public void injectMembers(FirstVoucherDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked on each call, so whether the same instances come back depends on
        // their scopes.
        instance.userSession = userSessionProvider.get();
        instance.prefs = prefsProvider.get();
    }
}
