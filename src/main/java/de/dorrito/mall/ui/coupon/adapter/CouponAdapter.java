/*
 * Builds the list adapter for coupon screens. It hands each item of a mixed ViewItem list to one
 * of three delegates: titles, full-width teasers and coupon details. The delegates are registered
 * before setItems, so the first render already finds them.
 */
package de.dorrito.mall.ui.coupon.adapter;

import android.content.Context;

import com.hannesdorfmann.adapterdelegates.AdapterDelegatesManager;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import de.dorrito.mall.adapters2.FullWidthTeaserDelegate;
import de.dorrito.mall.adapters2.TitleDelegate;
import de.dorrito.mall.activities.TeaserListener;
import de.dorrito.mall.ui.coupon.CouponClickListener;
import de.dorrito.mall.ui.coupon.adapter.delegate.CouponDetailDelegate;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

/**
 * offers/coupons
 */
public class CouponAdapter extends ListDelegationAdapter<List<ViewItem>> {

  public CouponAdapter(final Context context, final List<ViewItem> items,
                       final TeaserListener teaserListener,
                       final CouponClickListener couponClickListener,
                       final boolean showTeaserButton, boolean hideBookmark) {

    delegatesManager = new AdapterDelegatesManager<>();
    delegatesManager.addDelegate(new TitleDelegate(context, 1));
    delegatesManager.addDelegate(new FullWidthTeaserDelegate(context, teaserListener, 11, showTeaserButton));
    // 41 reaches CouponDetailDelegate's superclass as its view type code; hideBookmark also hides
    // that delegate's redeem row.
    delegatesManager.addDelegate(new CouponDetailDelegate(context, 41, couponClickListener, hideBookmark));

    setItems(items);
  }

}
