/*
 * Records a redeemed coupon as a Long key plus an Integer coupon id, center id and quantity. All
 * values are boxed and nullable, with plain accessors and no checks.
 */
package de.dorrito.mall.greendao;

public class RedeemedCoupon {
	private Long key;
	/**
	 * couponId here is an Integer, whereas Order keeps its couponId as a Long.
	 */
	private Integer couponId;
	private Integer centerId;
	private Integer quantity;

	public RedeemedCoupon() {

	}

	public RedeemedCoupon(Long key, Integer couponId, Integer centerId, Integer quantity) {
		this.key = key;
		this.couponId = couponId;
		this.centerId = centerId;
		this.quantity = quantity;
	}

	public Long getKey() {
		return key;
	}

	public void setCouponId(Integer couponId) {
		this.couponId = couponId;
	}

	public void setKey(Long key) {
		this.key = key;
	}

	public Integer getCouponId() {
		return couponId;
	}

	public void setCenterId(Integer centerId) {
		this.centerId = centerId;
	}

	public Integer getCenterId() {
		return centerId;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getQuantity() {
		return quantity;
	}
}
