/*
 * Gson-mapped response to a user action, bundling the updated points, the action, the recorded
 * user action, the user and up to two vouchers. Read-only after parsing; any key absent from the
 * JSON leaves its getter returning null, so callers must check each part.
 */
package de.dorrito.mall.models;

import com.google.gson.annotations.SerializedName;

public class UserActionResult {

    @SerializedName(value = "points")
    private UserPoints mPoints;

    @SerializedName(value = "action")
    private Action mAction;

    @SerializedName(value = "userAction")
    private UserAction mUserAction;

    @SerializedName(value = "user")
    private User mUser;

    @SerializedName(value = "voucherNew")
    private Voucher mNewVoucher;

    @SerializedName(value = "firstVoucher")
    private Voucher mFirstVoucher;

    public Action getAction() {
        return mAction;
    }

    public UserAction getUserAction() {
        return mUserAction;
    }

    public User getUser() {
        return mUser;
    }

    public UserPoints getPoints() {
        return mPoints;
    }

    public Voucher getNewVoucher() {
        return mNewVoucher;
    }

    public Voucher getFirstVoucher() {
        return mFirstVoucher;
    }
}
