/*
 * Category entry whose code is the index passed in and whose label serves as its text.
 */
package de.dorrito.mall.viewmodels;

public class PrimaryCategoryModel extends ViewModelBase {

  private int index;

  public PrimaryCategoryModel(String label, int index) {
    super(label);
    this.index = index;
  }

  @Override
  public int getCode() {
    return index;
  }

}
