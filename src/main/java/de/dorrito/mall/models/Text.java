/*
 * Wraps a single string as a parcelable ViewItem; the parcel holds only that string, written by
 * writeToParcel and read back by the Parcel constructor that CREATOR calls.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

public class Text extends ViewItem {

    private String mText;

    public Text(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing else is written, so adding a field means adding a matching read at the same
        // position in the Parcel constructor.
        dest.writeString(this.mText);
    }

    protected Text(Parcel in) {
        this.mText = in.readString();
    }

    public static final Parcelable.Creator<Text> CREATOR = new Parcelable.Creator<Text>() {
        @Override
        public Text createFromParcel(Parcel source) {
            return new Text(source);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };
}
