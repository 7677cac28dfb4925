/*
 * Callback pair for reporting a chosen offer with its list position and for switching a loading
 * indicator.
 */
package de.dorrito.mall.fragments;

import de.dorrito.mall.models.Offer;

public interface OfferActionListener {

    void onOfferSelected(Offer selectedOffer, int position);

    void onLoadingChanged(boolean show);
}
