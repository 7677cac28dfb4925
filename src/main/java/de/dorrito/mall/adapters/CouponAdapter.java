/*
 * Coupon list with title, plain-text and voucher-teaser rows; the voucher delegate receives the
 * VoucherListener and the VoucherMode, so one adapter class serves each voucher mode.
 */
package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.activities.VoucherListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CouponAdapter extends ListDelegationAdapter<List<ViewItem>> {

    public CouponAdapter(Context context, List<ViewItem> items, VoucherListener voucherListener, VoucherTeaserAdapter.VoucherMode voucherMode) {
        // Added to the inherited delegatesManager; TitleDelegate with 1 and PlainTextDelegate with
        // 9 use the same numbers as in the other adapters.
        delegatesManager.addDelegate(new TitleDelegate(context, 1));
        delegatesManager.addDelegate(new PlainTextDelegate(context, 9));
        delegatesManager.addDelegate(new VoucherTeaserAdapter(context, voucherListener, 20, voucherMode));
        setItems(items);
    }
}
