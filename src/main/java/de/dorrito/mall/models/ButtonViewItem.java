package de.dorrito.mall.models;

import android.os.Parcel;

import de.dorrito.mall.viewmodels.ViewItem;

public abstract class ButtonViewItem extends ViewItem {

    public enum ButtonType {
        OFFER_CATEGORY,
        NEWS_EVENTS,
        MOST_VIEWED_OFFERS,
        SHOP_OFFERS,
        MORE_TRANSACTIONS,
        CLICK_AND_COLLECT_OVERVIEW
    }

    private String mLabel;
    private ButtonType mButtonType;

    public ButtonViewItem(String label, ButtonType buttonType) {
        this.mLabel = label;
        this.mButtonType = buttonType;
    }

    public String getLabel() {
        return mLabel;
    }

    public ButtonType getButtonType() {
        return mButtonType;
    }

    /**
     * The label and the button type are written. The Parcel constructor below reads both back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLabel);
        dest.writeInt(this.mButtonType == null ? -1 : this.mButtonType.ordinal());
    }

    /**
     * Subclasses rebuilding from a Parcel get the label and the button type back.
     */
    protected ButtonViewItem(Parcel in) {
        this.mLabel = in.readString();
        int buttonType = in.readInt();
        this.mButtonType = buttonType == -1 ? null : ButtonType.values()[buttonType];
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
