/*
 * Parcelable list item holding one integer alignment. writeToParcel stores it as a single int and
 * the parcel constructor restores it.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class ImageCentered extends ViewItem{

  public static final Creator<ImageCentered> CREATOR = new Creator<ImageCentered>() {
    @Override
    public ImageCentered createFromParcel(final Parcel parcel) {
      return new ImageCentered(parcel);
    }

    @Override
    public ImageCentered[] newArray(final int size) {
      return new ImageCentered[size];
    }
  };
  private int alignment;

  public ImageCentered(final int alignment) {
    this.alignment = alignment;
  }

  public int getAlignment() {
    return alignment;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.alignment);
  }

  /**
   * Must read in step with writeToParcel, so any added field has to be written and read in the
   * same position.
   */
  protected ImageCentered(Parcel in) {
    this.alignment = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
