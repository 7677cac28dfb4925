/*
 * Models a button of type OFFER_CATEGORY that also carries an int category type. For parceling,
 * the superclass writes and reads its own fields first, and this class then appends and reads the
 * category type, so the order at both ends must stay in step.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferCategoryButton extends ButtonViewItem {

    private int mCategoryType;

    public OfferCategoryButton( String title, int categoryType) {
        super(title, ButtonType.OFFER_CATEGORY);
        this.mCategoryType = categoryType;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The superclass part has to come first, because the Parcel constructor calls super(in) before
     * reading the category type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mCategoryType);
    }

    protected OfferCategoryButton(Parcel in) {
        super(in);
        this.mCategoryType = in.readInt();
    }

    /**
     * Android uses this to rebuild the button, and the Parcel constructor restores the superclass
     * state before the category type.
     */
    public static final Parcelable.Creator<OfferCategoryButton> CREATOR = new Parcelable.Creator<OfferCategoryButton>() {
        @Override
        public OfferCategoryButton createFromParcel(Parcel source) {
            return new OfferCategoryButton(source);
        }

        @Override
        public OfferCategoryButton[] newArray(int size) {
            return new OfferCategoryButton[size];
        }
    };
}
