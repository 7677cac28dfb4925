/*
 * Rx mapping step that strips coupon offers from a teaser list when the center lacks module 208.
 * Without the module it builds a new list of every item except Offers of type "offerCoupon",
 * keeping their order.
 */
package de.dorrito.mall.helper.rx;

import de.dorrito.mall.center.CenterManager;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class CouponFilter<T extends Teasable> implements Func1<List<T>, List<T>> {

    private final CenterManager settings;

    public CouponFilter(final CenterManager settings) {
        this.settings = settings;
    }

    @Override
    public List<T> call(final List<T> teasables) {
        return filterCoupons(teasables);
    }

    public List<T> filterCoupons(final List<T> teasables) {
        if (!settings.supportsModule208()) {
            final List<T> list = new ArrayList<>();
            for (T teasable : teasables) {
                boolean isCoupon = teasable instanceof Offer && "offerCoupon".equals(
                        ((Offer)teasable).getType());

                if (!isCoupon) {
                    list.add(teasable);
                }
            }
            return list;
        }
        // With the module the very same list instance is returned, not a copy.
        return teasables;
    }
}
