package de.dorrito.mall.models;

import com.google.gson.a.c_2;

/**
 * Server reply to a user action. Any of its parts may be missing. The voucher fields use their own
 * keys, such as voucherNew for getNewVoucher.
 */
public class UserActionResult {

    @c_2(a = "points")
    private UserPoints mPoints;

    @c_2(a = "action")
    private Action mAction;

    @c_2(a = "userAction")
    private UserAction mUserAction;

    @c_2(a = "user")
    private User mUser;

    @c_2(a = "voucherNew")
    private Voucher mNewVoucher;

    @c_2(a = "firstVoucher")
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
