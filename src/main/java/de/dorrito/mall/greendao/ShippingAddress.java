/*
 * Holds one shipping address row: a Long key plus name, street, city, zip, country and phone
 * strings, with plain accessors and no formatting or checks. An Order refers to an address only
 * through its Long addressId.
 */
package de.dorrito.mall.greendao;

/**
 * Pojo class for greenDao.
 */
public class ShippingAddress {

    private Long key;
	private String name;
    private String street;
    private String city;
    /**
     * The zip is stored as a String, so leading zeros, as in 01067, are kept exactly as given.
     */
    private String zip;
    private String country;
	private String phone;

    public ShippingAddress() {
    }

    /**
     * Sets all seven fields in declaration order; the empty constructor leaves every field null.
     */
    public ShippingAddress(Long key, String name, String street, String city, String zip, String country, String phone) {
        this.key = key;
		this.name = name;
        this.street = street;
        this.city = city;
        this.zip = zip;
        this.country = country;
		this.phone = phone;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	// KEEP METHODS - put your custom methods here
	// KEEP METHODS END
}
