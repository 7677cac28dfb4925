/*
 * Keeps OfferItem rows attached to one open order per center and exposes them as Offer objects
 * wrapped in one-shot Observables. getOrCreateOrder is the hub: add, remove, load and clear each
 * first resolve the earliest state-0 order for FeatureFlags.getCenterId(), inserting a new order
 * when none exists, so even reading offers can create an order row. Every Observable method does
 * its database work synchronously when called and wraps the finished value with Observable.just.
 * Stored items are turned back into Offers by createOffer, which asks the UserSession for each
 * item's like state.
 */
package de.dorrito.mall.bookmark;

import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.greendao.DaoSession;
import de.dorrito.mall.greendao.OfferItem;
import de.dorrito.mall.greendao.OfferItemDao;
import de.dorrito.mall.greendao.Order;
import de.dorrito.mall.greendao.OrderDao;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Price;
import de.dorrito.mall.util.FeatureFlags;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.threeten.bp.ZoneId;

import rx.Observable;

/**
 * Stores and provides access to user's bookmarked items and orders.
 */
public class OfferManager extends BaseOfferConverter {
    private final DaoSession session;
    /**
     * Only read by createOffer, for each item's like state.
     */
    private final UserSession pricing;

    public OfferManager(DaoSession session, UserSession pricing) {
        this.session = session;
        this.pricing = pricing;
    }

    /**
     * loadValidOffers runs when this method is called, before Observable.a receives the list, so expired
     * items are already removed before anything subscribes.
     */
    public Observable<List<Offer>> observeOffers() {
        return Observable.just(loadValidOffers());
    }

    /**
     * The insert happens now, not on subscribe; the emitted Boolean is false when a DAO is
     * missing.
     */
    public Observable<Boolean> addOffer(final Offer offer, final Price price) {
        return Observable.just(addOrUpdateItem(offer, price));
    }

    public Observable<Boolean> removeOffer(Offer offer) {
        return Observable.just(deleteItem(offer));
    }

    public Observable<Order> observeCurrentOrder() {
        return Observable.just(getOrCreateOrder());
    }

    /**
     * Deletes the order's items one by one and then the order; because getOrCreateOrder runs
     * first, clearing with no open order inserts an empty one and deletes it again.
     */
    public void clearOrder() {
        OrderDao orderDao = session.getOrderDao();
        OfferItemDao offerDao = session.getOfferItemDao();

        if (offerDao != null && orderDao != null) {
            Order order = getOrCreateOrder();
            if (order != null) {
                List<OfferItem> bookmarkedItems = offerDao.queryBuilder()
                        .where(OfferItemDao.Properties.orderId.eq(order.getKey())).list();
                for (OfferItem item : bookmarkedItems) {
                    offerDao.delete(item);
                }

                orderDao.delete(order);
            }
        }
    }

    /**
     * One Offer per item in list order; an empty list gives an empty list.
     */
    public List<Offer> toOffers(List<OfferItem> bookmarkItems) {
        List<Offer> offers = new ArrayList<>();
        for (OfferItem item : bookmarkItems) {
            offers.add(createOffer(pricing, item));
        }

        return offers;
    }

    /**
     * When both DAOs exist this inserts a new row every time, so adding the same offer twice
     * stores two rows. The row is inserted, reloaded by the returned id, then given the order key
     * through setViewCount and updated.
     */
    private boolean addOrUpdateItem(Offer newBookmark, Price actualPrice) {
        OfferItem bookmark = toBookmarkItem(newBookmark, actualPrice, newBookmark.getShippingCosts());
        final OfferItemDao offerItemDao = session.getOfferItemDao();
        final OrderDao orderDao = session.getOrderDao();

        if (offerItemDao != null && orderDao != null) {
            long stored = offerItemDao.insert(bookmark);
            OfferItem storedItem = offerItemDao.load(stored);
            Order order = getOrCreateOrder();

            if (order != null) {
                storedItem.setViewCount(order.getKey());
                offerItemDao.update(storedItem);
                return true;
            }
        }

        return false;
    }

    /**
     * A row matches only when itemId equals the offer id, orderId equals the open order's key and
     * id equals the offer's shopping item id; only the first match is deleted, and true means one
     * row was removed.
     */
    private boolean deleteItem(Offer item) {
        final OfferItemDao offerItemDao = session.getOfferItemDao();
        if (offerItemDao != null) {
            Order order = getOrCreateOrder();
            if (order != null) {
                List<OfferItem> existingItem = offerItemDao.queryBuilder()
                        .where(OfferItemDao.Properties.itemId.eq(item.getId()),
                           OfferItemDao.Properties.orderId.eq(order.getKey()),
                           OfferItemDao.Properties.id.eq(item.getShoppingItemId())).list();
                if (existingItem.size() > 0) {
                    offerItemDao.delete(existingItem.get(0));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null only when the session has no OrderDao.
     */
    private Order getOrCreateOrder() {
        final OrderDao orderDao = session.getOrderDao();
        if (orderDao != null) {
            // This matches centerId against FeatureFlags.getCenterId() and state against 0,
            // ordered by creationDate, and takes the first row. A null or empty result leads to a
            // new order.
            List<Order> orders = orderDao.queryBuilder().where(OrderDao.Properties.centerId.eq(FeatureFlags.getCenterId()),
                    OrderDao.Properties.state.eq(0))
                    .orderAsc(OrderDao.Properties.creationDate)
                    .list();
            if (orders != null && orders.size() > 0) {
                return orders.get(0);
            } else {
                return createOrder(orderDao);
            }
        }

        return null;
    }

    /**
     * Stamps the center id and the current time as delivery date with zero quantity and total,
     * then reloads by the key insert returned so the caller holds the stored row.
     */
    private Order createOrder(OrderDao orderDao) {
        Order order = new Order();
        order.setCenterId(FeatureFlags.getCenterId());
        order.setDeliveryDate(GregorianCalendar.getInstance().getTime());
        order.setQuantity(0);
        order.setTotalPrice(0);
        long key = orderDao.insert(order);

        return orderDao.load(key);
    }

    /**
     * Returns the open order's unexpired items and deletes expired ones before returning. An item
     * counts as expired only when the current local time is strictly after its expiry; a null
     * expiry never expires. Example: expiry 10:00 and now 10:00 keeps it, now 10:00:01 deletes it.
     */
    private List<Offer> loadValidOffers() {
        List<Offer> bookmarks = new ArrayList<>();

        List<Offer> expired = new ArrayList<>();
        Order order = getOrCreateOrder();

        if (order != null) {
            // Drops the order's cached item list so getOfferItems queries the rows again and sees
            // items added or removed since the last read.
            order.resetOfferItems();
            if (order.getOfferItems() != null && order.getOfferItems().size() > 0) {
                List<Offer> items = toOffers(order.getOfferItems());
                org.threeten.bp.LocalDateTime now = org.threeten.bp.LocalDateTime.now(org.threeten.bp.Clock.system(ZoneId.systemDefault()));
                for(Offer item : items) {
                    if (item.getExpiryDate() != null &&
                        now.isAfter(org.threeten.bp.LocalDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(item.getExpiryDate().getTime()), ZoneId.systemDefault()))) {
                        expired.add(item);
                    } else {
                        bookmarks.add(item);
                    }
                }
            }
        }

        // clean up
        if (expired.size() > 0) {
            for (Offer item : expired) {
                deleteItem(item);
            }
        }

        return bookmarks;
    }

    /**
     * A positive rating becomes the only Price, a null featured flag counts as false, and a null
     * or non-positive weight becomes zero. The like state is looked up with the item key narrowed
     * to int, which wraps for keys above Integer.MAX_VALUE.
     */
    private Offer createOffer(UserSession pricing, OfferItem from) {
        int likeState = pricing.getLikeState(from.getKey().intValue());
        Date fromDate = from.getStartDate();
        Date toDate = from.getEndDate();
        Date updateDate = from.getUpdatedAt();
        Date createdAt = from.getCreatedAt();
        Date expiryDate = from.getExpiresAt();
        Date displayStartDate = from.getPublishedAt();

        List<Price> prices = new ArrayList<>();

        if (from.getRating() != null && from.getRating() > 0.0) {
            // new BigDecimal(double) keeps the exact binary value, so a rating of 0.5 stays 0.5
            // but 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625.
            prices.add(new Price(new BigDecimal(from.getRating())));
        }

        boolean live = false;
        if (from.getFeatured() != null) {
            live = from.getFeatured().booleanValue();
        }

        Double weight = from.getWeight();
        BigDecimal weightValue = BigDecimal.ZERO;
        if (weight != null && weight.doubleValue() > 0) {
            weightValue = new BigDecimal(weight.doubleValue());
        }

        return new Offer(from.getCategoryId(),
                from.getSubtitle(),
                from.getTitle(),
                from.getDescription(),
                from.getPrice(),
                from.getOriginalPrice(),
                from.getTerms(),
                from.getMinQuantity(),
                from.getSortOrder(),
                from.getStock(),
                from.getCode(),
                from.getUrl(),
                from.getImageUrl(),
                fromDate,
                toDate,
                updateDate,
                createdAt,
                expiryDate,
                displayStartDate,
                from.getCenterId(),
                from.getMaxPerUser(),
                prices,
                null,
                live,
                from.getBrand(),
                weightValue,
                likeState,
                true,
                from.getKey(),
                false,
                0,
                from.getCount(),
                false);
    }

}
