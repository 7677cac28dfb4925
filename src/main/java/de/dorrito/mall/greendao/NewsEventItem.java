/*
 * Holds one news or event row with plain accessors and no logic. isEvent tells the two kinds
 * apart, and centerId links the row to a center by an Integer id, not by a loaded object. The Date
 * fields store the references they are given, so a caller that later mutates a passed Date changes
 * the stored value too.
 */
package de.dorrito.mall.greendao;

import java.util.Date;

/**
 * Pojo class for greenDao.
 */
public class NewsEventItem {

	/**
	 * Every field is boxed or a reference and starts as null, so getNewsEventId, getIsEvent and
	 * getCenterId can return null.
	 */
	private Long key;
	/**
	 * newsEventId is an Integer kept apart from the Long key; nothing here keeps the two in step.
	 */
	private Integer newsEventId;
	private Boolean isEvent;

	private String title;
	private String body;
	private Date startDate;
	private Date endDate;

    /**
     * createdAt and dateCreation are separate fields filled independently; neither is ever derived
     * from the other.
     */
    private Date createdAt;
    private String imageUrl;
	private String link;
    private Date dateCreation;
	/**
	 * No date is checked against another. An endDate before startDate, or an expiresAt before
	 * scheduledAt, is stored as given.
	 */
	private Date expiresAt;
	private Date scheduledAt;
	private Integer centerId;
	
    public NewsEventItem() {

    }
    
    /**
     * Sets all fourteen fields, in declaration order.
     */
    public NewsEventItem(Long key, Integer newsEventId, Boolean isEvent, String title, String body, Date startDate, Date endDate, Date createdAt, String imageUrl, String link, Date dateCreation, Date expiresAt, Date scheduledAt, Integer centerId) {
        this.key = key;
        this.newsEventId = newsEventId;
        this.isEvent = isEvent;
        this.title = title;
        this.body = body;
        this.startDate = startDate;
        this.endDate = endDate;
        this.createdAt = createdAt;
        this.imageUrl = imageUrl;
        this.link = link;
        this.dateCreation = dateCreation;
        this.expiresAt = expiresAt;
        this.scheduledAt = scheduledAt;
        this.centerId = centerId;
    }

	public Long getKey() {
		return key;
	}

	public void setIsEvent(Boolean isEvent) {
		this.isEvent = isEvent;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setNewsEventId(Integer newsEventId) {
		this.newsEventId = newsEventId;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getNewsEventId() {
		return newsEventId;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setCenterId(Integer centerId) {
		this.centerId = centerId;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Returns a Boolean, so unboxing it into a boolean throws NullPointerException when the field
	 * was never set.
	 */
	public Boolean getIsEvent() {
		return isEvent;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getBody() {
		return body;
	}

	public void setExpiresAt(Date expiresAt) {
		this.expiresAt = expiresAt;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setScheduledAt(Date scheduledAt) {
		this.scheduledAt = scheduledAt;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}

	public Date getDateCreation() {
		return dateCreation;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	public Date getScheduledAt() {
		return scheduledAt;
	}

	public Integer getCenterId() {
		return centerId;
	}
}
