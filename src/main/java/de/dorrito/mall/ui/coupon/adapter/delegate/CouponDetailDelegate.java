/*
 * Renders one CouponDetail list item: title, description, a tag row with the offer type and an
 * availability text, a watchlist and share row, and a redeem button chosen by the coupon state.
 * onCreateViewHolder inflates the layout, and the holder wires its own click handling.
 * onBindViewHolder fills the holder and stores the bound offer on it, so later clicks report that
 * offer to the CouponClickListener. The availability text comes from the coupon state, from the
 * end date measured against today in the device time zone, or else from the availability count.
 */
package de.dorrito.mall.ui.coupon.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import de.dorrito.mall.R;
import de.dorrito.mall.util.FeatureFlags;
import de.dorrito.mall.util.OfferUtils;
import de.dorrito.mall.models.CouponDetail;
import de.dorrito.mall.models.Offer;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.ui.coupon.CouponClickListener;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

/**
 * single offer/coupon
 */
public class CouponDetailDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>> {

  /**
   * Built from the constructor's context and used only for the tag views; the item layout itself
   * is inflated with the parent's context.
   */
  private final LayoutInflater inflater;

  private final CouponClickListener listener;

  /**
   * When true, both the bookmark row and the redeem row are hidden.
   */
  private final boolean hideBookmark;

  public CouponDetailDelegate(final Context context, int viewTypeCode, CouponClickListener listener, boolean hideBookmark) {
    super(viewTypeCode);
    inflater = LayoutInflater.from(context);
    this.hideBookmark = hideBookmark;
    this.listener = listener;
  }

  @Override
  public boolean isForViewType(List<ViewItem> items, int position) {
    // Claims only CouponDetail items, which is what makes the casts in onBindViewHolder hold.
    return items.get(position) instanceof CouponDetail;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaser_coupon_detail, parent, false);
    return new CouponDetailViewHolder(view, listener);
  }

  @Override
  public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder item) {

    CouponDetail couponDetail = (CouponDetail) items.get(position);

    CouponDetailViewHolder holder = (CouponDetailViewHolder) item;

    String title = couponDetail.getTitle();
    // Holders are reused, so the offer is replaced on every bind; otherwise clicks would report
    // the previously shown coupon.
    holder.setOffer(couponDetail);
    Context context = holder.itemView.getContext();
    holder.titleView.setText((TextUtils.isEmpty(title) ? "" : title));

    String description = couponDetail.getDescription();
    holder.descriptionView.setText((TextUtils.isEmpty(description) ? "" : description));

    String label = OfferUtils.getOfferTypeLabel(context, couponDetail.getOfferType());

    // A recycled holder still holds the tags from its last bind; without clearing them, tags would
    // pile up.
    holder.tagCloud.removeAllViews();

    // The offer-type tag is skipped when its label is empty, but the availability tag below is
    // always added.
    if (!TextUtils.isEmpty(label)) {
      TextView categoryView = (TextView) inflater.inflate(R.layout.offer_type, holder.tagCloud, false);
      categoryView.setText(label);
      categoryView.setVisibility(View.VISIBLE);
      holder.tagCloud.addView(categoryView);
    }

    TextView availableLabel = (TextView) inflater.inflate(R.layout.coupon_availabity_label, holder.tagCloud, false);
    availableLabel.setText(getAvailabilityLabel(couponDetail, context));
    holder.tagCloud.addView(availableLabel);

    holder.bookmarkContainer.setVisibility(hideBookmark ? View.GONE : View.VISIBLE);
    if (couponDetail.isBookmarked()) {
      holder.watchlistButton.setText(R.string.on_watchlist);
    } else {
      holder.watchlistButton.setText(R.string.add_to_watchlist);
    }
    // An item center id of 0 falls back to FeatureFlags.getCenterId(); the share click reads this
    // tag back as an int.
    holder.shareButton.setTag(R.id.tag_center_id, couponDetail.getCenterId() == 0 ? FeatureFlags.getCenterId() : couponDetail.getCenterId());

    int redeemTextRes = R.string.coupon_not_available;

    boolean showRedeem = false;
    // State 0 shows the redeem text with an enabled button. States 1 to 3 set showRedeem, which
    // hides the redeem row and leaves the button untouched. Any other state keeps the
    // not-available text with the button disabled. For example, state 2 gives a hidden row, while
    // state 5 gives a visible, disabled button unless hideBookmark is set.
    switch (couponDetail.getCouponState()) {
      case 0:
        redeemTextRes = R.string.redeem_coupon;
        break;
      case 1:
      case 2:
      case 3:
        redeemTextRes = R.string.coupon_not_available;
        showRedeem = true;
        break;
    }
    holder.redeemContainer.setVisibility(showRedeem || hideBookmark ? View.GONE : View.VISIBLE);
    if (!showRedeem) {
      holder.redeemButton.setText(redeemTextRes);
      holder.redeemButton.setEnabled(couponDetail.getCouponState() == 0);
    }

  }

  /**
   * Caches the item's views and acts as the click listener for the redeem, watchlist and share
   * views, dispatching on the clicked view's id.
   */
  private static class CouponDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final CouponClickListener listener;
    private final TextView titleView;
    private final TextView descriptionView;
    private final FlexboxLayout tagCloud;
    private final Button redeemButton;
    private final View redeemContainer;
    private final View bookmarkContainer;
    private final TextView watchlistButton;
    private final TextView shareButton;

    /**
     * Set on every bind through setOffer and read only by onClick.
     */
    private Offer offer;

    CouponDetailViewHolder(View view, CouponClickListener listener) {
      super(view);
      this.listener = listener;
      titleView = (TextView) view.findViewById(R.id.coupon_detail_teaser_title);
      descriptionView = (TextView) view.findViewById(R.id.coupon_detail_teaser_text);
      tagCloud = (FlexboxLayout) view.findViewById(R.id.tag_cloud_flexbox);

      redeemButton = (Button) view.findViewById(R.id.coupon_detail_redeem_coupon_btn);
      redeemContainer = view.findViewById(R.id.coupon_detail_teaser_redeem_container);
      redeemButton.setOnClickListener(this);

      bookmarkContainer = view.findViewById(R.id.detail_teaser_bookmark_container);

      watchlistButton = (TextView) view.findViewById(R.id.detail_teaser_add_to_watchlist);
      watchlistButton.setOnClickListener(this);

      shareButton = (TextView) view.findViewById(R.id.detail_teaser_share);
      shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.coupon_detail_redeem_coupon_btn:
          listener.onOfferSelected(offer);
          break;
        case R.id.detail_teaser_add_to_watchlist:
          listener.onTeasableSelected((Teasable) offer);
          break;
        case R.id.detail_teaser_share:
          // The tag was set during bind; the cast unboxes it to an int.
          int centerId = (int) view.getTag(R.id.tag_center_id);
          listener.onTeasableClicked(centerId, offer);
          break;
      }
    }

    public void setOffer(Offer couponDetail) {
      this.offer = couponDetail;
    }
  }

  /**
   * Checks run in a fixed order. First, states 1 and 3 read as expired. Next, a missing end date
   * falls back to the count. An end date of today or later gives whole weeks if there are any,
   * then days, then today. A past end date falls back to the count. For example, with today on the
   * 1st, an end on the 15th gives 2 weeks, an end on the 4th gives 3 days, and an end on the 1st
   * gives today.
   */
  private String getAvailabilityLabel(CouponDetail couponDetail, Context context) {

    // coupon states 1 and 3 are shown as expired
    if (3 == couponDetail.getCouponState()
        || 1 == couponDetail.getCouponState()) {
      return context.getString(R.string.coupon_availability_expired);
    }

    // without an end date fall back to the availability count
    if (couponDetail.getEndDate() == null) {
      return context.getString(R.string.coupon_availability_count, couponDetail.getAvailability());
    }

    Resources resources = context.getResources();

    LocalDate todayLocalDate = LocalDate.now();
    // The end Date is turned into a calendar day in the device's default zone, so the day boundary
    // follows the phone's time zone.
    LocalDate availabilityLocalDate = Instant.ofEpochMilli(couponDetail.getEndDate().getTime()).atZone(ZoneId.systemDefault()).toLocalDate();

    if (availabilityLocalDate.isAfter(todayLocalDate) || availabilityLocalDate.equals(todayLocalDate)) {
      // WEEKS.between counts only whole weeks, so 13 days gives 1 and 6 days gives 0, which then
      // falls through to the day count.
      long weeksBetween = org.threeten.bp.temporal.ChronoUnit.WEEKS.between(todayLocalDate, availabilityLocalDate);
      if (weeksBetween > 0) {
        // The count cast to int picks the plural form, and the long is passed again as the format
        // argument.
        return resources.getQuantityString(R.plurals.coupon_availability_week, (int) weeksBetween, weeksBetween);
      }
      long daysBetween = org.threeten.bp.temporal.ChronoUnit.DAYS.between(todayLocalDate, availabilityLocalDate);
      if (daysBetween > 0) {
        return resources.getQuantityString(R.plurals.coupon_availability_day, (int) daysBetween, daysBetween);
      } else if (daysBetween == 0) {
        return context.getString(R.string.coupon_availability_today);
      }
    }

    // Reached when the end date lies before today.
    return context.getString(R.string.coupon_availability_count, couponDetail.getAvailability());
  }

}
