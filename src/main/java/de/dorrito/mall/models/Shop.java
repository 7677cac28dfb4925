/*
 * Shop model that Gson fills through SerializedName keys, which can also be parcelled and
 * serialised. As a Teasable it reports teaser type 6, uses the name as title and the logo as
 * image, and refuses bookmarks and likes. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and ShopDetail appends its own fields after them. Equality and hashing
 * use only id, center id and name.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.io.Serializable;
import java.util.List;

public class Shop extends ViewItem implements Teasable, Serializable {

    private static final long serialVersionUID = 4421404615882249170L;

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both, before ShopDetail's fields that follow.
     */
    protected Shop(Parcel in) {
        mId = in.readInt();
        mCenterId = in.readInt();
        mExternalShopId = in.readString();
        mName = in.readString();
        mCategories = in.readString();
        mClaim = in.readString();
        mDescription = in.readString();
        mFloors = in.readString();
        mLogo = in.readString();
        mOpeningTimes = in.readString();
        mPhone = in.readString();
        mCategoryIds = in.readString();
        mStateId = in.readInt();
        // Rebuilds the positions list through CenterFloor.CREATOR, matching the writeTypedList
        // call.
        mCenterFloorMaps = in.createTypedArrayList(CenterFloor.CREATOR);
    }

    @SerializedName("id")
    private int mId;
    @SerializedName("center_id")
    private int mCenterId;
    @SerializedName("external_shop_id")
    private String mExternalShopId;
    @SerializedName("name")
    private String mName;
    @SerializedName("categories")
    private String mCategories;
    @SerializedName("claim")
    private String mClaim;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("floors")
    private String mFloors;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("opening_times")
    private String mOpeningTimes;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("category_ids")
    private String mCategoryIds;
    @SerializedName("state_id")
    private int mStateId;
    @SerializedName("positions")
    private List<CenterFloor> mCenterFloorMaps;

    public int getCenterId() {
        return mCenterId;
    }

    @Override
    public boolean isBookmarkable() {
        return false;
    }

    @Override
    public boolean isLikable() {
        return false;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public int getTeaserType() {
        // 6 separates plain shops from ShopDetail, which returns 7, in isSameType.
        return 6;
    }

    public String getExternalShopId() {
        return mExternalShopId;
    }

    @Override
    public String getImageUrl() {
        return mLogo;
    }

    @Override
    public boolean isSameType(Teasable other) {
        // Compares teaser types only, so a Shop and a ShopDetail never match. A null argument
        // throws.
        return getTeaserType() == other.getTeaserType();
    }

    @Override
    public boolean isBookmarked() {
        //not supported yet
        return false;
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        //not supported yet
    }

    public String getCategories() {
        return mCategories;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getClaim() {
        return mClaim;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getFloors() {
        return mFloors;
    }

    public String getOpeningTimes() {
        return mOpeningTimes;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getCategoryIds() {
        return mCategoryIds;
    }

    public int getStateId() {
        return mStateId;
    }

    public List<CenterFloor> getCenterFloor() {
        return mCenterFloorMaps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mCenterId);
        dest.writeString(mExternalShopId);
        dest.writeString(mName);
        dest.writeString(mCategories);
        dest.writeString(mClaim);
        dest.writeString(mDescription);
        dest.writeString(mFloors);
        dest.writeString(mLogo);
        dest.writeString(mOpeningTimes);
        dest.writeString(mPhone);
        dest.writeString(mCategoryIds);
        dest.writeInt(mStateId);
        dest.writeTypedList(mCenterFloorMaps);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a Shop never equals a ShopDetail with the same values. Only
        // id, center id and name are compared after that.
        if (o == null || getClass() != o.getClass()) return false;

        Shop shop = (Shop) o;

        if (mId != shop.mId) return false;
        if (mCenterId != shop.mCenterId) return false;
        return mName != null ? mName.equals(shop.mName) : shop.mName == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; for id 5, center 2 and a null name the result is
        // 31 * (31 * 5 + 2) = 4867.
        int result = mId;
        result = 31 * result + mCenterId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return result;
    }
}
