/*
 * Parcelable list item pairing a text with an image resource id, parceled as the string followed
 * by the int.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class ImageText extends ViewItem {

  public static final Creator<ImageText> CREATOR = new Creator<ImageText>() {
    @Override
    public ImageText createFromParcel(final Parcel parcel) {
      return new ImageText(parcel);
    }

    @Override
    public ImageText[] newArray(final int size) {
      return new ImageText[size];
    }
  };
  private String text;
  private int imageResId;

  public ImageText(final String text, final int imageResId) {
    this.text = text;
    this.imageResId = imageResId;
  }

  public String getText() {
    return text;
  }

  public int getImageResId() {
    return imageResId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.text);
    dest.writeInt(this.imageResId);
  }

  /**
   * Reads in the write order, string then int. A null text survives the round trip, since Parcel
   * strings accept null.
   */
  protected ImageText(Parcel in) {
    this.text = in.readString();
    this.imageResId = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
