/*
 * Bundles the texts and image URL for a customer card list item. The public constructor and the
 * Parcel constructor fill the same four strings; writeToParcel writes them as username, headline,
 * advantage text and image URL, and the private Parcel constructor reads them back in that order.
 * Outside code reaches that constructor only through CREATOR.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class CustomerCard extends ViewItem {

  private String mUsername;
  private String mHeadline;
  private String mCardAdvantageText;
  private String mImageUrl;

  public CustomerCard(String username, String headline,
                      String cardAdvantageText, String imageUrl) {
    mUsername = username;
    mHeadline = headline;
    mCardAdvantageText = cardAdvantageText;
    mImageUrl = imageUrl;
  }

  public String getUsername() {
    return mUsername;
  }

  public String getImageUrl() {
    return mImageUrl;
  }


  public String getHeadline() {
    return mHeadline;
  }

  public String getCardAdvantageText() {
    return mCardAdvantageText;
  }


  //region parcelable
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mUsername);
    dest.writeString(mHeadline);
    dest.writeString(mCardAdvantageText);
    dest.writeString(mImageUrl);
  }

  public static final Parcelable.Creator<CustomerCard> CREATOR = new Parcelable.Creator<CustomerCard>() {
    @Override
    public CustomerCard createFromParcel(Parcel in) {
      return new CustomerCard(in);
    }

    @Override
    public CustomerCard[] newArray(int size) {
      return new CustomerCard[size];
    }
  };

  /**
   * Private, so a subclass could not call it from its own Parcel constructor.
   */
  private CustomerCard(Parcel in) {
    mUsername = in.readString();
    mHeadline = in.readString();
    mCardAdvantageText = in.readString();
    mImageUrl = in.readString();
  }
  //endregion
}
