/*
 * Callbacks to show a message for a user action, optionally with its reward, or a points reward
 * with level and vouchers.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.models.UserActionType;
import de.dorrito.mall.models.Voucher;

public interface VoucherActionListener {

	void showActionMessage(UserActionType type, boolean showReward);

	void showPointsReward(UserActionType actionType, int points, int userLevel, Voucher earnedVoucher, Voucher firstEarnedVoucher);
}
