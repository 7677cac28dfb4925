/*
 * Holds a coupon's id, image and type as Gson reads them from the id, image and type keys, and
 * parcels the three fields so a coupon can pass between Android components. The write order, an
 * int and then two strings, must match the Parcel constructor.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Coupon implements Parcelable {

  @SerializedName(value = "id")
  private int mId;
  @SerializedName(value = "image")
  private String mImage;
  @SerializedName(value = "type")
  private String mType;

  public int getId() {
    return mId;
  }


  public String getImage() {
    return mImage;
  }

  public String getType() {
    return mType;
  }

  //region parcelable methods
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mId);
    dest.writeString(this.mImage);
    dest.writeString(this.mType);
  }

  /**
   * Reading the strings in the other order would swap image and type without any error, since both
   * are strings.
   */
  protected Coupon(Parcel in) {
    this.mId = in.readInt();
    this.mImage = in.readString();
    this.mType = in.readString();
  }

  public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
    @Override
    public Coupon createFromParcel(Parcel source) {
      return new Coupon(source);
    }

    @Override
    public Coupon[] newArray(int size) {
      return new Coupon[size];
    }
  };
  //endregion
}
