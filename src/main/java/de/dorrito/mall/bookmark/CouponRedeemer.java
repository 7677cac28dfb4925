/*
 * Records coupon redemptions per coupon and center in the RedeemedCoupon table and announces new
 * ones. redeem checks for an existing row, inserts one if there is none and pushes a CouponChange
 * through a shared PublishSubject. The async wrappers defer the same database work until
 * subscription.
 */
package de.dorrito.mall.bookmark;

import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.greendao.RedeemedCoupon;
import de.dorrito.mall.greendao.RedeemedCouponDao;
import de.dorrito.mall.models.CouponChange;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;

public class CouponRedeemer {

    private final DaoSession daoSession;
    /**
     * Hot stream returned by getCouponChanges; subscribers receive only redemptions that happen
     * after they subscribe.
     */
    private PublishSubject<CouponChange> couponChanges;

    public CouponRedeemer(final DaoSession _daoSession) {
        this.daoSession = _daoSession;
        this.couponChanges = PublishSubject.create();
    }

    public Observable<Boolean> hasRedeemedAsync(final int _couponId, final int _centerId) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return checkRedeemed();
            }

            public Observable<Boolean> checkRedeemed() {
                return Observable.just(isRedeemed(_couponId, _centerId));
            }
        });

    }

    /**
     * Emits the new row, or null when this coupon was already redeemed at this center; each
     * subscription runs redeem again.
     */
    public Observable<RedeemedCoupon> redeemCouponAsync(final int _quantity , final int _couponId, final int _centerId){
        return Observable.defer(new Func0<Observable<RedeemedCoupon>>() {
            @Override
            public Observable<RedeemedCoupon> call() {
                return redeemCoupon();
            }

            public Observable<RedeemedCoupon> redeemCoupon() {
                return Observable.just(redeem(_quantity, _couponId, _centerId));
            }
        });

    }

    public List<RedeemedCoupon> getRedeemedCoupons(){
        return daoSession.getRedeemedCouponDao().loadAll();
    }


    public Observable<CouponChange> getCouponChanges() {
        return couponChanges;
    }

    /**
     * A coupon counts as redeemed only for the given center; the same coupon id at another center
     * is a separate record.
     */
    private boolean isRedeemed(final int _couponId, final int _centerId){
        return daoSession.getRedeemedCouponDao().queryBuilder().
                where(RedeemedCouponDao.Properties.CouponId.eq(_couponId), RedeemedCouponDao.Properties.CenterId.eq(_centerId)).count() > 0;
    }

    /**
     * Example: redeem(2, 10, 5) on an empty table inserts a row with quantity 2 and returns it; a
     * second identical call finds that row and returns null without inserting or emitting.
     */
    public RedeemedCoupon redeem(final int _quantity , final int _couponId, final int _centerId){
        RedeemedCoupon result = null;
        if(!isRedeemed(_couponId, _centerId)) {
            final RedeemedCouponDao expressionDao = daoSession.getRedeemedCouponDao();
            result = new RedeemedCoupon();
            result.setCenterId(_centerId);
            result.setCouponId(_couponId);
            result.setQuantity(_quantity);
            expressionDao.insert(result);

            // The event is skipped when nobody is subscribed, so later subscribers never see this
            // redemption.
            if(couponChanges != null && couponChanges.hasObservers()) {
                final CouponChange coupon = new CouponChange(_couponId, true);
                couponChanges.onNext(coupon);
            }
        }
        return result;
    }

}
