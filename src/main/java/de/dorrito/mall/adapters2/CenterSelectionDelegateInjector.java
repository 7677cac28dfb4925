/*
 * Dagger members injector that fills CenterSelectionAdapterDelegate's package-visible
 * centerRepository field from a Provider<CenterManager>. create wraps the provider, and
 * injectMembers assigns provider.get() to the given instance.
 */
package de.dorrito.mall.adapters2;

import de.dorrito.mall.center.CenterManager;

public final class CenterSelectionDelegateInjector implements dagger.MembersInjector<CenterSelectionAdapterDelegate> {
    private static final boolean assertionsDisabled;
    private final javax.inject.Provider<CenterManager> provider;

    static {
        // Fixed at true, so the constructor's null check never throws and the provider is stored
        // as given.
        assertionsDisabled = true;
    }

    public CenterSelectionDelegateInjector(javax.inject.Provider<CenterManager> provider) {
        if(!assertionsDisabled && provider == null) {
            throw new AssertionError();
        } else {
            this.provider = provider;
        }
    }

    public static dagger.MembersInjector<CenterSelectionAdapterDelegate> create(javax.inject.Provider<CenterManager> provider) {
        return new CenterSelectionDelegateInjector(provider);
    }

    // injects the center manager into the delegate
    @Override
    public void injectMembers(CenterSelectionAdapterDelegate instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Calls provider.get() once for each injected delegate. Whether delegates share one
            // CenterManager depends on how the provider is scoped.
            instance.centerRepository = provider.get();
        }
    }

}
