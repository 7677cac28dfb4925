/*
 * Describes one floor as a list item: Gson fills its four strings from JSON, and the Parcelable
 * methods let it pass between Android components. writeToParcel and the Parcel constructor handle
 * the fields in the same order, which CREATOR relies on to rebuild the object.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

public class CenterFloor extends ViewItem {

  @SerializedName(value = "floor")
  private String mFloor;

  @SerializedName(value = "description")
  private String mDescription;

  @SerializedName(value = "floor_image")
  private String mFloorImage;

  @SerializedName(value = "coordinates")
  private String mCoordinates;

  public String getFloor() {
    return mFloor;
  }

  public String getDescription() {
    return mDescription;
  }

  /**
   * Returns the value from the floor_image key; the getter's name differs from the field's.
   */
  public String getImageUrl() {
    return mFloorImage;
  }

  public String getCoordinates() {
    return mCoordinates;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mFloor);
    dest.writeString(this.mDescription);
    dest.writeString(this.mFloorImage);
    dest.writeString(this.mCoordinates);
  }

  /**
   * Reads back in exactly the write order; swapping two lines would put each string into the wrong
   * field without any error.
   */
  protected CenterFloor(Parcel in) {
    this.mFloor = in.readString();
    this.mDescription = in.readString();
    this.mFloorImage = in.readString();
    this.mCoordinates = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CenterFloor> CREATOR = new Parcelable.Creator<CenterFloor>() {
    @Override
    public CenterFloor createFromParcel(Parcel source) {
      return new CenterFloor(source);
    }

    @Override
    public CenterFloor[] newArray(int size) {
      return new CenterFloor[size];
    }
  };
}
