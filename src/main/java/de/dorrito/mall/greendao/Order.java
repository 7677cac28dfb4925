/*
 * Holds one order row with its foreign-key ids and lazily loads the offer items linked to it.
 * attach gives the entity the session that getOfferItems needs. The first call queries
 * OfferItemDao by this order's key and caches the list until resetOfferItems clears it. addressId
 * and couponId are kept as plain Long ids; nothing here loads the address or coupon behind them.
 */
package de.dorrito.mall.greendao;

import java.util.Date;
import java.util.List;

import de.greenrobot.dao.DaoException;

public class Order {

    private Long key;
    private String orderNumber;
    private String customerName;
    private Date orderDate;
    private Integer centerId;
    /**
     * totalPrice and quantity are set independently; nothing here computes totalPrice from
     * quantity or from the offer item prices.
     */
    private Integer totalPrice;
    private Integer quantity;
    private Date deliveryDate;
    private Boolean paid;
    private String note;
    private Long addressId;
    private Long couponId;

    public Order() {

    }

    /**
     * Sets every stored field, but the session and the offerItems cache stay null, so
     * getOfferItems throws until attach has been called.
     */
    public Order(Long key, String orderNumber, String customerName, Date orderDate, Integer centerId, Integer totalPrice, Integer quantity, Date deliveryDate, Boolean paid, String note, Long addressId, Long couponId) {
        this.key = key;
        this.orderNumber = orderNumber;
        this.customerName = customerName;
        this.orderDate = orderDate;
        this.centerId = centerId;
        this.totalPrice = totalPrice;
        this.quantity = quantity;
        this.deliveryDate = deliveryDate;
        this.paid = paid;
        this.note = note;
        this.addressId = addressId;
        this.couponId = couponId;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Boolean getPaid() {
        return paid;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OfferItem> getOfferItems() {
        // Only a null cache leads to a query. An empty list returned by the query is cached too,
        // so later calls return it without querying again.
        if (offerItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries with the key as it is now. Changing the key afterwards does not refresh the
            // cached list; only resetOfferItems does.
            List<OfferItem> offerItemsNew = daoSession.getOfferItemDao().findByOrderId(key);
            synchronized (this) {
                // The check is repeated inside the lock. If another thread filled the cache during
                // this query, its list is kept and this result is dropped, so every caller gets
                // that first list.
                if(offerItems == null) {
                    offerItems = offerItemsNew;
                }
            }
        }
        return offerItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetOfferItems() {
        // Takes the same lock as getOfferItems, so clearing the cache cannot interleave with
        // filling it; the next get then queries again.
        offerItems = null;
    }

    /**
     * These fields are transient, so a deserialized order has no session until attach runs.
     */
    private transient OrderDao orderDao;
    private transient DaoSession daoSession;

    private List<OfferItem> offerItems;

    /** called by internal mechanisms, do not call yourself. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears orderDao; after that, getOfferItems throws when it needs to
        // query.
        orderDao = daoSession != null ? daoSession.getOrderDao() : null;
    }
    
	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END
}
