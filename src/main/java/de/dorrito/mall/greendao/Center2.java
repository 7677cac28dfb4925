/*
 * Holds one center row's plain fields and lazily resolves the image bucket it points to through
 * the DAO session. attach stores the session that getImageBucket needs, and a detached entity
 * throws DaoException whenever the bucket has to be loaded. imageBucketId is the stored foreign
 * key, while imageBucket and imageBucketKey cache the loaded object and the id it was loaded for.
 * getImageBucket reloads when the two ids differ, and setImageBucket sets all three together.
 */
package de.dorrito.mall.greendao;

import de.greenrobot.dao.DaoException;

public class Center2 {
    private String description;
    private Integer rank;
    private String name;
    private String address;
    private String phone;
    private Double latitude;
    private Double longitude;
    private String openingHours;
    private String imageUrl;
    private Integer radius;
    private Long centerKey;
	private Long imageBucketId;

	/**
	 * Reloads only when the cached id differs from imageBucketId. For example, after
	 * setImageBucketId(7) with bucket 5 cached, the next call loads bucket 7 and caches it under
	 * 7. While imageBucketKey is null the branch always runs, so with a null imageBucketId every
	 * call queries again, and a detached entity throws.
	 */
	public ImageBucket2 getImageBucket() {
		Long __key = this.imageBucketId;
		if (imageBucketKey == null || !imageBucketKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException(
						"Entity is detached from DAO context");
			}
			ImageBucketDao targetDao = daoSession.getImageBucketDao();
			ImageBucket2 imageBucketNew = targetDao.load((__key));
			// The load runs outside the lock. Only the object and its id are written inside it,
			// together, under the same lock that setImageBucket takes.
			synchronized (this) {
				imageBucket = imageBucketNew;
				imageBucketKey = __key;
			}
		}
		return imageBucket;
	}

	/**
	 * Writes the cached object, the stored id and the cache id under one lock, so the next
	 * getImageBucket finds matching ids and returns this object without a query. A null bucket, or
	 * one whose key is still null, leaves imageBucketId null.
	 */
	public void setImageBucket(ImageBucket2 imageBucket) {
		synchronized (this) {
			this.imageBucket = imageBucket;
			imageBucketId = (imageBucket == null) ? null : imageBucket.getKey();
			imageBucketKey = imageBucketId;
		}
	}


	/**
	 * These fields are transient, so serialization skips them; they are set only by attach.
	 */
	private transient CenterDao centerDao;
	private transient DaoSession daoSession;

	private ImageBucket2 imageBucket;
	private Long imageBucketKey;

    public Center2() {
    }
    
    public Center2(Long centerKey, Integer rank, String name, String address, String phone, Double latitude, Double longitude, String openingHours, String imageUrl, String description, Integer radius, Long imageBucketId) {
        this.centerKey = centerKey;
        this.rank = rank;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.openingHours = openingHours;
        this.imageUrl = imageUrl;
        this.description = description;
        this.radius = radius;
        this.imageBucketId = imageBucketId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears centerDao, which leaves the entity detached.
        centerDao = daoSession != null ? daoSession.getCenterDao() : null;
    }

    public Long getCenterKey() {
        return centerKey;
    }

    public void setCenterKey(Long centerKey) {
        this.centerKey = centerKey;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

	public Long getImageBucketId() {
		return imageBucketId;
	}

	/**
	 * Changes only the id. The cached bucket stays until getImageBucket sees the mismatch and
	 * reloads.
	 */
	public void setImageBucketId(Long imageBucketId) {
		this.imageBucketId = imageBucketId;
	}
	
	// KEEP METHODS - put your custom methods here
    public Center2(Integer rank, String name, String address, String phone, Double latitude, Double longitude, String openingHours, int radius) {
        this.rank = rank;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.openingHours = openingHours;
        this.radius = radius;
    }
	// KEEP METHODS END
}
