/*
 * Models a shop offer that Gson fills from JSON keys, plus local state with no key annotation:
 * rating, bookmark flag, shopping item id, selected gift card and coupon state. Rating and coupon
 * state are changed by building a new instance through the all-args constructor rather than by
 * mutating it. The class is Parcelable: writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order, so adding a field means changing both in step. Equality
 * and hashing use only the id.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Offer model class
 */
public class Offer extends ViewItem implements LimitedTeasable {

    /**
     * Default for mSelectedGiftCardId, meaning no gift card is chosen.
     */
    public static final int INVALID_GIFTCARD_ID = 0;
    public static final int INVALID_OFFER_ID = -1;

    /**
     * State ids go up in steps of 10, and offerIsPreview treats the first three (working, waiting,
     * verifyed) as its candidate states.
     */
    public static final int STATE_ID_WORKING = 10;
    public static final int STATE_ID_WAITING = 20;
    public static final int STATE_ID_VERIFYED = 30;
    public static final int STATE_ID_PUBLISHED = 40;
    public static final int STATE_ID_HIDDEN = 50;
    public static final int STATE_ID_DELETED = 60;
    public static final int STATE_ID_ACTIVE = 70;
    public static final int STATE_ID_INACTIVE = 80;

    /**
     * The only type strings isKnownType accepts.
     */
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_OFFER_COUPON = "offerCoupon";
    public static final String TYPE_OFFER_CLICK_AND_COLLECT = "offerClickAndCollect";
    public static final String TYPE_OFFER_SHIPPABLE = "offerShippable";

    /**
     * The SOURCE retention drops this annotation at compile time, and it has no members, so it has
     * no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @SerializedName("id")
    protected int mId;

    @SerializedName("title")
    protected String mTitle;

    @SerializedName("teaser")
    protected String mTeaser;

    @SerializedName("description")
    protected String mDescription;

    @SerializedName("state_id")
    protected int mStateId;

    @SerializedName("shop_id")
    protected int mShopId;

    @SerializedName("shop")
    protected String mShop;

    @SerializedName("gender_id")
    protected int mGenderId;

    @SerializedName("campaign_id")
    protected int mCampaignId;

    @SerializedName("option_id")
    protected int mOptionId;

    @SerializedName("url")
    protected String mUrl;

    @SerializedName("url_title")
    protected String mUrlTitle;

    @SerializedName("image")
    protected String mImage;

    @SerializedName("live_date")
    protected Date mLiveDate;

    @SerializedName("start_date")
    protected Date mStartDate;

    @SerializedName("end_date")
    protected Date mEndDate;

    @SerializedName("expiry_date")
    protected Date mExpiryDate;

    @SerializedName("update_date")
    protected Date mUpdateDate;

    @SerializedName("create_date")
    protected Date mCreateDate;

    @SerializedName("likes")
    protected int mLikes;

    /**
     * A non-empty list makes getOfferType ignore mOptionId.
     */
    @SerializedName("prices")
    private List<Price> mPrices;

    @SerializedName("gift_wraps")
    private List<GiftCardWrap> mGiftCardWraps;

    @SerializedName("shippable")
    private boolean mShippable;

    @SerializedName("type")
    private String mType;

    /**
     * May be null after Gson parsing, so getShippingCosts and the full constructor both replace
     * null with BigDecimal.ZERO.
     */
    @SerializedName("shippingCosts")
    private BigDecimal mShippingCosts;

    @SerializedName("center_id")
    protected int mCenterId;

    /**
     * Has no JSON key annotation; it is set through the full constructor, which is how
     * newInstanceWithRating changes it, or read back from a parcel.
     */
    protected int mRating;

    private boolean mBookmarked;

    private long mShoppingItemId;

    @SerializedName("greeting")
    private boolean mGreetingEnabled;

    @SerializedName("availability")
    private int mAvailability;

    /**
     * Stays 0 (INVALID_GIFTCARD_ID) until setSelectedGiftCardId is called.
     */
    private int mSelectedGiftCardId = INVALID_GIFTCARD_ID;
    private boolean mCouponRedeemed;

    /**
     * The state check needs one of the three pre-publish states, but the second operand compares
     * two equal literals and so is always false, which makes the method return false for every
     * state.
     */
    public static boolean offerIsPreview(int offerState) {
        return (offerState == STATE_ID_WORKING || offerState == STATE_ID_WAITING
                || offerState == STATE_ID_VERIFYED) && !"prod".equals("prod");
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getTeaser() {
        return mTeaser;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getStateId() {
        return mStateId;
    }

    public int getShopId() {
        return mShopId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getShop() {
        return mShop;
    }

    public int getGenderId() {
        return mGenderId;
    }

    public int getCampaignId() {
        return mCampaignId;
    }

    public int getOptionId() {
        return mOptionId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlTitle() {
        return mUrlTitle;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public Date getLiveDate() {
        return mLiveDate;
    }

    @Override
    public Date getExpiryDate() {
        return mExpiryDate;
    }

    public Date getUpdateDate() {
        return mUpdateDate;
    }

    public Date getCreateDate() {
        return mCreateDate;
    }

    public int getLikes() {
        return mLikes;
    }

    public int getOfferRating() {
        return mRating;
    }

    @Override
    public String getImageUrl() {
        return mImage;
    }

    /**
     * The result depends only on the other item's teaser type: 0, 1, 2, 5 and 13 match and any
     * other code does not. This offer's own type is 0, so two offers always match each other.
     */
    @Override
    public boolean isSameType(Teasable other) {
        return other.getTeaserType() == 5
                || other.getTeaserType() == 2
                || other.getTeaserType() == 0
                || other.getTeaserType() == 1
                || other.getTeaserType() == 13;
    }

    public int getCenterId() {
        return mCenterId;
    }


    public Offer(int id) {
        this.mId = id;
    }


    public List<Price> getPrices() {
        return mPrices;
    }


    public List<GiftCardWrap> getGiftCardWraps() {
        return mGiftCardWraps;
    }


    public boolean isGreetingEnabled() {
        return mGreetingEnabled;
    }


    public boolean isShippable() {
        return mShippable;
    }


    public String getType() {
        return mType;
    }


    /**
     * Never returns null: a missing value reads as zero cost.
     */
    public BigDecimal getShippingCosts() {
        return mShippingCosts != null ? mShippingCosts : BigDecimal.ZERO;
    }


    public long getShoppingItemId() {
        return mShoppingItemId;
    }


    public int getSelectedGiftCardId() {
        return mSelectedGiftCardId;
    }


    public void setSelectedGiftCardId(int selectedGiftCardId) {
        mSelectedGiftCardId = selectedGiftCardId;
    }


    /**
     * A null offer gives false, and a null type also gives false because equals is called on the
     * constants.
     */
    public static boolean isKnownType(Offer offer) {
        if (offer != null) {
            String offerType = offer.getType();
            return TYPE_OFFER.equals(offerType) ||
                    TYPE_OFFER_CLICK_AND_COLLECT.equals(offerType) ||
                    TYPE_OFFER_COUPON.equals(offerType) ||
                    TYPE_OFFER_SHIPPABLE.equals(offerType);
        }
        return false;
    }


    public int getAvailability() {
        return mAvailability;
    }


    public boolean isCouponRedeemed() {
        return mCouponRedeemed;
    }


    /**
     * @param rating new rating
     * @return new offer instance with updated rating
     */
    public Offer newInstanceWithRating(int rating) {
        return new Offer(getId(), getTitle(), getTeaser(), getDescription(), getStateId(), getShopId(), getShop(),
                getGenderId(), getCampaignId(), getOptionId(), getUrl(), getUrlTitle(), getImageUrl(), getStartDate(),
                getEndDate(), getLiveDate(), getExpiryDate(), getUpdateDate(), getCreateDate(), getCenterId(), getLikes(),
                getPrices(), getGiftCardWraps(), isShippable(), getType(),
                getShippingCosts(), rating, isBookmarked(), getShoppingItemId(), isGreetingEnabled(), getSelectedGiftCardId(),
                getAvailability(), isCouponRedeemed());
    }


    /**
     * Works like newInstanceWithRating but also replaces the coupon state; every other field,
     * bookmark flag included, is carried over from this instance.
     */
    public Offer newInstanceWithRatingAndCouponState(int rating, boolean couponRedeemed) {
        return new Offer(getId(), getTitle(), getTeaser(), getDescription(), getStateId(), getShopId(), getShop(),
                getGenderId(), getCampaignId(), getOptionId(), getUrl(), getUrlTitle(), getImageUrl(), getStartDate(),
                getEndDate(), getLiveDate(), getExpiryDate(), getUpdateDate(), getCreateDate(), getCenterId(), getLikes(),
                getPrices(), getGiftCardWraps(), isShippable(), getType(),
                getShippingCosts(), rating, isBookmarked(), getShoppingItemId(), isGreetingEnabled(), getSelectedGiftCardId(),
                getAvailability(), couponRedeemed);
    }

    /**
     * For example, two prices give fromValue(-1) whatever the option id is, while a null or empty
     * price list with option id 3 gives fromValue(3).
     */
    public OfferType getOfferType() {
        int optionId = getOptionId();
        // Offers with prices are mapped to the option value -1
        return OfferType.fromValue((getPrices() != null && getPrices().size() > 0) ? -1 : optionId);
    }


    /**
     * Code 0 is one of the codes isSameType accepts.
     */
    @Override
    public int getTeaserType() {
        return 0;
    }


    @Override
    public boolean isBookmarkable() {
        return true;
    }


    @Override
    public boolean isLikable() {
        return true;
    }


    /**
     * The parameter order differs from the field order: start, end and live date come after image,
     * in that order, and the copy methods pass them in the same order. A null shippingCosts is
     * stored as zero.
     */
    public Offer(int id, String title, String teaser, String description, int stateId, int shopId, String shop,
                 int genderId, int campaignId, int optionId, String url, String urlTitle, String image, Date startDate, Date endDate, Date liveDate,
                 Date expiryDate, Date updateDate, Date createDate, int centerId, int likes, List<Price> prices, List<GiftCardWrap> giftCardWraps,
                 boolean isShippable, String type, BigDecimal shippingCosts, int rating, boolean bookmarked, long shopping_item_id,
                 boolean isGreetingEnabled, int selectedGiftCardId, int availability, boolean couponRedeemed) {
        this.mId = id;
        this.mTitle = title;
        this.mTeaser = teaser;
        this.mDescription = description;
        this.mStateId = stateId;
        this.mShopId = shopId;
        this.mShop = shop;
        this.mGenderId = genderId;
        this.mCampaignId = campaignId;
        this.mOptionId = optionId;
        this.mUrl = url;
        this.mUrlTitle = urlTitle;
        this.mImage = image;
        this.mLiveDate = liveDate;
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        this.mExpiryDate = expiryDate;
        this.mUpdateDate = updateDate;
        this.mCreateDate = createDate;
        this.mLikes = likes;
        this.mPrices = prices;
        this.mGiftCardWraps = giftCardWraps;
        this.mShippable = isShippable;
        this.mType = type;
        this.mShippingCosts = shippingCosts != null ? shippingCosts : BigDecimal.ZERO;
        this.mRating = rating;
        this.mCenterId = centerId;
        this.mBookmarked = bookmarked;
        this.mShoppingItemId = shopping_item_id;
        this.mGreetingEnabled = isGreetingEnabled;
        this.mSelectedGiftCardId = selectedGiftCardId;
        this.mAvailability = availability;
        this.mCouponRedeemed = couponRedeemed;
    }


    /**
     * Only the id counts, so two copies of the same offer that differ in rating, bookmark or
     * coupon state compare equal; hashCode returns the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Offer)) {
            return false;
        }
        Offer other = (Offer) obj;
        return this.mId == other.mId;
    }


    @Override
    public int hashCode() {
        return mId;
    }


    @Override
    public String toString() {
        return "Offer(id='" + getId() + "', title='" + getTitle() + "', teaser = '" + getTeaser() + "')";
    }


    @Override
    public void setBookmarked(boolean bookmarked) {
        this.mBookmarked = bookmarked;
    }


    @Override
    public boolean isBookmarked() {
        return mBookmarked;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Each Date is written as epoch milliseconds, with -1 meaning null, and booleans are written
     * as single bytes. The Parcel constructor reads these back in exactly this order, so any
     * reordering or insertion here must be mirrored there. A Date whose time is exactly -1 comes
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTeaser);
        dest.writeString(this.mDescription);
        dest.writeInt(this.mStateId);
        dest.writeInt(this.mShopId);
        dest.writeString(this.mShop);
        dest.writeInt(this.mGenderId);
        dest.writeInt(this.mCampaignId);
        dest.writeInt(this.mOptionId);
        dest.writeString(this.mUrl);
        dest.writeString(this.mUrlTitle);
        dest.writeString(this.mImage);
        dest.writeLong(this.mStartDate != null ? this.mStartDate.getTime() : -1);
        dest.writeLong(this.mEndDate != null ? this.mEndDate.getTime() : -1);
        dest.writeLong(this.mLiveDate != null ? this.mLiveDate.getTime() : -1);
        dest.writeLong(this.mExpiryDate != null ? this.mExpiryDate.getTime() : -1);
        dest.writeLong(this.mUpdateDate != null ? this.mUpdateDate.getTime() : -1);
        dest.writeLong(this.mCreateDate != null ? this.mCreateDate.getTime() : -1);
        dest.writeInt(this.mLikes);
        dest.writeInt(this.mCenterId);
        dest.writeTypedList(this.mPrices);
        dest.writeByte(this.mShippable ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.mShippingCosts);
        dest.writeTypedList(this.mGiftCardWraps);
        dest.writeByte(this.mGreetingEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.mType);
        dest.writeInt(this.mAvailability);
        dest.writeInt(this.mRating);
        dest.writeByte(this.mBookmarked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.mShoppingItemId);
        dest.writeInt(this.mSelectedGiftCardId);
        dest.writeByte(this.mCouponRedeemed ? (byte) 1 : (byte) 0);
    }


    /**
     * Reads the values in the same order writeToParcel wrote them; a mismatch would shift every
     * later read onto the wrong field.
     */
    protected Offer(Parcel in) {
        this.mId = in.readInt();
        this.mTitle = in.readString();
        this.mTeaser = in.readString();
        this.mDescription = in.readString();
        this.mStateId = in.readInt();
        this.mShopId = in.readInt();
        this.mShop = in.readString();
        this.mGenderId = in.readInt();
        this.mCampaignId = in.readInt();
        this.mOptionId = in.readInt();
        this.mUrl = in.readString();
        this.mUrlTitle = in.readString();
        this.mImage = in.readString();
        long tmpMStartDate = in.readLong();
        this.mStartDate = tmpMStartDate == -1 ? null : new Date(tmpMStartDate);
        long tmpMEndDate = in.readLong();
        this.mEndDate = tmpMEndDate == -1 ? null : new Date(tmpMEndDate);
        long tmpMLiveDate = in.readLong();
        this.mLiveDate = tmpMLiveDate == -1 ? null : new Date(tmpMLiveDate);
        long tmpMExpiryDate = in.readLong();
        this.mExpiryDate = tmpMExpiryDate == -1 ? null : new Date(tmpMExpiryDate);
        long tmpMUpdateDate = in.readLong();
        this.mUpdateDate = tmpMUpdateDate == -1 ? null : new Date(tmpMUpdateDate);
        long tmpMCreateDate = in.readLong();
        this.mCreateDate = tmpMCreateDate == -1 ? null : new Date(tmpMCreateDate);
        this.mLikes = in.readInt();
        this.mCenterId = in.readInt();
        // createTypedArrayList gives null if a null list was written, so both lists can be null
        // after unparceling.
        this.mPrices = in.createTypedArrayList(Price.CREATOR);
        this.mShippable = in.readByte() != 0;
        // readSerializable gives null when null was written, so this field can be null here even
        // though getShippingCosts still reports zero.
        this.mShippingCosts = (BigDecimal) in.readSerializable();
        this.mGiftCardWraps = in.createTypedArrayList(GiftCardWrap.CREATOR);
        this.mGreetingEnabled = in.readByte() != 0;
        this.mType = in.readString();
        this.mAvailability = in.readInt();
        this.mRating = in.readInt();
        this.mBookmarked = in.readByte() != 0;
        this.mShoppingItemId = in.readLong();
        this.mSelectedGiftCardId = in.readInt();
        this.mCouponRedeemed = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild offers from a parcel, delegating to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
        @Override
        public Offer createFromParcel(Parcel source) {
            return new Offer(source);
        }

        @Override
        public Offer[] newArray(int size) {
            return new Offer[size];
        }
    };
}
