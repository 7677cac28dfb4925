/*
 * Callbacks for selecting, redeeming or deleting a voucher.
 */
package de.dorrito.mall.activities;

import de.dorrito.mall.models.Voucher;

public interface VoucherListener {

	void onVoucherSelected(Voucher voucher);

	void onVoucherRedeem(Voucher voucher);

	void onVoucherDelete(Voucher voucher);
}
