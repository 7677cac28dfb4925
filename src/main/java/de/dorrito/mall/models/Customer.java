/*
 * Holds a customer's name and postal address under the JSON keys address1, country, name, zip and
 * city; the constructor sets all five and the class has no setters, so nothing in it changes them
 * afterwards.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class Customer {
  @SerializedName(value = "address1")
  private String mAddress;
  @SerializedName(value = "country")
  private String mCountry;
  @SerializedName(value = "name")
  private String mName;
  @SerializedName(value = "zip")
  private String mZip;
  @SerializedName(value = "city")
  private String mCity;

  public Customer(String address, String country, String name,
                  String zip, String city) {
    mAddress = address;
    mCountry = country;
    mName = name;
    mZip = zip;
    mCity = city;
  }

  public String getAddress() {
    return mAddress;
  }

  public String getCountry() {
    return mCountry;
  }

  public String getName() {
    return mName;
  }

  public String getZip() {
    return mZip;
  }

  public String getCity() {
    return mCity;
  }
}
