package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reward rule read from JSON. There is no constructor or setter, so values come only from
 * deserialization.
 */
public class Action {

    @SerializedName(value = "id")
    private int mId;

    /**
     * Daily actions are actions which will cause points only once a day.
     */
    @SerializedName(value = "is_daily")
    private boolean mDaily;

    /**
     * Type of action. e.g. Sharing or creating a favourite
     */
    @SerializedName(value = "type")
    private UserActionType mType;

    /**
     * Amount of points, which will be rewarded for the user.
     */
    @SerializedName(value = "points")
    private int mPoints;

    public int getId() {
        return mId;
    }

    public UserActionType getType() {
        return mType;
    }

    public int getPoints() {
        return mPoints;
    }

    public boolean isDaily() {
        return mDaily;
    }

}
