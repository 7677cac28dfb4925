/*
 * Request body that Gson turns into JSON with the keys centerId and deviceId, both set only by the
 * constructor.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class UserDataBody {

    @SerializedName("centerId")
    private int mCenterId;

    @SerializedName("deviceId")
    private String mDeviceId;

    public UserDataBody(int centerId, String deviceId) {
        mCenterId = centerId;
        mDeviceId = deviceId;
    }
}
