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
     * Only the label is written. The Parcel constructor below leaves mButtonType null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLabel);
    }

    /**
     * Subclasses rebuilding from a Parcel get only the label back.
     */
    protected ButtonViewItem(Parcel in) {
        this.mLabel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
