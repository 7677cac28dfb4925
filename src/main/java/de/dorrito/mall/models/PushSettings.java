/*
 * Serializable push preferences filled by Gson: an enabled value, a list of channels and the
 * device push id. Only the enabled value has a setter; the other two are read-only.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PushSettings implements Serializable {

    private static final long serialVersionUID = -4026977522225030286L;

    /**
     * Held as a string rather than a boolean, so it carries whatever text the backend sent.
     */
    @SerializedName("enabled")
    private String mEnabled;
    @SerializedName("channels")
    private List<PushChannel> mChannles;
    @SerializedName("android_push_id")
    private String mPushId;

    public String getEnabled() {
        return mEnabled;
    }

    public void setEnabled(String enabled) {
        mEnabled = enabled;
    }

    public List<PushChannel> getChannles() {
        return mChannles;
    }

    public String getPushId() {
        return mPushId;
    }
}
