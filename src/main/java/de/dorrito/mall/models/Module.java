/*
 * Holder of the integer ids that identify app modules, made up of constants only. The deprecated
 * entries still hold their numbers, so 107 to 109, 114, 203 and 205 to 207 are in use.
 */
package de.dorrito.mall.models;

/**
 * Container to define the ids for all modules
 */
public final class Module {

    public static final int QUESTIONNAIRE = 106;
    @Deprecated public static final int CLICK_AND_COLLECT = 107;
    @Deprecated public static final int CLICK_AND_COLLECT_PRODUCTS = 108;
    @Deprecated public static final int CLICK_AND_COLLECT_MY_OFFERS = 109;
    @Deprecated public static final int EASY_TO_PARK_OLD = 114;
    public static final int FLOOR_MAPS = 115;
    public static final int OFFER_OF_THE_WEEK = 200;
    public static final int ANNOUNCEMENT = 201;
    public static final int FEATURE_TEASERS = 202;
    @Deprecated public static final int CLICK_N_COLLECT_CELLULAR_PAYPAL_ACCOUNT = 203;
    public static final int CUSTOMER_CARD = 204;
    @Deprecated public static final int CENTER_VOUCHERS_CELLULAR_PAYPAL_ACCOUNT = 205;
    @Deprecated public static final int CLICK_N_COLLECT_ECE_PAYPAL_ACCOUNT = 206;
    @Deprecated public static final int CENTER_VOUCHERS_ECE_PAYPAL_ACCOUNT = 207;
    public static final int CENTER_COUPONS = 208;
    public static final int CLICK_N_COLLECT_BRAINTREE = 209;
    public static final int CENTER_VOUCHERS_BRAINTREE = 210;
    public static final int EASY_TO_PARK = 211;

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private Module() {
    }

}
