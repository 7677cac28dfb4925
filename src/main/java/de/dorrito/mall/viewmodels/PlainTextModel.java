/*
 * Parcelable list item showing text given either as a resource id or as a string. Each constructor
 * sets only one of them, leaving the other at 0 or null.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class PlainTextModel extends ViewItem {


  public static final Creator<PlainTextModel> CREATOR = new Creator<PlainTextModel>() {
    @Override
    public PlainTextModel createFromParcel(final Parcel parcel) {
      return new PlainTextModel(parcel);
    }

    @Override
    public PlainTextModel[] newArray(final int size) {
      return new PlainTextModel[size];
    }
  };
  private int textResId;
  private String text;

  public PlainTextModel(final int textResId) {
    this.textResId = textResId;
  }

  public PlainTextModel(final String text) {
    this.text = text;
  }

  public int getTextResId() {
    return textResId;
  }

  public String getText() {
    return text;
  }

  /**
   * Both fields are always written, int then string. For example, PlainTextModel("Hi") parcels as
   * 0 and "Hi", and comes back with textResId 0 and text "Hi".
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.textResId);
    dest.writeString(this.text);
  }

  protected PlainTextModel(Parcel in) {
    this.textResId = in.readInt();
    this.text = in.readString();
  }


  @Override
  public int describeContents() {
    return 0;
  }
}
