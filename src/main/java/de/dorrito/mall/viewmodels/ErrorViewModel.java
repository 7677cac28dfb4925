/*
 * Parcelable list item carrying one integer error code, which is written to and read from a parcel
 * as a single int.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class ErrorViewModel extends ViewItem {

  public static final Creator<ErrorViewModel> CREATOR = new Creator<ErrorViewModel>() {
    @Override
    public ErrorViewModel createFromParcel(final Parcel parcel) {
      return new ErrorViewModel(parcel);
    }

    @Override
    public ErrorViewModel[] newArray(final int size) {
      return new ErrorViewModel[size];
    }
  };
  private int code;

  public ErrorViewModel(final int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeInt(this.code);
  }

  /**
   * Reads back the single int that writeToParcel wrote, so both sides must change together.
   */
  protected ErrorViewModel(final Parcel in) {
    this.code = in.readInt();
  }

  /**
   * Returns zero because the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }
}
