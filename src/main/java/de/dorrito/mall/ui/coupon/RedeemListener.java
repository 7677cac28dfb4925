/*
 * Callback interface whose single method, onRedeemed, takes no arguments.
 */
package de.dorrito.mall.ui.coupon;

interface RedeemListener {
    void onRedeemed();
}
