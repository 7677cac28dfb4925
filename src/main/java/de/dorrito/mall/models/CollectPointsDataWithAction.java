/*
 * Extends a points entry with a button label, an action kind and an enabled flag, so the list item
 * can offer a button. The kind is one of three int constants, checked only at compile time through
 * @IntDef. Its parcel layout is the parent's fields first, then kind, label and flag; both the
 * write and the read call super first so the two layouts line up.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CollectPointsDataWithAction extends CollectPointsData {

  public static final int ACCEPT_TERMS = 0;
  public static final int RATE_APP = 1;
  public static final int ANSWER_QUESTIONNAIRE = 2;

  /**
   * SOURCE retention means lint checks call sites only; at runtime any int, including one read
   * from a parcel, is accepted.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ACCEPT_TERMS, RATE_APP, ANSWER_QUESTIONNAIRE})
  public @interface CollectPointsActionType {

  }

  private int mButtonLabel;
  @CollectPointsActionType
  private int mCollectPointsActionType;
  private boolean mActionEnabled;

  public CollectPointsDataWithAction(int titleResId, int descriptionResId, int buttonLabel, int points, @CollectPointsActionType int collectPointsActionType,
                                     boolean actionEnabled) {
    // Uses the parent's three-argument constructor, so entries built here always show the divider.
    super(titleResId, descriptionResId, points);
    mButtonLabel = buttonLabel;
    mCollectPointsActionType = collectPointsActionType;
    mActionEnabled = actionEnabled;
  }

  public int getButtonLabel() {
    return mButtonLabel;
  }

  @CollectPointsActionType
  public int getCollectPointsActionType() {
    return mCollectPointsActionType;
  }

  public boolean isActionEnabled() {
    return mActionEnabled;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // Kind is written before label, the reverse of field order; the Parcel constructor follows
    // this order, and both must change together.
    dest.writeInt(this.mCollectPointsActionType);
    dest.writeInt(this.mButtonLabel);
    dest.writeByte(this.mActionEnabled ? (byte) 1 : (byte) 0);
  }

  protected CollectPointsDataWithAction(Parcel in) {
    super(in);
    this.mCollectPointsActionType = in.readInt();
    this.mButtonLabel = in.readInt();
    this.mActionEnabled = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<CollectPointsDataWithAction> CREATOR = new Parcelable.Creator<CollectPointsDataWithAction>() {
    @Override
    public CollectPointsDataWithAction createFromParcel(Parcel source) {
      return new CollectPointsDataWithAction(source);
    }

    @Override
    public CollectPointsDataWithAction[] newArray(int size) {
      return new CollectPointsDataWithAction[size];
    }
  };

}
