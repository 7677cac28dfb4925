/*
 * Category entry like the primary one: its code is the index given at construction.
 */
package de.dorrito.mall.viewmodels;

public class SecondaryCategoryModel extends ViewModelBase {

  private int index;

  public SecondaryCategoryModel(String label, int index) {
    super(label);
    this.index = index;
  }

  @Override
  public int getCode() {
    return index;
  }

}
