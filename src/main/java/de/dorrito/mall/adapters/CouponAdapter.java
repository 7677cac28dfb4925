package de.dorrito.mall.adapters;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.e_2;

import de.dorrito.mall.adapters2.PlainTextDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.adapters2.VoucherTeaserAdapter;
import de.dorrito.mall.activities.VoucherListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class CouponAdapter extends e_2<List<ViewItem>> {

    /**
     * TitleDelegate gets 1 and PlainTextDelegate gets 9 here, the same numbers every adapter in
     * this package gives them.
     */
    public CouponAdapter(Context context, List<ViewItem> items, VoucherListener voucherListener, VoucherTeaserAdapter.VoucherMode voucherMode) {
        a.a(new TitleDelegate(context, 1));
        a.a(new PlainTextDelegate(context, 9));
        a.a(new VoucherTeaserAdapter(context, voucherListener, 20, voucherMode));
        a(items);
    }
}
