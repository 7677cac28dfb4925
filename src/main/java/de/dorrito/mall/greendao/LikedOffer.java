package de.dorrito.mall.greendao;

public class LikedOffer {
    /**
     * Stays null until set explicitly or through the three-argument constructor.
     */
    private Long key;
    private Integer offerId;
    private Integer centerId;

    /**
     * Leaves key null. Both ids are boxed and may be null.
     */
    public LikedOffer(Integer offerId, Integer centerId) {
        this.offerId = offerId;
        this.centerId = centerId;
    }

    public LikedOffer() {
    }
    
    public LikedOffer(Long key, Integer offerId, Integer centerId) {
        this.key = key;
        this.offerId = offerId;
        this.centerId = centerId;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public Integer getOfferId() {
        return offerId;
    }

    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }

    public Integer getCenterId() {
        return centerId;
    }

    public void setCenterId(Integer centerId) {
        this.centerId = centerId;
    }
	
	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END
}
