/*
 * Holds a configuration record that Gson fills from JSON: each field is mapped by its
 * @SerializedName key and read back only through a getter, since the class has no constructor or
 * setter of its own. Keys missing from the JSON leave object fields null and numeric fields 0. The
 * class also implements Serializable, so a whole config can be written with Java serialization
 * together with its nested logo, splash, push and alert objects; each nested object then has to be
 * serializable as well.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CenterConfig implements Serializable {

  /**
   * Kept fixed so that Java serialization still accepts bytes written by an earlier build of this
   * class; changing it makes those bytes fail to read with InvalidClassException.
   */
  private static final long serialVersionUID = 5513567077596741681L;

  @SerializedName(value = "centerContact_entries")
  private List<Integer> mCenterEntries;
  @SerializedName(value = "id")
  private int mId;
  @SerializedName(value = "name")
  private String mName;
  @SerializedName(value = "name_short")
  private String mNameShort;
  @SerializedName(value = "logo")
  private AndroidImageBucket mLogoBucket;
  @SerializedName(value = "splash")
  private AndroidImageBucket mSplashBucket;
  /**
   * Gson parses the JSON number into a float, so a coordinate keeps only about seven significant
   * digits.
   */
  @SerializedName(value = "coord_latitude")
  private float mLatitude;
  @SerializedName(value = "coord_longitude")
  private float mLongitude;
  /**
   * The two radius keys name different units, kilometres here and metres for check-in below;
   * neither value is converted, so one must be scaled before they are compared.
   */
  @SerializedName(value = "fence_radius_km")
  private int mFenceRadiusKm;
  @SerializedName(value = "checkin_radius_meters")
  private int mCheckinRadiusMeters;
  @SerializedName(value = "facebook_place_id")
  private String mFacebookPlaceId;
  @SerializedName(value = "facebook_id")
  private String mFacebookId;
  @SerializedName(value = "twitter_consumer_key")
  private String mTwitterConsumerKey;
  @SerializedName(value = "twitter_consumer_secret")
  private String mTwitterConsumerSecret;
  @SerializedName(value = "push")
  private PushSettings mPushSettings;
  /**
   * Gson turns each JSON object key into an Integer, so a key "3" becomes 3; a key that is not a
   * whole number makes parsing fail.
   */
  @SerializedName(value = "personalization_age_list")
  private Map<Integer, String> mPersonalizationAges;
  @SerializedName(value = "supported_modules")
  private List<Integer> mSupportedModules;
  @SerializedName(value = "ga_center_ua_id")
  private String mGACenterUAId;
  @SerializedName(value = "easy_to_park_token")
  private String mEasyToParkToken;
  @SerializedName(value = "easy_to_park_url")
  private String mEasyToParkUrl;
  @SerializedName(value = "feedback_email")
  private String mFeedbackEmail;
  @SerializedName(value = "customer_card_tag")
  private String mCustomerCardTag;
  @SerializedName(value = "center_emergency_alert")
  private CenterEmergencyAlert mCenterEmergencyAlert;
  @SerializedName(value = "cnc_overview_image_teaser_url")
  private String mClickNCollectOverviewImageTeaserUrl;
  @SerializedName(value = "cnc_email_address")
  private String mCnCEmailAddress;
  @SerializedName(value = "rfid_user_profile_url")
  private String mEasyToParkUserProfileUrl;

  public String getCustomerCardTag() {
    return mCustomerCardTag;
  }

  public AndroidImageBucket getSplashBucket() {
    return mSplashBucket;
  }

  public String getFeedbackEmail() {
    return mFeedbackEmail;
  }

  public String getFacebookPlaceId() {
    return mFacebookPlaceId;
  }

  public String getFacebookId() {
    return mFacebookId;
  }

  public String getTwitterConsumerKey() {
    return mTwitterConsumerKey;
  }

  public String getTwitterConsumerSecret() {
    return mTwitterConsumerSecret;
  }

  public int getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getNameShort() {
    return mNameShort;
  }

  public AndroidImageBucket getLogoBucket() {
    return mLogoBucket;
  }

  public float getLatitude() {
    return mLatitude;
  }

  public float getLongitude() {
    return mLongitude;
  }

  public int getFenceRadiusKm() {
    return mFenceRadiusKm;
  }

  public int getCheckinRadiusMeters() {
    return mCheckinRadiusMeters;
  }

  public PushSettings getPushSettings() {
    return mPushSettings;
  }

  /**
   * Returns the held map itself, not a copy, so changes made through it show up in every later
   * call.
   */
  public Map<Integer, String> getPersonalizationAges() {
    return mPersonalizationAges;
  }

  /**
   * The same shared list reference; null when the JSON has no supported_modules key.
   */
  public List<Integer> getSupportedModules() {
    return mSupportedModules;
  }

  public List<Integer> getCenterEntries() {
    return mCenterEntries;
  }

  public String getGACenterUAId() {
    return mGACenterUAId;
  }

  public String getEasyToParkToken() {
    return mEasyToParkToken;
  }

  public String getEasyToParkUserProfileUrl() {
    return mEasyToParkUserProfileUrl;
  }

  public String getClickNCollectOverviewImageTeaserUrl() {
    return mClickNCollectOverviewImageTeaserUrl;
  }

  public String getCnCEmailAddress() {
    return mCnCEmailAddress;
  }

  public CenterEmergencyAlert getCenterEmergencyAlert() {
    return mCenterEmergencyAlert;
  }

  public String getEasyToParkUrl() {
    return mEasyToParkUrl;
  }
}
