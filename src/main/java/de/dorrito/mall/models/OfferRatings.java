/*
 * Gson-filled container holding two lists of offer ids, one for liked offers and one for disliked
 * offers, with no logic of its own.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Container holding list of ids of likes and dislikes offers.
 */
public class OfferRatings {

    @SerializedName("likes")
    private List<Integer> mLikedOfferIds;

    @SerializedName("dislikes")
    private List<Integer> mDislikedOfferIds;

    /**
     * Gson sets the lists, and a key missing from the JSON leaves its list null, so callers should
     * check both getters for null.
     */
    public OfferRatings() {
    }

    public List<Integer> getLikedOfferIds() {
        return mLikedOfferIds;
    }

    public List<Integer> getDislikedOfferIds() {
        return mDislikedOfferIds;
    }
}
