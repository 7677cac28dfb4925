/*
 * Button view item with no state of its own. The constructor passes text and type to
 * ButtonViewItem, and both parcel methods only delegate to it, so the parcel layout is defined
 * entirely by the superclass.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleButton extends ButtonViewItem{

    public static final Parcelable.Creator<SimpleButton> CREATOR = new Parcelable.Creator<SimpleButton>() {
        @Override
        public SimpleButton createFromParcel(Parcel source) {
            return new SimpleButton(source);
        }

        @Override
        public SimpleButton[] newArray(int size) {
            return new SimpleButton[size];
        }
    };

    public SimpleButton(String buttonText, ButtonType type) {
        super(buttonText,type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected SimpleButton(Parcel in) {
        super(in);
    }
}
