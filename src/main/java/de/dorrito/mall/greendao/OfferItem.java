/*
 * Holds one offer row: catalogue text, prices, stock and purchase limits, six dates, flags and
 * counters, with plain accessors and no logic. Every field except viewCount is boxed or a
 * reference and starts as null, while viewCount starts at 0. Order.getOfferItems returns lists of
 * these, which it gets from OfferItemDao by order id.
 */
package de.dorrito.mall.greendao;

import java.util.Date;

/**
 * Pojo class for greenDao.
 */
public class OfferItem {

	/**
	 * key is a Long, while categoryId and centerId are Integer ids that point at other data by
	 * number only.
	 */
	private Long key;
	private Integer categoryId;

	private String title;
	private String subtitle;
	private String description;
	/**
	 * Prices are integers. Nothing here ties price and originalPrice together or checks their
	 * ranges.
	 */
	private Integer price;

	private Integer originalPrice;
	private Integer centerId;
	/**
	 * stock, sortOrder, maxPerUser and minQuantity are independent Integers. Nothing here compares
	 * minQuantity with maxPerUser or stock.
	 */
	private Integer stock;
	private Integer sortOrder;
	private String imageUrl;
	/**
	 * The six Date fields store the references passed in, and nothing here orders them; for
	 * example, endDate may precede startDate.
	 */
	private Date startDate;
	private Date endDate;
	private Date createdAt;
	private Date updatedAt;
	private Date expiresAt;
	private Date publishedAt;
	private String terms;
	private String code;
	private String url;
	private Integer maxPerUser;
	private Integer minQuantity;
	/**
	 * rating and weight are Doubles with no range check. featured and active are Booleans that may
	 * be null, so using them directly in a condition throws NullPointerException when they are
	 * unset.
	 */
	private Double rating;
	private Boolean featured;
	private Double weight;
	private String brand;
	private Boolean active;

    /**
     * count is an Integer that can be null, while viewCount is a primitive long that defaults to 0
     * and cannot hold null.
     */
    private Integer count;
    private long viewCount;

    public OfferItem() {

    }

    /**
     * Takes all twenty-nine fields in declaration order. Many neighbouring parameters share a
     * type, such as the six Dates in a row, so two swapped arguments still compile and are stored
     * in the wrong fields.
     */
    public OfferItem(Long key, Integer categoryId, String title, String subtitle, String description, Integer price, Integer originalPrice, Integer centerId, Integer stock, Integer sortOrder, String imageUrl, Date startDate, Date endDate, Date createdAt, Date updatedAt, Date expiresAt, Date publishedAt, String terms, String code, String url, Integer maxPerUser, Integer minQuantity, Double rating, Boolean featured, Double weight, String brand, Boolean active, Integer count, long viewCount) {
        this.key = key;
        this.categoryId = categoryId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.price = price;
        this.originalPrice = originalPrice;
        this.centerId = centerId;
        this.stock = stock;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.expiresAt = expiresAt;
        this.publishedAt = publishedAt;
        this.terms = terms;
        this.code = code;
        this.url = url;
        this.maxPerUser = maxPerUser;
        this.minQuantity = minQuantity;
        this.rating = rating;
        this.featured = featured;
        this.weight = weight;
        this.brand = brand;
        this.active = active;
        this.count = count;
        this.viewCount = viewCount;
    }

	public Long getKey() {
		return key;
	}

	public void setFeatured(Boolean featured) {
		this.featured = featured;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setRating(Double rating) {
		this.rating = rating;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Takes a primitive long, so a caller passing a null Long throws NullPointerException while
	 * unboxing, before this setter runs.
	 */
	public void setViewCount(long viewCount) {
		this.viewCount = viewCount;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public void setOriginalPrice(Integer originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setCenterId(Integer centerId) {
		this.centerId = centerId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setExpiresAt(Date expiresAt) {
		this.expiresAt = expiresAt;
	}

	public void setStock(Integer stock) {
		this.stock = stock;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPublishedAt(Date publishedAt) {
		this.publishedAt = publishedAt;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getOriginalPrice() {
		return originalPrice;
	}

	public void setMaxPerUser(Integer maxPerUser) {
		this.maxPerUser = maxPerUser;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getCenterId() {
		return centerId;
	}

	public void setMinQuantity(Integer minQuantity) {
		this.minQuantity = minQuantity;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public Integer getStock() {
		return stock;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}

	public Date getPublishedAt() {
		return publishedAt;
	}

	public String getTerms() {
		return terms;
	}

	public String getCode() {
		return code;
	}

	public String getUrl() {
		return url;
	}

	public Integer getMaxPerUser() {
		return maxPerUser;
	}

	public Integer getMinQuantity() {
		return minQuantity;
	}

	public Double getRating() {
		return rating;
	}

	public Boolean getFeatured() {
		return featured;
	}

	public Double getWeight() {
		return weight;
	}

	public String getBrand() {
		return brand;
	}

	public Boolean getActive() {
		return active;
	}

	public Integer getCount() {
		return count;
	}

	public long getViewCount() {
		return viewCount;
	}
}
