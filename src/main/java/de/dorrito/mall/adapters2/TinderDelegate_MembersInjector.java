/*
 * Dagger members injector for TinderDelegate: it holds a Provider of UserSession and, in
 * injectMembers, sets the delegate's package-visible offerStore field from the provider.
 */
package de.dorrito.mall.adapters2;

import dagger.MembersInjector;

import de.dorrito.mall.center.UserSession;

import javax.inject.Provider;

public final class TinderDelegate_MembersInjector implements MembersInjector<TinderDelegate> {
    private final Provider<UserSession> offerStoreProvider;

    public TinderDelegate_MembersInjector(Provider<UserSession> offerStoreProvider) {
        assert offerStoreProvider != null;
        this.offerStoreProvider = offerStoreProvider;
    }

    public static MembersInjector<TinderDelegate> create(Provider<UserSession> offerStoreProvider) {
        return new TinderDelegate_MembersInjector(offerStoreProvider);
    }

    @Override
    public void injectMembers(TinderDelegate instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on each call, so whether deliveries share one instance
        // depends on the provider's scope.
        instance.offerStore = offerStoreProvider.get();
    }

}
