/*
 * Holds a user's point balance, level and progress figures, filled by Gson from the JSON keys
 * named in each annotation. There are no setters, so values come only from deserialization; the
 * class is also Serializable, so it can travel in bundles or intents as a whole.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPoints implements Serializable {
    /**
     * A fixed serial version keeps Java deserialization of earlier serialized instances working;
     * changing fields without keeping this number compatible makes reading them fail.
     */
    private static final long serialVersionUID = -225676064736972349L;

    @SerializedName("centerPoints")
    private int mCenterPoints;
    @SerializedName("currentLevelPoints")
    private int mCurrentLevelPoints;
    @SerializedName("pointsUntilNextVoucher")
    private int mPointsUntilNextVoucher;
    @SerializedName("level")
    private int mLevel;
    @SerializedName("pointsUntilNextLevel")
    private int mPointsUntilNextLevel;
    @SerializedName("currentUserLevelPoints")
    private int mCurrentUserLevelPoints;
    @SerializedName("voucherPoints")
    private int mVoucherPoints;

    public int getCenterPoints() {
        return mCenterPoints;
    }

    public int getCurrentLevelPoints() {
        return mCurrentLevelPoints;
    }

    public int getPointsUntilNextVoucher() {
        return mPointsUntilNextVoucher;
    }

    public int getLevel() {
        return mLevel;
    }

    public int getPointsUntilNextLevel() {
        return mPointsUntilNextLevel;
    }

    public int getCurrentUserLevelPoints() {
        return mCurrentUserLevelPoints;
    }

    public int getVoucherPoints() {
        return mVoucherPoints;
    }
}
