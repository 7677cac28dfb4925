/*
 * OfferType maps the integer offer subtype codes to constants, and each constant carries a text
 * used as its string form. fromValue turns a code back into a constant.
 */
package de.dorrito.mall.models;

/**
 * Subtypes of an offer.
 */
public enum OfferType {

    UNKNOWN(0, "unknown"),
    TIP(1, "tip"),
    PERCENT(2, "percent"),
    SALE(3, "sale"),
    /**
     * RARE and APP_EXCLUSIVE share the same text, so toString cannot tell them apart.
     */
    RARE(4, "scarse"),// scarce
    APP_EXCLUSIVE(5, "scarse"),
    CARD(6, "card"),
    CLICK_AND_COLLECT(-1, "pay"), // Mobile c&c
    LIMITED(7, "limited");

    /**
     * Contract for items that report an offer subtype, a publication date as a string and a
     * ProductDataType.
     */
    public interface IOfferType {
        OfferType getOfferType();
        String getPublicationDate();
        ProductDataType getProductDataType();
    }


    private int mValue;
    private String mText;

    OfferType(int value, String text) {
        mValue = value;
        mText = text;
    }

    /**
     * Codes -1 through 7 map to their constants. Code 0 and any unlisted value fall to UNKNOWN;
     * for example, 8 gives UNKNOWN.
     */
    public static OfferType fromValue(int typeValue) {
        switch (typeValue) {
            case -1:
                return CLICK_AND_COLLECT;
            case 1:
                return TIP;
            case 2:
                return PERCENT;
            case 3:
                return SALE;
            case 4:
                return RARE;
            case 5:
                return APP_EXCLUSIVE;
            case 6:
                return CARD;
            case 7:
                return LIMITED;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns the text, not the constant name, so for example RARE prints as "scarse".
     */
    @Override
    public String toString() {
        return mText;
    }
}
