/*
 * Describes one points entry by two resource ids, a point count and a divider flag, for display as
 * a list item. The three-argument constructor turns the divider on. Parceling writes the three
 * ints and then the flag, and the Parcel constructor reads them back in that order; the subclass
 * with an action appends its own fields after these.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class CollectPointsData extends ViewItem {

  /**
   * Android resource ids; they are not resolved to text here.
   */
  private int mTitleResId;
  private int mDescriptionResId;
  private int mPoints;
  private boolean mShowDivider;

  public CollectPointsData(int titleResId, int descriptionResId, int points) {
    mTitleResId = titleResId;
    mDescriptionResId = descriptionResId;
    mPoints = points;
    mShowDivider = true;
  }

  public CollectPointsData(int titleResId, int descriptionResId, int points, boolean showDivider) {
    mTitleResId = titleResId;
    mDescriptionResId = descriptionResId;
    mPoints = points;
    mShowDivider = showDivider;
  }

  public int getTitleResId() {
    return mTitleResId;
  }

  public int getDescriptionResId() {
    return mDescriptionResId;
  }

  public int getPoints() {
    return mPoints;
  }

  public boolean isShowDivider() {
    return mShowDivider;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mTitleResId);
    dest.writeInt(this.mDescriptionResId);
    dest.writeInt(this.mPoints);
    // Stored as a byte, true as 1 and false as 0; the reader treats any non-zero byte as true.
    dest.writeByte(this.mShowDivider ? (byte) 1 : (byte) 0);
  }

  protected CollectPointsData(Parcel in) {
    this.mTitleResId = in.readInt();
    this.mDescriptionResId = in.readInt();
    this.mPoints = in.readInt();
    this.mShowDivider = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CollectPointsData> CREATOR = new Parcelable.Creator<CollectPointsData>() {
    @Override
    public CollectPointsData createFromParcel(Parcel source) {
      return new CollectPointsData(source);
    }

    @Override
    public CollectPointsData[] newArray(int size) {
      return new CollectPointsData[size];
    }
  };

}
