/*
 * Rx mapping step that, when the center supports module 210, removes every offer that is not
 * shippable and returns the same list. The list must therefore be mutable, and anyone holding it
 * sees the removals.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Offer;

import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

public final class ShippableOfferFilter implements Func1<List<Offer>, List<Offer>> {

    private final CenterManager settings;

    public ShippableOfferFilter(final CenterManager settings) {
        this.settings = settings;
    }

    @Override
    public List<Offer> call(final List<Offer> offers) {
        return filterShippable(offers);
    }

    public List<Offer> filterShippable(final List<Offer> offers) {
        if (settings.supportsModule210()) {
            final Iterator<Offer> offerIterator = offers.iterator();
            while (offerIterator.hasNext()) {
                final Offer offer = offerIterator.next();
                if (!offer.isShippable()) {
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop.
                    offerIterator.remove();
                }
            }
        }
        return offers;
    }
}
