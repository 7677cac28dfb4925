/*
 * Extends InterestCategory with a numeric type that must be one of five allowed constants, checked
 * at construction, and writes that type into the parcel after the superclass data so the Parcel
 * constructor and CREATOR can rebuild it in the same order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SpecialInterestCategory extends InterestCategory {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CategoryType {
    }

    /**
     * CATEGORY (0) is not among the values the public constructor accepts, so passing it throws.
     */
    public static final int CATEGORY = 0;
    public static final int APP_EXCLUSIVE = 1;
    public static final int CUSTOMER_CARD = 5;
    public static final int EXPIRING_OFFERS = 3;
    public static final int LATEST_OFFERS = 2;
    public static final int LIKED = 7;

    private int mType;

    public SpecialInterestCategory(@CategoryType int type, String name) {
        super(name);
        // Only 1, 5, 3, 2 and 7 pass; for example type 0 or 4 throws IllegalArgumentException,
        // after super(name) has already run.
        if (type != APP_EXCLUSIVE && type != CUSTOMER_CARD && type != EXPIRING_OFFERS && type != LATEST_OFFERS && type != LIKED) {
            throw new IllegalArgumentException("The given type is not allowed here - please use one of the following: LATEST_OFFERS, VOUCHERS, CUSTOMER_CARD, APP_EXCLUSIVE, EXPIRING_OFFERS, LATTEST_OFFERS or LIKED");
        }
        mType = type;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first and the type goes last; the Parcel constructor calls
        // super(in) before readInt, so both sides must keep this order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mType);
    }

    protected SpecialInterestCategory(Parcel in) {
        super(in);
        this.mType = in.readInt();
    }

    public static final Parcelable.Creator<SpecialInterestCategory> CREATOR = new Parcelable.Creator<SpecialInterestCategory>() {
        @Override
        public SpecialInterestCategory createFromParcel(Parcel source) {
            return new SpecialInterestCategory(source);
        }

        @Override
        public SpecialInterestCategory[] newArray(int size) {
            return new SpecialInterestCategory[size];
        }
    };
}
