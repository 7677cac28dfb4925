/*
 * Parcelable list item with no fields. It marks a row by its type alone, so it writes nothing to a
 * parcel and reads nothing back.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

public class EasyToParkDashboardProfile extends ViewItem {

  /**
   * Android uses this creator to rebuild instances from a parcel and to size arrays of them.
   */
  public static final Creator<EasyToParkDashboardProfile> CREATOR = new Creator<EasyToParkDashboardProfile>() {
    @Override
    public EasyToParkDashboardProfile createFromParcel(final Parcel parcel) {
      return new EasyToParkDashboardProfile(parcel);
    }

    @Override
    public EasyToParkDashboardProfile[] newArray(final int size) {
      return new EasyToParkDashboardProfile[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
  }

  public EasyToParkDashboardProfile() {
  }

  protected EasyToParkDashboardProfile(final Parcel in) {
  }
}
