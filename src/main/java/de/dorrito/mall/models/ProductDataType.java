/*
 * ProductDataType names the kinds of product data, each with a numeric id and a text key. Lookups
 * match the key ignoring case, and they return null when nothing matches.
 */
package de.dorrito.mall.models;

/**
 * States which kind of {@link Product} it is
 */
public enum ProductDataType {

    OFFER(1, "offer"),
    NEWS(2, "news"),
    EVENT(3, "event"),
    CNCPRODUCT(4, "product"),
    APP(5, "app"),
    VOUCHER(6, "voucher"),
    CLICK_AND_COLLECT_VOUCHER(7, "offerShippable"),
    CLICK_AND_COLLECT(8, "offerClickAndCollect"),
    COUPON(9, "offerCoupon");

    private String mTypeKey;
    private int mId;

    ProductDataType(int id, String key) {
        mId = id;
        mTypeKey = key;
    }

    /**
     * Matches against the key, not the constant name, ignoring case. For example, "Product" gives
     * CNCPRODUCT, but "cncproduct" gives null. A null string also gives null, because
     * equalsIgnoreCase(null) is false.
     */
    public static ProductDataType fromString(String string) {
        for (ProductDataType type : ProductDataType.values()) {
            if (type.getKey().equalsIgnoreCase(string)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Compares each key with the name of the given NewsEventType constant, so a constant named
     * EVENT would resolve to EVENT here. A name with no matching key returns null.
     */
    public static ProductDataType fromType(NewsEventDetail.NewsEventType type) {
        for (ProductDataType dataType : ProductDataType.values()) {
            if (dataType.getKey().equalsIgnoreCase(type.name())) {
                return dataType;
            }
        }
        return null;
    }

    public int getId() {
        return mId;
    }

    public String getKey() {
        return mTypeKey;
    }

    @Override
    public String toString() {
        return mTypeKey;
    }

    /**
     * Same value as getId.
     */
    public int toInt() {
        return mId;
    }

    /**
     * This is an overload taking a ProductDataType, not an override of Object.equals, so
     * collections and equals(Object) still use identity. It is true only when both the id and the
     * key match exactly.
     */
    public boolean equals(ProductDataType type) {
        if (mId == type.getId() && mTypeKey.compareTo(type.getKey()) == 0) return true;
        return false;
    }
}
