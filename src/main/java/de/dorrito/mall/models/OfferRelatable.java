/*
 * Lets a type expose its related offers as a list of any Offer subtype.
 */
package de.dorrito.mall.models;

import java.util.List;

public interface OfferRelatable {
    List<? extends Offer> getRelatableOffers();
}
