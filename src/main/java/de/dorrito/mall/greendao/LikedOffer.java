package de.dorrito.mall.greendao;

public class LikedOffer {
    /**
     * Stays null until set explicitly or through the three-argument constructor.
     */
    private Long key;
    private Integer offerId;
    private Integer status;

    /**
     * Leaves key null. Both values are boxed and may be null.
     */
    public LikedOffer(Integer offerId, Integer status) {
        this.offerId = offerId;
        this.status = status;
    }

    public LikedOffer() {
    }
    
    public LikedOffer(Long key, Integer offerId, Integer status) {
        this.key = key;
        this.offerId = offerId;
        this.status = status;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
	
	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END
}
