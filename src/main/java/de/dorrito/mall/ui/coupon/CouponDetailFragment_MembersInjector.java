/*
 * Dagger members injector for CouponDetailFragment. It holds two providers, and injectMembers
 * assigns a value from each to the fragment's bookmarkManager and offerRepository fields. create
 * is a static factory that builds the injector from the same two providers.
 */
package de.dorrito.mall.ui.coupon;

import de.dorrito.mall.bookmark.BookmarkManager;
import de.dorrito.mall.center.CenterManager;

/**
 * Used for dependency injection.
 *
 */
public final class CouponDetailFragment_MembersInjector implements dagger.MembersInjector<CouponDetailFragment> {
    private final javax.inject.Provider<BookmarkManager> dataManagerProvider;
    private final javax.inject.Provider<CenterManager> preferencesProvider;

    public CouponDetailFragment_MembersInjector(javax.inject.Provider<BookmarkManager> dataManagerProvider, javax.inject.Provider<CenterManager> preferencesProvider) {
        // A null provider fails with AssertionError only when assertions are enabled for this
        // class. With assertions disabled, it is stored unchecked.
        if (!$assertionsDisabled && dataManagerProvider == null) {
            throw new AssertionError();
        }
        this.dataManagerProvider = dataManagerProvider;
        if (!$assertionsDisabled && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Evaluated once when the class is initialised, from the class's desired assertion status.
     */
    static final /* synthetic */ boolean $assertionsDisabled = (!CouponDetailFragment_MembersInjector.class.desiredAssertionStatus());

    public static dagger.MembersInjector<CouponDetailFragment> create(javax.inject.Provider<BookmarkManager> dataManagerProvider, javax.inject.Provider<CenterManager> preferencesProvider) {
        return new CouponDetailFragment_MembersInjector(dataManagerProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(CouponDetailFragment instance) {
        // A null instance is rejected explicitly before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on each injection, so whether fragments share instances depends on the
        // providers' scoping.
        instance.bookmarkManager = dataManagerProvider.get();
        instance.offerRepository = preferencesProvider.get();
    }
}
