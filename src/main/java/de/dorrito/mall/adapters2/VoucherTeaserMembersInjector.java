package de.dorrito.mall.adapters2;

import de.dorrito.mall.center.UserSession;

/**
 * Assigns the adapter's package-visible accountManager from the provider each time it is called.
 */
public final class VoucherTeaserMembersInjector implements b.a_2<VoucherTeaserAdapter> {
    private final javax.a.a_2<UserSession> accountManagerProvider;

    public VoucherTeaserMembersInjector(javax.a.a_2<UserSession> accountManagerProvider) {
        assert accountManagerProvider != null;
        this.accountManagerProvider = accountManagerProvider;
    }

    public static b.a_2<VoucherTeaserAdapter> create(javax.a.a_2<UserSession> accountManagerProvider) {
        return new VoucherTeaserMembersInjector(accountManagerProvider);
    }

    @Override
    public void a(VoucherTeaserAdapter instance) {
        // A null instance fails with NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.accountManager = accountManagerProvider.a();
    }
}
