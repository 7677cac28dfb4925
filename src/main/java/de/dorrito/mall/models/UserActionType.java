/*
 * Lists the kinds of user action, each carrying a string that toString returns, while
 * @SerializedName sets the name Gson uses when reading or writing the constant.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public enum UserActionType {

    @SerializedName(value = "checkin")
    CHECKIN("checkin"),
    @SerializedName(value = "like-offer")
    LIKE_OFFER("like-offer"),
    @SerializedName(value = "set-categories")
    SET_CATEGORIES("set-categories"),
    @SerializedName(value = "set-question-result")
    SET_QUESTION_RESULT("set-question-result"),
    @SerializedName(value = "rating-app")
    RATING_APP("rating-app"),
    @SerializedName(value = "product-transaction")
    PRODUCT_TRANSACTION("product-transaction"),
    @SerializedName(value = "easy-to-park")
    EASY_TO_PARK("easy-to-park"),
    @SerializedName(value = "set-data")
    SET_DATA("set-data"),
    @SerializedName(value = "birthday")
    BIRTHDAY("birthday"),
    /**
     * Here the Gson name is terms-of-user but toString gives terms-of-use, so JSON and
     * string-built text use different words for this constant.
     */
    @SerializedName(value = "terms-of-user")
    TERMS_OF_USE("terms-of-use"),
    @SerializedName(value = "allowed-push")
    ALLOWED_PUSH("allowed-push"),
    @SerializedName(value = "set-center")
    SET_CENTER("set-center");

    private final String mType;

    UserActionType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return mType;
    }
}
