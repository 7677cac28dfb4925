/*
 * Wraps a list of Offer as a parcelable ViewItem; the list is the only content written to the
 * parcel, and the setter swaps in a new list.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class Tinder extends ViewItem {

    private List<Offer> mOffers;

    public Tinder(List<Offer> offers) {
        mOffers = offers;
    }

    public List<Offer> getOffers() {
        return mOffers;
    }

    public void setOffers(List<Offer> offers) {
        mOffers = offers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each offer through its own writeToParcel;
        // createTypedArrayList in the Parcel constructor reads them back with Offer.CREATOR into a
        // new ArrayList, so an unparcelled copy never shares the list.
        dest.writeTypedList(this.mOffers);
    }

    protected Tinder(Parcel in) {
        this.mOffers = in.createTypedArrayList(Offer.CREATOR);
    }

    public static final Parcelable.Creator<Tinder> CREATOR = new Parcelable.Creator<Tinder>() {
        @Override
        public Tinder createFromParcel(Parcel source) {
            return new Tinder(source);
        }

        @Override
        public Tinder[] newArray(int size) {
            return new Tinder[size];
        }
    };
}
