package de.dorrito.mall.models;

import com.google.gson.a.c_2;

/**
 * One recorded user action and the points it gave.
 */
public class UserAction {

    @c_2(a = "id")
    private int mId;

    @c_2(a = "points")
    private int mPoints;

    @c_2(a = "action_id")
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
