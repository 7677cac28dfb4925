package de.dorrito.mall.adapters2;

import de.dorrito.mall.center.CenterManager;

/**
 * Fills centerRepository on a CenterSelectionAdapterDelegate from the provider given at
 * construction.
 */
public final class CenterSelectionDelegateInjector implements b.a_2<CenterSelectionAdapterDelegate> {
    private static final boolean assertionsDisabled;
    private final javax.a.a_2<CenterManager> provider;

    static {
        assertionsDisabled = true;
    }

    public CenterSelectionDelegateInjector(javax.a.a_2<CenterManager> provider) {
        if(!assertionsDisabled && provider == null) {
            throw new AssertionError();
        } else {
            this.provider = provider;
        }
    }

    public static b.a_2<CenterSelectionAdapterDelegate> create(javax.a.a_2<CenterManager> provider) {
        return new CenterSelectionDelegateInjector(provider);
    }

    // injects the center manager into the delegate
    @Override
    public void a(CenterSelectionAdapterDelegate instance) {
        // A null instance fails immediately with a message, not later at first use of the field.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // One value is fetched from the provider on each injection call.
            instance.centerRepository = provider.a();
        }
    }

}
