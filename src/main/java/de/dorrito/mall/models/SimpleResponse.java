package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

/**
 * Used for responses where just the success value is provided
 */
public class SimpleResponse {

    /**
     * It is false when the response has no "success" field.
     */
    @SerializedName("success")
    private boolean mSuccess;

    /**
     * Wheter the API request has been a success
     * @return wheter the API request has been a success
     */
    public boolean isSuccess() {
        return mSuccess;
    }
}
