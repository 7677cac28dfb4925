package de.dorrito.mall.helper.rx;

import de.dorrito.mall.App;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class LocalCouponStateMapper implements Func1<List<Teasable>, List<Teasable>>{

    @Override
    public List<Teasable> call(List<Teasable> offers) {
        return applyLocalCouponState(offers);
    }

    /**
     * Returns null for null input. Offers whose id the session knows are replaced by copies
     * with coupon state true and moved to the end, and each group keeps its order.
     */
    public List<Teasable> applyLocalCouponState(List<Teasable> offers) {
        final UserSession userSession = App.getAppComponent().getSessionManager();

        if (offers == null) {
            return null;
        }

        final List<Teasable> nonCouponOffers = new ArrayList<>();
        final List<Teasable> newCouponOffers = new ArrayList<>();

        for (Teasable teasable : offers) {
            // Only offers are looked up: a news or event id may equal a redeemed coupon's id.
            if (teasable instanceof Offer && userSession.hasCategory(teasable.getId())) {
                final Offer couponOffer = (Offer) teasable;
                final Offer transformed = couponOffer.newInstanceWithRatingAndCouponState(couponOffer.getOfferRating(), true);
                newCouponOffers.add(transformed);
            } else {
                nonCouponOffers.add(teasable);
            }
        }
        nonCouponOffers.addAll(newCouponOffers);

        return nonCouponOffers;
    }

}
