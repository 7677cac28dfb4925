/*
 * Snapshots a finished order for a confirmation list item: the constructor copies the invoice
 * number, gift wrap, greeting, shipping address, customer details, payment method and three
 * amounts from the order, plus a caption text, and keeps no reference to the order itself. It is
 * Parcelable, writing strings, nested Parcelables and the BigDecimal amounts as Serializable
 * values in one fixed order that the Parcel constructor reads back.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

import java.math.BigDecimal;

public class Confirmation extends ViewItem {

  private String mText;
  private String mTransactionId;
  private GiftCardWrap mGiftCardWrap;
  private String mGiftCardText;
  private BraintreeShippingAddress mShippingAddress;
  private String mPaymentMethod;
  private String mCustomerName;
  private String mCustomerEmail;
  private BigDecimal mSum;
  private BigDecimal mShippingCosts;
  private int mItemCount;
  private BigDecimal mItemsSum;

  /**
   * The order must not be null, nor may its offer item list, or the constructor throws
   * NullPointerException.
   */
  public Confirmation(String text, BraintreeOrder braintreeOrder) {
    mText = text;
    mTransactionId = braintreeOrder.getInvoiceNumber();
    mGiftCardWrap = braintreeOrder.getGiftCardWrap();
    mGiftCardText = braintreeOrder.getGreeting();
    mShippingAddress = braintreeOrder.getShippingAddress();
    mCustomerName = braintreeOrder.getName();
    mCustomerEmail = braintreeOrder.getEmail();
    mPaymentMethod = braintreeOrder.getPaymentMethod();
    mSum = braintreeOrder.getAmount();
    mItemsSum = braintreeOrder.getItemsSum();
    mShippingCosts = braintreeOrder.getShippingCosts();
    // The count is the list's size at construction; later changes to the order's list do not
    // update it.
    mItemCount = braintreeOrder.getOfferItems().size();
  }

  public String getText() {
    return mText;
  }

  public String getTransactionId() {
    return mTransactionId;
  }

  public GiftCardWrap getGiftCardWrap() {
    return mGiftCardWrap;
  }

  public String getGiftCardText() {
    return mGiftCardText;
  }

  public BraintreeShippingAddress getShippingAddress() {
    return mShippingAddress;
  }

  public String getPaymentMethod() {
    return mPaymentMethod;
  }

  public String getCustomerName() {
    return mCustomerName;
  }

  public String getCustomerEmail() {
    return mCustomerEmail;
  }

  public BigDecimal getSum() {
    return mSum;
  }

  public BigDecimal getShippingCosts() {
    return mShippingCosts;
  }

  public int getItemCount() {
    return mItemCount;
  }

  public BigDecimal getItemsSum() {
    return mItemsSum;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mText);
    dest.writeString(this.mTransactionId);
    // writeParcelable records the object's class name, so the reader needs a class loader; a null
    // wrap is written as a marker and comes back as null.
    dest.writeParcelable(this.mGiftCardWrap, flags);
    dest.writeString(this.mGiftCardText);
    dest.writeParcelable(this.mShippingAddress, flags);
    dest.writeString(this.mPaymentMethod);
    dest.writeString(this.mCustomerName);
    dest.writeString(this.mCustomerEmail);
    // BigDecimal goes through Java serialization, which keeps its exact scale, so 9.90 comes back
    // as 9.90 rather than 9.9; null also round-trips.
    dest.writeSerializable(this.mSum);
    dest.writeSerializable(this.mShippingCosts);
    dest.writeInt(this.mItemCount);
    dest.writeSerializable(this.mItemsSum);
  }

  /**
   * Each read mirrors writeToParcel line by line; the item count sits between BigDecimal amounts,
   * so reordering these reads would fail a cast or put values in the wrong fields.
   */
  protected Confirmation(Parcel in) {
    this.mText = in.readString();
    this.mTransactionId = in.readString();
    this.mGiftCardWrap = in.readParcelable(GiftCardWrap.class.getClassLoader());
    this.mGiftCardText = in.readString();
    this.mShippingAddress = in.readParcelable(BraintreeShippingAddress.class.getClassLoader());
    this.mPaymentMethod = in.readString();
    this.mCustomerName = in.readString();
    this.mCustomerEmail = in.readString();
    this.mSum = (BigDecimal) in.readSerializable();
    this.mShippingCosts = (BigDecimal) in.readSerializable();
    this.mItemCount = in.readInt();
    this.mItemsSum = (BigDecimal) in.readSerializable();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Confirmation> CREATOR = new Parcelable.Creator<Confirmation>() {
    @Override
    public Confirmation createFromParcel(Parcel source) {
      return new Confirmation(source);
    }

    @Override
    public Confirmation[] newArray(int size) {
      return new Confirmation[size];
    }
  };
}
