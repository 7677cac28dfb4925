/*
 * Holds one gift card wrap row: a Long key plus quantity, title, Float value and description. All
 * fields are boxed or references, so each may be null. The full constructor fills every field at
 * once, while the empty one leaves all of them null for the setters.
 */
package de.dorrito.mall.greendao;

/**
 * Pojo class for greenDao.
 */
public class GiftCardWrapItem {

    private Long key;
    private Integer quantity;
    private String title;
    /**
     * The value is a Float, so it carries float precision. Nothing here checks quantity or value
     * against any range.
     */
    private Float value;
    private String description;

    public GiftCardWrapItem() {
    }

    public GiftCardWrapItem(Long key, Integer quantity, String title, Float value, String description) {
        this.key = key;
        this.quantity = quantity;
        this.title = title;
        this.value = value;
        this.description = description;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
