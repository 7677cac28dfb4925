/*
 * Rx mapping step for offer lists that delegates to OfferUtils.withUserRatings, passing the user
 * session and the flag fixed at construction.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.util.OfferUtils;

import java.util.List;

import rx.functions.Func1;

public final class OfferVisibilityFilter implements Func1<List<Offer>, List<Offer>> {

    private final UserSession store;
    /**
     * Set once per instance, so a different setting needs a new filter.
     */
    private final boolean enabled;

    public OfferVisibilityFilter(final UserSession store, final boolean enabled) {
        this.store = store;
        this.enabled = enabled;
    }

    @Override
    public List<Offer> call(final List<Offer> offers) {
        return filterOffers(offers);
    }

    public List<Offer> filterOffers(final List<Offer> offers) {
        return OfferUtils.withUserRatings(offers, store, enabled);
    }
}
