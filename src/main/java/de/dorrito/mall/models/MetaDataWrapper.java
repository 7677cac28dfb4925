/*
 * Generic envelope for server responses, read by Gson. It carries a status string, a payload of
 * type T and a numeric code, plus named constants for the code values it can hold.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class MetaDataWrapper<T> {
    /**
     * Codes in the 1000 range concern actions, users and parameters. The 2000 block below concerns
     * authentication.
     */
    public static final int CODE_ACTION_NOT_ALLOWED = 1000;
    public static final int CODE_INVALID_ACTION_TYPE = 1100;
    public static final int CODE_UNKNOWN_USER = 1200;
    public static final int CODE_INVALID_PARAMS = 1300;
    public static final int CODE_MISSING_PARAMS = 1400;
    public static final int CODE_UNKNOWN_ACTION = 1500;
    public static final int CODE_USER_MIGRATED = 1600;
    public static final int CODE_UNKNOWN_MIGRATE_USER = 1700;
    // Auth Codes
    public static final int CODE_AUTHENTICATION_REQUIRED = 2000;
    public static final int CODE_AUTHENTICATION_HEADER_NOT_FOUND = 2100;
    public static final int CODE_AUTHENTICATION_HEADER_EMPTY = 2200;
    public static final int CODE_AUTHENTICATION_HEADER_INVALID = 2300;
    public static final int CODE_AUTHENTICATION_METHOD_NOT_ALLOWED = 2400;
    public static final int CODE_AUTHENTICATION_UNKNOWN_PUBLIC_KEY = 2500;
    public static final int CODE_AUTHENTICATION_VALIDATION_FAILED = 2600;

    public static final String STATUS_ERROR = "ERROR";

    @SerializedName("status")
    protected String mStatus;
    @SerializedName("data")
    protected T mData;
    /**
     * Starts at 200, so a response without a "code" key keeps 200 after Gson fills the other
     * fields.
     */
    @SerializedName("code")
    protected int mCode = 200;

    public String getStatus() {
        return mStatus;
    }

    public T getData() {
        return mData;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * A null wrapper counts as no error. The match against "ERROR" is exact and case-sensitive, so
     * a status of "error" does not count.
     */
    public static boolean hasStatusError(MetaDataWrapper metaData) {
        return metaData != null && STATUS_ERROR.equals(metaData.getStatus());
    }
}
