/*
 * Rx zip function that returns the offers with bookmark state taken from the teaser list, by
 * delegating wholly to TeaserUtils.markBookmarked.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.util.TeaserUtils;

import java.util.List;

import rx.functions.Func2;

public class OfferTeasableMerger implements Func2<List<Offer>, List<Teasable>, List<Offer>> {

    public OfferTeasableMerger() {
    }

    @Override
    public List<Offer> call(final List<Offer> offers, final List<Teasable> teasables) {
        return TeaserUtils.markBookmarked(offers, teasables);
    }
}
