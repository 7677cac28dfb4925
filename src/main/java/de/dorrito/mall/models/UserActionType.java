package de.dorrito.mall.models;

import com.google.gson.a.c_2;

public enum UserActionType {

    @c_2(a = "checkin")
    CHECKIN("checkin"),
    @c_2(a = "like-offer")
    LIKE_OFFER("like-offer"),
    @c_2(a = "set-categories")
    SET_CATEGORIES("set-categories"),
    @c_2(a = "set-question-result")
    SET_QUESTION_RESULT("set-question-result"),
    @c_2(a = "rating-app")
    RATING_APP("rating-app"),
    @c_2(a = "product-transaction")
    PRODUCT_TRANSACTION("product-transaction"),
    @c_2(a = "easy-to-park")
    EASY_TO_PARK("easy-to-park"),
    @c_2(a = "set-data")
    SET_DATA("set-data"),
    @c_2(a = "birthday")
    BIRTHDAY("birthday"),
    @c_2(a = "terms-of-user")
    TERMS_OF_USE("terms-of-use"),
    @c_2(a = "allowed-push")
    ALLOWED_PUSH("allowed-push"),
    @c_2(a = "set-center")
    SET_CENTER("set-center");

    private final String mType;

    /**
     * The enum keeps this string for toString.
     */
    UserActionType(String type) {
        mType = type;
    }

    /**
     * Returns the constructor string instead of the enum name. For example, LIKE_OFFER gives
     * "like-offer".
     */
    @Override
    public String toString() {
        return mType;
    }
}
