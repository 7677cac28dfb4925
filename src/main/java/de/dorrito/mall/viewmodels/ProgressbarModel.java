/*
 * Field-free Parcelable list item that marks a progress bar row by its type alone. It writes
 * nothing to a parcel, and the parcel constructor reads nothing.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class ProgressbarModel extends ViewItem {

  /**
   * Android uses this creator to rebuild instances from a parcel.
   */
  public static final Creator<ProgressbarModel> CREATOR = new Creator<ProgressbarModel>() {
    @Override
    public ProgressbarModel createFromParcel(final Parcel parcel) {
      return new ProgressbarModel(parcel);
    }

    @Override
    public ProgressbarModel[] newArray(final int size) {
      return new ProgressbarModel[size];
    }
  };

  public ProgressbarModel() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
  }

  protected ProgressbarModel(final Parcel in) {
  }
}
