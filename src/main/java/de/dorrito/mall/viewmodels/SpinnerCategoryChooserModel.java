/*
 * Parcelable list item holding the category entries that a chooser offers.
 */
package de.dorrito.mall.viewmodels;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class SpinnerCategoryChooserModel extends ViewItem {

  public static final Creator<SpinnerCategoryChooserModel> CREATOR = new Creator<SpinnerCategoryChooserModel>() {
    @Override
    public SpinnerCategoryChooserModel createFromParcel(final Parcel parcel) {
      return new SpinnerCategoryChooserModel(parcel);
    }

    @Override
    public SpinnerCategoryChooserModel[] newArray(final int size) {
      return new SpinnerCategoryChooserModel[size];
    }
  };
  private final List<ViewModelBase> categories;

  public SpinnerCategoryChooserModel(final List<ViewModelBase> categories) {
    this.categories = categories;
  }

  /**
   * Returns the stored list itself, so any changes the caller makes show up in this model.
   */
  public List<ViewModelBase> getCategories() {
    return categories;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Each entry is a Serializable ViewModelBase, so the parcel stores the entries through Java
    // serialization.
    dest.writeList(this.categories);
  }

  protected SpinnerCategoryChooserModel(final Parcel in) {
    // Restores the entries into a new ArrayList, using ViewModelBase's class loader to resolve the
    // serialized entry classes.
    this.categories = new ArrayList<>();
    in.readList(this.categories, ViewModelBase.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
