/*
 * Gson-mapped payload for the offer detail screen: the offer detail, a list of recommended offers
 * and the shop. Through OfferRelatable it hands the recommendations to generic code.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferDetailPage implements OfferRelatable {

    @SerializedName("detail")
    private OfferDetail mOfferDetail;

    @SerializedName("recommended_offers")
    private List<Offer> mRecommendedOffers;

    @SerializedName("shop")
    private Shop mShop;

    public OfferDetail getOfferDetail() {
        return mOfferDetail;
    }

    public List<Offer> getRecommendedOffers() {
        return mRecommendedOffers;
    }

    /**
     * Replaces the list itself, so getRelatableOffers returns the new list as well, because both
     * read the same field.
     */
    public void setRecommendedOffers(List<Offer> recommendedOffers) {
        this.mRecommendedOffers = recommendedOffers;
    }

    public Shop getShop() {
        return mShop;
    }

    @Override
    public List<? extends Offer> getRelatableOffers() {
        return mRecommendedOffers;
    }
}
