/*
 * Serializable value, filled by Gson from the "id" and "labelid" keys, exposing a numeric channel
 * id and a string label id through read-only getters.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushChannel implements Serializable {

    private static final long serialVersionUID = 2559052942942074212L;

    @SerializedName("id")
    private int mId;
    @SerializedName("labelid")
    private String mLabelId;

    public int getId() {
        return mId;
    }

    public String getLabelId() {
        return mLabelId;
    }

}
