/*
 * Push message value object built in one of two ways: Gson fills id, type and text from the "id",
 * "type" and "text" keys, or the Bundle constructor reads the raw extras. The Bundle path parses
 * the id, folds the type string onto one of the listed constants, and copies the message and
 * collapse key. Getters only read the fields.
 */
package de.dorrito.mall.models;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Backend push value object
 */
public class PushModel {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushType {
    }

    /**
     * Default for a missing id extra, which then parses to the number -1.
     */
    public static final String INVALID_PUSH_ID = "-1";
    private static final String EXTRA_ID = "id";

    // push types:
    public static final String DEFAULT = "default";
    public static final String OFFER = "offer";
    public static final String EVENT = "event";
    public static final String NEWS = "news";
    public static final String BIRTHDAY = "birthday";
    public static final String VOUCHER = "voucher";
    public static final String CLICK_AND_COLLECT = "offerClickAndCollect";
    public static final String CLICK_AND_COLLECT_VOUCHER = "offerShippable";
    public static final String COUPON = "offerCoupon";
    public static final String CHECK_IN = "checkIn";


    @SerializedName("id")
    private long mId;

    @SerializedName("type")
    private String mPushType;

    @SerializedName("text")
    private String mMessage;


    /**
     * Has no SerializedName; within this class only the Bundle constructor assigns it.
     */
    private String mCollapseKey;

    public PushModel() {
    }

    public PushModel(Bundle bundle) {
        // Long.parseLong throws NumberFormatException when the extra holds a non-numeric string,
        // so a malformed id fails construction.
        String baseId = bundle.getString(EXTRA_ID, INVALID_PUSH_ID);
        mId = Long.parseLong(baseId);

        // A missing type becomes OFFER. Matched strings are stored as the constant itself. VOUCHER
        // and CHECK_IN have no case, so they fall into default like any unknown string and end up
        // as DEFAULT.
        String type = bundle.getString("type", OFFER);
        switch (type) {
            case OFFER:
                mPushType = OFFER;
                break;
            case NEWS:
                mPushType = NEWS;
                break;
            case EVENT:
                mPushType = EVENT;
                break;
            case BIRTHDAY:
                mPushType = BIRTHDAY;
                break;
            case CLICK_AND_COLLECT:
                mPushType = CLICK_AND_COLLECT;
                break;
            case CLICK_AND_COLLECT_VOUCHER:
                mPushType = CLICK_AND_COLLECT_VOUCHER;
                break;
            case COUPON:
                mPushType = COUPON;
                break;
            default:
                mPushType = DEFAULT;
        }

        // The Bundle path reads the text from "message", while Gson reads the "text" key.
        mMessage = bundle.getString("message");
        mCollapseKey = bundle.getString("collapse_key");
    }

    public long getId() {
        return mId;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getCollapseKey() {
        return mCollapseKey;
    }
}
