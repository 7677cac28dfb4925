/*
 * Fills the single injected Prefs field of a PointsInfoDialog from the provider given to the
 * constructor or to the create factory. A null target makes injectMembers throw
 * NullPointerException before the provider is asked for a value.
 */
package de.dorrito.mall.fragments;

import dagger.MembersInjector;
import de.dorrito.mall.util.Prefs;

import javax.inject.Provider;

public final class PointsInfoDialogMembersInjector implements MembersInjector<PointsInfoDialog> {
    private final Provider<Prefs> sessionManagerProvider;

    public PointsInfoDialogMembersInjector(Provider<Prefs> sessionManagerProvider) {
        // The assert only runs with JVM assertions on, so a null provider otherwise fails only
        // when injectMembers calls get.
        assert sessionManagerProvider != null;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static MembersInjector<PointsInfoDialog> create(Provider<Prefs> sessionManagerProvider) {
        return new PointsInfoDialogMembersInjector(sessionManagerProvider);
    }

    @Override
    public void injectMembers(PointsInfoDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.sessionManager = sessionManagerProvider.get();
    }


}
