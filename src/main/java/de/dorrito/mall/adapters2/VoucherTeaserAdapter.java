/*
 * Shows voucher teasers (teaser type 9) in one of two modes, OVERVIEW or POINTS. Binding loads the
 * image, title, availability text and points text. It then sets the action button according to the
 * mode, the expiry date and the invalidation date. Finally it checks the user's level and voucher
 * points in the injected UserSession to decide whether the card is covered by a disabled overlay.
 * Each tappable view is tagged with the voucher. The holder's click handler reads that tag and
 * calls a VoucherListener method chosen by the mode and by the selected flag set during bind.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.VoucherListener;
import de.dorrito.mall.center.UserSession;
import de.dorrito.mall.models.Teasable;
import de.dorrito.mall.models.Voucher;
import de.dorrito.mall.util.VoucherTextFormatter;
import de.dorrito.mall.viewmodels.ViewItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class VoucherTeaserAdapter extends AbsAdapterDelegate<List<ViewItem>> {

    public enum VoucherMode {
        OVERVIEW, POINTS
    }

    /**
     * Package-visible so VoucherTeaserMembersInjector can assign it; it is filled by the inject
     * call in the constructor, before any bind.
     */
    UserSession accountManager;
    private VoucherListener voucherListener;
    private Context context;
    private VoucherMode mode;

    public VoucherTeaserAdapter(Context context, VoucherListener voucherListener, int viewType, VoucherMode mode) {
        super(viewType);
        App.getAppComponent().inject(this);
        this.context = context;
        this.voucherListener = voucherListener;
        this.mode = mode;
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem item = items.get(position);
        // 9: voucher teaser
        return (item instanceof Teasable) && ((Teasable) item).getTeaserType() == 9;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.teaser_voucher_overview, parent, false);
        return new VoucherViewHolder(v, voucherListener, mode);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Voucher voucher = (Voucher) items.get(position);
        VoucherViewHolder vvh = (VoucherViewHolder) holder;

        String url = voucher.getImageUrl();
        // Without a URL the placeholder image is set directly; with a URL the placeholder shows
        // while Picasso loads.
        if (!TextUtils.isEmpty(url)) {
            com.squareup.picasso.Picasso.with(context).load(url).placeholder(R.drawable.teaser_image_placeholder).into(vvh.image);
        } else {
            vvh.image.setImageResource(R.drawable.teaser_image_placeholder);
        }

        String title = voucher.getTitle();
        vvh.title.setText(TextUtils.isEmpty(title) ? "" : title);

        // A voucher counts as time-valid only when it has no invalidation date. Any invalidation
        // date switches the availability text to the dated string below.
        boolean timeValid = false;
        Date validationDate = voucher.getInvalidationDate();
        if (validationDate == null) {
            timeValid = true;
        }
        boolean isExpired = false;
        Date expiryDate = voucher.getExpiryDate();

        if (expiryDate != null) {
            // Compares calendar days in the device's time zone, so a voucher counts as expired
            // only from the day after its expiry date. Example: an expiry at 09:00 today gives
            // today's date, which is not before today, so it is not expired.
            isExpired = org.threeten.bp.Instant.ofEpochMilli(expiryDate.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate().isBefore(org.threeten.bp.LocalDate.now());
        }

        DateFormat formatter = android.text.format.DateFormat.getDateFormat(context);
        // Time-valid vouchers get the formatter's availability text. The others show the
        // invalidation date in the user's date format.
        String availability = timeValid ? VoucherTextFormatter.formatAvailability(voucher, context) :
                String.format(context.getString(R.string.points_redeemed_voucher_date), formatter.format(voucher.getInvalidationDate()));

        vvh.availability.setText(availability);
        vvh.points.setText(VoucherTextFormatter.formatPoints(voucher, context));
        vvh.points.setVisibility(View.VISIBLE);

        // OVERVIEW always offers the choose button here, whether or not the voucher has expired;
        // the overlay block below can still disable it.
        if (mode == VoucherMode.OVERVIEW) {
            vvh.additionalButton.setText(R.string.points_voucher_choose_button_text_short);
            vvh.additionalButton.setEnabled(true);
        } else if (isExpired) {
            vvh.setSelected(false);
            vvh.additionalButton.setText(R.string.points_voucher_timedout_button_text);
            vvh.additionalButton.setEnabled(false);
        } else {
            // Only this path can set the selected flag (the expired branch clears it), which
            // decides how the holder handles taps on the info area.
            if (timeValid) {
                vvh.setSelected(true);
                vvh.additionalButton.setText(R.string.points_voucher_select_button_text);
                vvh.additionalButton.setEnabled(true);
                vvh.points.setVisibility(View.GONE);
            } else {
                vvh.additionalButton.setText(R.string.points_redeemed_voucher_button_text);
                vvh.setSelected(false);
                vvh.additionalButton.setEnabled(false);
                vvh.points.setVisibility(View.GONE);
            }
        }

        vvh.additionalButton.setTag(R.id.tag_voucher, voucher);
        vvh.additionalButton.setTag(R.id.tag_voucher, voucher);
        vvh.infoClick.setTag(R.id.tag_voucher, voucher);

        // The row itself is disabled; actions go through the button and the info area, which carry
        // their own listeners.
        holder.itemView.setEnabled(false);

        // Disable if the user's level or voucher points are too low:
        boolean isEnabled = true;
        // The level check applies in both modes and replaces the availability text with the
        // required level. With no user data, both checks are skipped and the voucher stays
        // enabled.
        if ((accountManager.getUserData() != null && accountManager.getUserData().getPoints().getLevel() < voucher.getLevel())) {
            vvh.availability.setText(context.getString(R.string.voucher_level, voucher.getLevel()));
            isEnabled = false;
        }
        // The points check applies only in OVERVIEW mode.
        if (mode == VoucherMode.OVERVIEW && accountManager.getUserData() != null
                && accountManager.getUserData().getPoints().getVoucherPoints() < voucher.getPoints()) {
            isEnabled = false;
        }
        // Example: a POINTS-mode voucher with an invalidation date is not time-valid, so it gets
        // the overlay and a disabled button even when the user qualifies.
        if (timeValid && isEnabled && !isExpired) {
            vvh.disabledOverlay.setVisibility(View.INVISIBLE);
        } else {
            vvh.disabledOverlay.setVisibility(View.VISIBLE);
            vvh.additionalButton.setEnabled(false);
            // The info area stays tappable on a disabled card, and the selected flag decides which
            // listener method that tap calls.
            vvh.infoClick.setEnabled(true);
        }
    }

    static class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        VoucherListener listener;
        TextView title;
        TextView availability;
        TextView additionalButton;
        View buttonContainer;
        TextView points;
        ImageView image;
        View disabledOverlay;
        View infoClick;
        VoucherMode mode;
        /**
         * Written only through setSelected during bind. It is true only for a POINTS-mode voucher
         * that is time-valid and not expired.
         */
        boolean selected = false;

        public VoucherViewHolder(View itemView, VoucherListener listener, VoucherMode mode) {
            super(itemView);
            this.listener = listener;
            image = (ImageView) itemView.findViewById(R.id.teaser_image);
            title = (TextView) itemView.findViewById(R.id.teaser_title_tv);
            availability = (TextView) itemView.findViewById(R.id.teaser_subtitle_availability_tv);
            points = (TextView) itemView.findViewById(R.id.teaser_subtitle_points_tv);
            buttonContainer = itemView.findViewById(R.id.teaser_button_container);
            disabledOverlay = itemView.findViewById(R.id.full_width_teaser_disabled_overlay);
            additionalButton = (TextView) itemView.findViewById(R.id.teaser_additional_btn);
            additionalButton.setOnClickListener(this);
            infoClick = itemView.findViewById(R.id.voucher_info_click);
            infoClick.setOnClickListener(this);
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            // Both tappable views carry the voucher from the last bind under tag_voucher.
            Voucher voucher = (Voucher) v.getTag(R.id.tag_voucher);
            switch (v.getId()) {
                case R.id.teaser_additional_btn:
                    if (mode == VoucherMode.OVERVIEW) {
                        listener.onVoucherRedeem(voucher);
                    } else {
                        listener.onVoucherSelected(voucher);
                    }
                    break;
                case R.id.voucher_info_click:

                    // Info taps on any voucher that is not selected call onVoucherDelete.
                    if (selected) {
                        listener.onVoucherSelected(voucher);
                    } else {
                        listener.onVoucherDelete(voucher);
                    }
                    break;
            }
        }

        private void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
