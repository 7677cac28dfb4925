/*
 * Holds the start page response as Gson maps JSON keys onto the annotated fields: the center,
 * opening times and several offer, news/event and announcement lists. Any key missing from the
 * JSON leaves its field null, so callers of the getters must handle null as well as empty lists.
 * Getters return the stored list objects themselves, so changes made through them show up in this
 * object, while the setters replace whole lists.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartPage {

    @SerializedName(value = "center")
    private Center mCenter;

    @SerializedName(value = "openingTimes")
    private OpeningTimes mOpeningTimes;

    public OpeningTimes getOpeningTimes() {
        return mOpeningTimes;
    }

    @SerializedName(value = "offersOfTheWeek")
    private List<OfferOfTheWeek> mOffersOfTheWeek;
    public List<OfferOfTheWeek> getOffersOfTheWeek() {
        return mOffersOfTheWeek;
    }
    public void setOffersOfTheWeek(List<OfferOfTheWeek> offersOfTheWeek) {
        this.mOffersOfTheWeek = offersOfTheWeek;
    }

    @SerializedName(value = "offersMostViewed")
    private List<MostViewedOffer> mOffersMostViewed;
    public List<MostViewedOffer> getOffersMostViewed() {
        return mOffersMostViewed;
    }
    public void setOffersMostViewed(List<MostViewedOffer> offersMostViewed) {
        this.mOffersMostViewed = offersMostViewed;
    }

    @SerializedName(value = "offersMostLiked")
    private List<Offer> mOffersMostLiked;
    public List<Offer> getOffersMostLiked() {
        return mOffersMostLiked;
    }
    public void setOffersMostLiked(List<Offer> offersMostLiked) {
        this.mOffersMostLiked = offersMostLiked;
    }

    @SerializedName(value = "offersNew")
    private List<Offer> mOffersNew;
    public List<Offer> getOffersNew() {
        return mOffersNew;
    }
    public void setOffersNew(List<Offer> offersNew) {
        this.mOffersNew = offersNew;
    }

    @SerializedName(value = "offersExpireSoon")
    private List<Offer> mOffersExpireSoon;
    public List<Offer> getOffersExpireSoon() {
        return mOffersExpireSoon;
    }
    public void setOffersExpireSoon(List<Offer> offersExpireSoon) {
        this.mOffersExpireSoon = offersExpireSoon;
    }

    @SerializedName(value = "newsEvents")
    private List<AbstractNewsEvent> mNewsEvents;
    public List<AbstractNewsEvent> getNewsEvents() {
        return mNewsEvents;
    }
    public void setNewsEvents(List<AbstractNewsEvent> newsEvents) {
        this.mNewsEvents = newsEvents;
    }

    /**
     * Read-only after parsing: there is a getter but no setter, as for the center, the opening
     * times and the click-and-collect list.
     */
    @SerializedName(value = "teaserAnnouncement")
    private List<Announcement> mTeaserAnnouncements;
    public List<Announcement> getTeaserAnnouncements() {
        return mTeaserAnnouncements;
    }

    /**
     * The only field without a SerializedName annotation. It is filled through setPoints.
     */
    private Points mPoints;
    public Points getPoints() {
        return mPoints;
    }
    public void setPoints(Points points) {
        mPoints = points;
    }

    /**
     * Holds OfferOfTheWeek items like the offers-of-the-week list, while the coupon, new,
     * most-liked and expire-soon lists hold Offer.
     */
    @SerializedName(value = "offersClickAndCollect")
    private List<OfferOfTheWeek> mOffersClickAndCollect;
    public List<OfferOfTheWeek> getOffersClickAndCollect() {
        return mOffersClickAndCollect;
    }

    @SerializedName(value = "offersCoupon")
    private List<Offer> mOffersCoupons;
    public List<Offer> getOffersCoupons() {
        return mOffersCoupons;
    }
    public void setOffersCoupons(List<Offer> offersCoupons) {
        this.mOffersCoupons = offersCoupons;
    }

    public Center getCenter() {
        return mCenter;
    }
}
