/*
 * Carries an alert's title and description, filled by Gson from the emergency_title and
 * emergency_description keys, and serializable along with the config that holds it.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CenterEmergencyAlert implements Serializable {

  private static final long serialVersionUID = -2000666701352591978L;

  @SerializedName(value = "emergency_title")
  private String mTitle;

  @SerializedName(value = "emergency_description")
  private String mDescription;

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }
}
