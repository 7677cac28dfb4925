/*
 * Builds one DAO per entity for a single session from the master's shared config map. The
 * constructor clones each DaoConfig and gives the clone an identity scope of the requested type.
 * It then creates each DAO with this session and registers it under its entity class, which the
 * generic methods of AbstractDaoSession use. Entities reach the other DAOs through the getters
 * here, as Center2 and Order do after attach.
 */
package de.dorrito.mall.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is a per-session clone; the identity scope set on it belongs to this session
     * alone.
     */
    private final DaoConfig giftCardWrapItemDaoConfig;
    private final DaoConfig offerItemDaoConfig;
    private final DaoConfig newsEventItemDaoConfig;
    private final DaoConfig shippingAddressDaoConfig;
    private final DaoConfig orderDaoConfig;
    private final DaoConfig centerConfigDaoConfig;
    private final DaoConfig userDataDaoConfig;
    private final DaoConfig likedOfferDaoConfig;
    private final DaoConfig imageBucketDaoConfig;
    private final DaoConfig centerDaoConfig;
    private final DaoConfig redeemedCouponDaoConfig;

    private final GiftCardWrapItemDao giftCardWrapItemDao;
    private final OfferItemDao offerItemDao;
    private final NewsEventItemDao newsEventItemDao;
    private final ShippingAddressDao shippingAddressDao;
    private final OrderDao orderDao;
    private final CenterConfigDao centerConfigDao;
    private final UserDataDao userDataDao;
    private final LikedOfferDao likedOfferDao;
    private final ImageBucketDao imageBucketDao;
    private final CenterDao centerDao;
    private final RedeemedCouponDao redeemedCouponDao;

    /**
     * daoConfigMap must hold every DAO class read below. A missing entry makes get return null,
     * and the clone call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope, so the scope is set on this session's copy and
        // not on the map entry that other sessions also clone.
        giftCardWrapItemDaoConfig = daoConfigMap.get(GiftCardWrapItemDao.class).clone();
        giftCardWrapItemDaoConfig.initIdentityScope(type);
        offerItemDaoConfig = daoConfigMap.get(OfferItemDao.class).clone();
        offerItemDaoConfig.initIdentityScope(type);
        newsEventItemDaoConfig = daoConfigMap.get(NewsEventItemDao.class).clone();
        newsEventItemDaoConfig.initIdentityScope(type);
        shippingAddressDaoConfig = daoConfigMap.get(ShippingAddressDao.class).clone();
        shippingAddressDaoConfig.initIdentityScope(type);
        orderDaoConfig = daoConfigMap.get(OrderDao.class).clone();
        orderDaoConfig.initIdentityScope(type);
        centerConfigDaoConfig = daoConfigMap.get(CenterConfigDao.class).clone();
        centerConfigDaoConfig.initIdentityScope(type);
        userDataDaoConfig = daoConfigMap.get(UserDataDao.class).clone();
        userDataDaoConfig.initIdentityScope(type);
        likedOfferDaoConfig = daoConfigMap.get(LikedOfferDao.class).clone();
        likedOfferDaoConfig.initIdentityScope(type);
        imageBucketDaoConfig = daoConfigMap.get(ImageBucketDao.class).clone();
        imageBucketDaoConfig.initIdentityScope(type);
        centerDaoConfig = daoConfigMap.get(CenterDao.class).clone();
        centerDaoConfig.initIdentityScope(type);
        redeemedCouponDaoConfig = daoConfigMap.get(RedeemedCouponDao.class).clone();
        redeemedCouponDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config is ready. Each one receives this session,
        // which entities later receive through attach.
        giftCardWrapItemDao = new GiftCardWrapItemDao(giftCardWrapItemDaoConfig, this);
        offerItemDao = new OfferItemDao(offerItemDaoConfig, this);
        newsEventItemDao = new NewsEventItemDao(newsEventItemDaoConfig, this);
        shippingAddressDao = new ShippingAddressDao(shippingAddressDaoConfig, this);
        orderDao = new OrderDao(orderDaoConfig, this);
        centerConfigDao = new CenterConfigDao(centerConfigDaoConfig, this);
        userDataDao = new UserDataDao(userDataDaoConfig, this);
        likedOfferDao = new LikedOfferDao(likedOfferDaoConfig, this);
        imageBucketDao = new ImageBucketDao(imageBucketDaoConfig, this);
        centerDao = new CenterDao(centerDaoConfig, this);
        redeemedCouponDao = new RedeemedCouponDao(redeemedCouponDaoConfig, this);

        // Maps entity class to DAO for AbstractDaoSession's class-based calls. Because entity and
        // DAO names differ here, CenterConfig2 maps to centerConfigDao, NamedBytes to userDataDao,
        // and ImageBucket2 and Center2 to their own DAOs.
        registerDao(GiftCardWrapItem.class, giftCardWrapItemDao);
        registerDao(OfferItem.class, offerItemDao);
        registerDao(NewsEventItem.class, newsEventItemDao);
        registerDao(ShippingAddress.class, shippingAddressDao);
        registerDao(Order.class, orderDao);
        registerDao(CenterConfig2.class, centerConfigDao);
        registerDao(NamedBytes.class, userDataDao);
        registerDao(LikedOffer.class, likedOfferDao);
        registerDao(ImageBucket2.class, imageBucketDao);
        registerDao(Center2.class, centerDao);
        registerDao(RedeemedCoupon.class, redeemedCouponDao);
    }

    /**
     * There are getters for nine of the eleven DAOs. giftCardWrapItemDao and shippingAddressDao
     * are reachable only through the class registration above.
     */
    public OfferItemDao getOfferItemDao() {
        return offerItemDao;
    }

    public NewsEventItemDao getNewsEventItemDao() {
        return newsEventItemDao;
    }

    public OrderDao getOrderDao() {
        return orderDao;
    }

    public CenterConfigDao getCenterConfigDao() {
        return centerConfigDao;
    }

    public UserDataDao getUserDataDao() {
        return userDataDao;
    }

    public LikedOfferDao getLikedOfferDao() {
        return likedOfferDao;
    }

    public ImageBucketDao getImageBucketDao() {
        return imageBucketDao;
    }

    public CenterDao getCenterDao() {
        return centerDao;
    }

    public RedeemedCouponDao getRedeemedCouponDao() {
        return redeemedCouponDao;
    }

}
