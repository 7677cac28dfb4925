/*
 * Gson target for customer card settings: two headlines, a general text, a card image and a list
 * of per-shop advantages read from the shops key.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerCardConfig {

  @SerializedName(value = "headline")
  private String mHeadline;
  @SerializedName(value = "headline_blank")
  private String mHeadlineBlank;
  @SerializedName(value = "shops")
  private List<CustomerCardShopAdvantage> mShops;
  @SerializedName(value = "general_text")
  private String mGeneralText;
  @SerializedName(value = "card_image")
  private String mCardImage;

  public String getHeadline() {
    return mHeadline;
  }

  public String getHeadlineBlank() {
    return mHeadlineBlank;
  }


  /**
   * Returns the parsed list itself; null when the JSON has no shops key.
   */
  public List<CustomerCardShopAdvantage> getShops() {
    return mShops;
  }


  public String getGeneralText() {
    return mGeneralText;
  }

  public String getCardImage() {
    return mCardImage;
  }

}
