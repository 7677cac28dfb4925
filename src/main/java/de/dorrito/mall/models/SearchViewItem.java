/*
 * View item with no fields. Both parcel methods are empty, so CREATOR rebuilds an empty instance
 * through the protected Parcel constructor.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class SearchViewItem extends ViewItem {

    public static final Parcelable.Creator<SearchViewItem> CREATOR = new Parcelable.Creator<SearchViewItem>() {
        @Override
        public SearchViewItem createFromParcel(Parcel source) {
            return new SearchViewItem(source);
        }

        @Override
        public SearchViewItem[] newArray(int size) {
            return new SearchViewItem[size];
        }
    };

    public SearchViewItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected SearchViewItem(Parcel in) {

    }
}
