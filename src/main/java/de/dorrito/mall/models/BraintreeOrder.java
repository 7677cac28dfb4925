/*
 * Builds the order payload for a Braintree payment. The constructor rounds the amount, the
 * shipping and each item price to cents, sums the rounded item prices, and appends the gift wrap
 * as an extra order item when a wrap and offer items are both given. Fields without
 * @SerializedName hold app-side state, and getBraintreeOrderWithoutLocalAttributes rebuilds the
 * order with most of them nulled. The nonce, name, email, invoice number and payment method can be
 * set later. The whole object, local state included, round-trips through a Parcel in a fixed field
 * order.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.util.MoneyUtils;

import java.math.BigDecimal;
import java.util.List;

public class BraintreeOrder implements Parcelable {

    @SerializedName("id")
    private long mId;

    @SerializedName("deviceId")
    private String mDeviceId;

    @SerializedName("paymentMethodNonce")
    private String mPaymentMethodNonce;

    @SerializedName("amount")
    private BigDecimal mAmount;

    @SerializedName("shippingCosts")
    private BigDecimal mShippingCosts;

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("giftWrap")
    private BigDecimal mGiftWrapCosts;

    @SerializedName("greeting")
    private String mGreeting;

    @SerializedName("invoiceNumber")
    private String mInvoiceNumber;

    @SerializedName("paymentMethod")
    private String mPaymentMethod;

    @SerializedName("shippingAddress")
    private BraintreeShippingAddress mShippingAddress;

    @SerializedName("orderItems")
    private List<BraintreeOrderItem> mOrderItems;

    /**
     * Local attributes without JSON keys: clearLocalAttributes nulls mGiftCardWrap, mItemsSum and
     * mPurchaseCart. mOfferItems only decides whether the gift wrap is added.
     */
    private GiftCardWrap mGiftCardWrap;

    private List<Offer> mOfferItems;

    private Boolean mPurchaseCart;

    private BigDecimal mItemsSum;

    public BraintreeOrder(final String deviceId, final String paymentMethodNonce, final BigDecimal shippingCosts,
                          final String email, final String name, final BigDecimal amount, final String greeting,
                          final BraintreeShippingAddress shippingAddress, final GiftCardWrap giftCardWrap,
                          final List<BraintreeOrderItem> orderItems, final List<Offer> offerItems, final Boolean purchaseCart) {

        mDeviceId = deviceId;
        mPaymentMethodNonce = paymentMethodNonce;
        mShippingCosts = MoneyUtils.roundToCents(shippingCosts);
        mEmail = email;
        mName = name;
        mAmount = MoneyUtils.roundToCents(amount);
        mGreeting = greeting;
        mShippingAddress = shippingAddress;
        mGiftCardWrap = giftCardWrap;
        mOrderItems = orderItems;
        mOfferItems = offerItems;
        mPurchaseCart = purchaseCart;

        // Starts at zero, so an empty or null item list gives a sum of 0.
        mItemsSum = BigDecimal.ZERO;

        if (mOrderItems != null) {
            for (BraintreeOrderItem orderItem : mOrderItems) {
                // Summed before the gift wrap is appended below, so the sum covers only the items
                // passed in. For example, prices 10.00 and 5.50 give 15.50, and a later wrap item
                // does not change it.
                final BigDecimal itemPriceRounded = MoneyUtils.roundToCents(orderItem.getPrice());

                mItemsSum = mItemsSum.add(itemPriceRounded);
            }
        }

        // when a gift card wrap and gift card wrap offer items are set, then add gift items also to ordered items
        if (mGiftCardWrap != null && offerItems != null) {
            // Within the constructor mGiftWrapCosts is set only here; without both a wrap and
            // offer items it stays null.
            mGiftWrapCosts = MoneyUtils.roundToCents(new BigDecimal(mGiftCardWrap.getPrice()));

            // The wrap is added with quantity 1 under its own id, into the same list object that
            // was passed in, so the caller's list grows too.
            final BraintreeOrderItem giftWrapOrderItem = new BraintreeOrderItem(mGiftCardWrap.getId(), 1, mGiftWrapCosts);
            mOrderItems.add(giftWrapOrderItem);
        }
    }

    public static BraintreeOrder getBraintreeOrderWithoutLocalAttributes(final BraintreeOrder braintreeOrder) {
        // Passes null offer items so the gift wrap is not appended again, and reuses the source's
        // item list, which already holds any wrap added when the source was built. mId, the
        // invoice number, the payment method and the gift wrap costs are not carried over, so the
        // copy has 0 and nulls there.
        BraintreeOrder braintreeOrderCopy = new BraintreeOrder(braintreeOrder.getDeviceId(), braintreeOrder.getPaymentMethodNonce(), braintreeOrder.getShippingCosts(), braintreeOrder.getEmail(),
                braintreeOrder.getName(), braintreeOrder.getAmount(), braintreeOrder.getGreeting(), braintreeOrder.getShippingAddress(), braintreeOrder.getGiftCardWrap(),
                braintreeOrder.getOrderItems(), null, null);

        // Runs after the constructor because the constructor has just set mGiftCardWrap and
        // recomputed mItemsSum.
        braintreeOrderCopy.clearLocalAttributes();

        return braintreeOrderCopy;
    }

    public long getId() {
        return mId;
    }

    public String getDeviceId() { return mDeviceId; }

    String getPaymentMethodNonce() { return mPaymentMethodNonce; }

    public void setPaymentMethodNonce(final String paymentMethodNonce) { mPaymentMethodNonce = paymentMethodNonce; }

    public BigDecimal getAmount() { return mAmount; }

    public BigDecimal getShippingCosts() { return mShippingCosts; }

    public String getName() { return mName; }

    public String getEmail() { return mEmail; }

    public String getGreeting() { return mGreeting; }

    public BraintreeShippingAddress getShippingAddress() { return mShippingAddress; }

    public GiftCardWrap getGiftCardWrap() {
        return mGiftCardWrap;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public void setInvoiceNumber(final String invoiceNumber) {
        mInvoiceNumber = invoiceNumber;
    }

    public List<BraintreeOrderItem> getOrderItems() {
        return mOrderItems;
    }

    public List<Offer> getOfferItems() {
        return mOfferItems;
    }

    public boolean isPurchaseCart() { return mPurchaseCart; }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public void setPaymentMethod(final String paymentMethod) {
        mPaymentMethod = paymentMethod;
    }

    public BigDecimal getItemsSum() {
        return mItemsSum;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }

    /**
     * Nulls three of the app-side fields; mOfferItems is left as it is.
     */
    private void clearLocalAttributes() {
        mGiftCardWrap = null;
        mItemsSum = null;
        mPurchaseCart = null;
    }

    /**
     * Required by Parcelable; rebuilds each order with the Parcel constructor below.
     */
    public static final Parcelable.Creator<BraintreeOrder> CREATOR = new Parcelable.Creator<BraintreeOrder>() {
        public BraintreeOrder createFromParcel(final Parcel source) {
            return new BraintreeOrder(source);
        }

        public BraintreeOrder[] newArray(final int size) {
            return new BraintreeOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor exactly. BigDecimals go through
        // writeSerializable, and the nullable Boolean goes through writeValue so that null
        // survives.
        dest.writeLong(mId);
        dest.writeString(mDeviceId);
        dest.writeString(mPaymentMethodNonce);
        dest.writeSerializable(mAmount);
        dest.writeSerializable(mShippingCosts);
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeSerializable(mGiftWrapCosts);
        dest.writeString(mGreeting);
        dest.writeString(mInvoiceNumber);
        dest.writeString(mPaymentMethod);
        dest.writeParcelable(mShippingAddress, flags);
        dest.writeTypedList(mOrderItems);
        dest.writeParcelable(mGiftCardWrap, flags);
        dest.writeTypedList(mOfferItems);
        dest.writeValue(mPurchaseCart);
        dest.writeSerializable(mItemsSum);
    }

    /**
     * Reads the fields back as they were written and does not rerun the constructor's rounding,
     * summing or gift wrap logic, so stored values come back unchanged.
     */
    protected BraintreeOrder(final Parcel in) {
        mId = in.readLong();
        mDeviceId = in.readString();
        mPaymentMethodNonce = in.readString();
        mAmount = (BigDecimal) in.readSerializable();
        mShippingCosts = (BigDecimal) in.readSerializable();
        mName = in.readString();
        mEmail = in.readString();
        mGiftWrapCosts = (BigDecimal) in.readSerializable();
        mGreeting = in.readString();
        mInvoiceNumber = in.readString();
        mPaymentMethod = in.readString();
        mShippingAddress = in.readParcelable(BraintreeShippingAddress.class.getClassLoader());
        // Order items and offer items are rebuilt with their own CREATORs; a null list written by
        // writeTypedList reads back as null.
        mOrderItems = in.createTypedArrayList(BraintreeOrderItem.CREATOR);
        mGiftCardWrap = in.readParcelable(GiftCardWrap.class.getClassLoader());
        mOfferItems = in.createTypedArrayList(Offer.CREATOR);
        mPurchaseCart = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mItemsSum = (BigDecimal) in.readSerializable();
    }
}
