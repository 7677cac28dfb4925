package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

/**
 * The backend API 'set_data' result data class
 *
 */
public class SetDataResult {

    /**
     * It is null when the response has no "user" object.
     */
    @SerializedName("user")
    private User mUser;

    public User getUser() {
        return mUser;
    }
}
