/*
 * Wraps a center with a flag: built from a Center, the flag means non-null; the boolean
 * constructor always leaves the center null.
 */
package de.dorrito.mall.models;

public class CenterSwitchItem {

  private boolean mIsCenter;
  private Center mCenter;

  public CenterSwitchItem(boolean isCenter) {
    mIsCenter = isCenter;
  }

  public CenterSwitchItem(Center center) {
    mIsCenter = center != null;
    mCenter = center;
  }


  public boolean isCenter() {
    return mIsCenter;
  }


  public Center getCenter() {
    return mCenter;
  }
}
