/*
 * Display row built from Android resource ids for a title, a description and a drawable, plus a
 * flag for showing a divider. The three-id constructor always turns the divider on. The
 * two-argument constructor sets only the description and the divider flag. The row is parcelled as
 * three ints followed by one byte.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class LevelData extends ViewItem {
    private int mTitleResId;
    private int mDescriptionResId;
    private int mDrawableResId;
    private boolean mShowDivider;

    public LevelData(int titleResId, int descriptionResId, int drawableResId) {
        mTitleResId = titleResId;
        mDescriptionResId = descriptionResId;
        mDrawableResId = drawableResId;
        mShowDivider = true;
    }

    /**
     * The title and drawable ids stay 0 here, so getTitleResId and getDrawableResId return 0.
     */
    public LevelData(int descriptionResId, boolean showDivider) {
        mDescriptionResId = descriptionResId;
        mShowDivider = showDivider;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getDescriptionResId() {
        return mDescriptionResId;
    }

    public int getDrawableResId() {
        return mDrawableResId;
    }

    public boolean isShowDivider() {
        return mShowDivider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTitleResId);
        dest.writeInt(this.mDescriptionResId);
        dest.writeInt(this.mDrawableResId);
        // The boolean is stored as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        dest.writeByte(mShowDivider ? (byte) 1 : (byte) 0);
    }

    protected LevelData(Parcel in) {
        this.mTitleResId = in.readInt();
        this.mDescriptionResId = in.readInt();
        this.mDrawableResId = in.readInt();
        this.mShowDivider = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LevelData> CREATOR = new Parcelable.Creator<LevelData>() {
        @Override
        public LevelData createFromParcel(Parcel source) {
            return new LevelData(source);
        }

        @Override
        public LevelData[] newArray(int size) {
            return new LevelData[size];
        }
    };
}
