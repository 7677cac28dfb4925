/*
 * Dagger members injector for VoucherTeaserAdapter. It holds a provider of UserSession and, when
 * asked to inject an adapter, writes a value obtained from that provider into the adapter's
 * package-visible accountManager field.
 */
package de.dorrito.mall.adapters2;

import de.dorrito.mall.center.UserSession;

public final class VoucherTeaserMembersInjector implements dagger.MembersInjector<VoucherTeaserAdapter> {
    private final javax.inject.Provider<UserSession> accountManagerProvider;

    public VoucherTeaserMembersInjector(javax.inject.Provider<UserSession> accountManagerProvider) {
        // This assert runs only when assertions are enabled in the JVM.
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
    }

    public static dagger.MembersInjector<VoucherTeaserAdapter> create(javax.inject.Provider<UserSession> accountManagerProvider) {
        return new VoucherTeaserMembersInjector(accountManagerProvider);
    }

    @Override
    public void injectMembers(VoucherTeaserAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether adapters share one UserSession depends on
        // the provider.
        instance.accountManager = accountManagerProvider.get();
    }
}
