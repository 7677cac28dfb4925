/*
 * Gson-mapped record of one user action with its id, the points it carries and an action id;
 * read-only after parsing, with each field left at 0 when its key is missing.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class UserAction {

    @SerializedName(value = "id")
    private int mId;

    @SerializedName(value = "points")
    private int mPoints;

    @SerializedName(value = "action_id")
    private int mActionId;

    public int getId() {
        return mId;
    }

    public int getPoints() {
        return mPoints;
    }

    public int getActionId() {
        return mActionId;
    }
}
