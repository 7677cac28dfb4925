package de.dorrito.mall.greendao;

import java.util.Date;

/**
 * Pojo class for greenDao.
 */
public class NewsEventItem {

	/**
	 * Every field is boxed or a reference and starts as null, so getType, getPublished and
	 * getPriority can return null.
	 */
	private Long key;
	private Integer type;
	private Boolean published;

	private String title;
	private String body;
	/**
	 * Dates are stored and returned by reference without copying. Mutating a Date passed to a
	 * setter or returned by a getter changes this item.
	 */
	private Date startDate;
	private Date endDate;

    private Date createdAt;
    private String imageUrl;
	private String link;
    private Date updatedAt;
	private Date expiresAt;
	private Date scheduledAt;
	private Integer priority;
	
    public NewsEventItem() {

    }
    
    /**
     * Arguments follow field declaration order. Nothing is validated, so endDate may precede
     * startDate.
     */
    public NewsEventItem(Long key, Integer type, Boolean published, String title, String body, Date startDate, Date endDate, Date createdAt, String imageUrl, String link, Date updatedAt, Date expiresAt, Date scheduledAt, Integer priority) {
        this.key = key;
        this.type = type;
        this.published = published;
        this.title = title;
        this.body = body;
        this.startDate = startDate;
        this.endDate = endDate;
        this.createdAt = createdAt;
        this.imageUrl = imageUrl;
        this.link = link;
        this.updatedAt = updatedAt;
        this.expiresAt = expiresAt;
        this.scheduledAt = scheduledAt;
        this.priority = priority;
    }

	public Long getKey() {
		return key;
	}

	public void setPublished(Boolean published) {
		this.published = published;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getType() {
		return type;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Boolean getPublished() {
		return published;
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

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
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

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	public Date getScheduledAt() {
		return scheduledAt;
	}

	public Integer getPriority() {
		return priority;
	}
}
