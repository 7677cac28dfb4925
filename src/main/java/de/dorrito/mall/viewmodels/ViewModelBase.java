package de.dorrito.mall.viewmodels;

/**
 * toString returns the label. getCode supplies each subclass's numeric value.
 */
public abstract class ViewModelBase {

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
