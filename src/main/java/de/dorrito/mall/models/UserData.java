/*
 * Bundles a user with chosen category ids, point totals and favorite center ids, mapped by Gson
 * and Serializable for storage; updateUserDataWithPoints derives a new instance carrying fresh
 * points.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserData implements Serializable {

    private static final long serialVersionUID = -7718643650286020931L;

    @SerializedName(value = "user")
    private User mUser;

    /**
     * Starts empty, so a response without this key yields an empty list rather than null; the
     * center id set works the same way.
     */
    @SerializedName(value = "categories")
    private List<Integer> mCategories = new ArrayList<>();

    @SerializedName(value = "points")
    private UserPoints mPoints;

    @SerializedName(value = "favoriteCenter")
    private Set<Integer> mFavoriteCenterIds = new HashSet<>();

    public User getUser() {
        return mUser;
    }

    public List<Integer> getCategories() {
        return mCategories;
    }

    public UserPoints getPoints() {
        return mPoints;
    }

    public Set<Integer> getFavoriteCenterIds() {
        return mFavoriteCenterIds;
    }

    public static UserData updateUserDataWithPoints(UserPoints points, UserData current) {
        // The result shares the same user, list and set objects with current, so changing
        // categories or favorites through one changes the other; only the points differ, and
        // current must not be null.
        UserData updated = new UserData();
        updated.mUser = current.getUser();
        updated.mCategories = current.getCategories();
        updated.mPoints = points;
        updated.mFavoriteCenterIds = current.mFavoriteCenterIds;
        return updated;
    }
}
