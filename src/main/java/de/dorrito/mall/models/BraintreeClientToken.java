/*
 * Gson-filled holder for the "clientToken" string; no code here sets it otherwise.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class BraintreeClientToken {
    @SerializedName("clientToken")
    private String mClientToken;

    public String getClientToken() {
        return mClientToken;
    }
}
