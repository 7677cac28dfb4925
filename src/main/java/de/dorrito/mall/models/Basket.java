package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Basket{
    @SerializedName(value = "customer")
    private Customer mCustomer;
    @SerializedName(value = "shop")
    private String mShop;
    @SerializedName(value = "state")
    private State mState;
    @SerializedName(value = "shop_id")
    private int mShopId;
    /**
     * The SHIPPING_METHOD constants below give the values 1 for delivery and 2 for pick-up.
     */
    @SerializedName(value = "shipping_method")
    private int mShippingMethod;
    @SerializedName(value = "items")
    private List<BasketItem> mItems;
    @SerializedName(value = "paypal_client_id")
    private String mPaypalClientId;
    @SerializedName(value = "payment_url")
    private String mPaymentUrl;
    @SerializedName(value = "basket_url")
    private String mBasketUrl;
    @SerializedName(value = "center_id")
    private int mCenterId;
    @SerializedName(value = "shipped_at")
    private String mShippedAt;
    @SerializedName(value = "order_id")
    private int mOrderId;

    @SerializedName(value = "paypal_payer_id")
    private String mPayPalPayerId;

    private String mPaypalToken;

    /**
     * Starts false and is changed by setDivide.
     */
    private boolean mDivide = false;

    /**
     * Creation time in milliseconds, set by the full constructor or setCreationDateInMillis; the
     * empty constructor leaves it 0.
     */
    private long mCreationDateInMillis;

    public static final int SHIPPING_METHOD_DELIVERY = 1;
    public static final int SHIPPING_METHOD_PICK_UP = 2;

    public enum State{
        draft,
        paid,
        delivered
    };
    /**
     * Leaves all fields at their defaults: null references, 0 for numbers and false for divide.
     */
    public Basket() {}

    /**
     * Sets every keyed field except the PayPal payer id, plus the creation time; the payer id and
     * token stay null and divide stays false.
     */
    public Basket(Customer customer, String shop, State state, int shopId,
                  int shippingMethod, List<BasketItem> items,
                  String paypalClientId, String paymentUrl, String basketUrl,
            int centerId, String shippedAt, int orderId, long creationDateInMillis) {
        mCustomer = customer;
        mShop = shop;
        mState = state;
        mShopId = shopId;
        mShippingMethod = shippingMethod;
        mItems = items;
        mPaypalClientId = paypalClientId;
        mPaymentUrl = paymentUrl;
        mBasketUrl = basketUrl;
        mCenterId = centerId;
        mShippedAt = shippedAt;
        mOrderId = orderId;
        mCreationDateInMillis = creationDateInMillis;
    }

    public String getPayPalPayerId() {
        return mPayPalPayerId;
    }

    public void setPayPalPayerId(String payPalPayerId) {
        mPayPalPayerId = payPalPayerId;
    }

    public String getPaypalToken() {
        return mPaypalToken;
    }

    public void setPaypalToken(String payPalToken) {
        mPaypalToken = payPalToken;
    }

    public Customer getCustomer() {
        return mCustomer;
    }

    public String getShop() {
        return mShop;
    }

    public State getState() {
        return mState;
    }

    public int getShopId() {
        return mShopId;
    }

    public int getShippingMethod() {
        return mShippingMethod;
    }

    public List<BasketItem> getItems() {
        return mItems;
    }

    public String getPaypalClientId() {
        return mPaypalClientId;
    }

    public String getPaymentUrl() {
        return mPaymentUrl;
    }

    public String getBasketUrl() {
        return mBasketUrl;
    }

    public int getCenterId() {
        return mCenterId;
    }

    public String getShippedAt() {
        return mShippedAt;
    }

    public int getOrderId() {
        return mOrderId;
    }

    public boolean isDivide() {
        return mDivide;
    }

    public void setDivide(boolean divide) {
        mDivide = divide;
    }

    public long getCreationDateInMillis() {
        return mCreationDateInMillis;
    }

    public void setCreationDateInMillis(long creationDateInMillis) {
        mCreationDateInMillis = creationDateInMillis;
    }
}
