package de.dorrito.mall.viewmodels;

/**
 * toString returns the label. getCode supplies each subclass's numeric value. Serializable, so
 * that a SpinnerCategoryChooserModel can write its list of these to a Parcel.
 */
public abstract class ViewModelBase implements java.io.Serializable {

  protected String label;

  public ViewModelBase(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }

  public abstract int getCode();
}
