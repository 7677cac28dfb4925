/*
 * Renders a summary card for a HomeInfo row. The card shows a logo, a greeting, voucher and level
 * points, a remembered-articles count, opening hours and, while HomeInfo reports it open now, a
 * countdown to closing with an arc. onCreateViewHolder inflates the card and wires its click
 * targets once; onBindViewHolder fills it on every bind, using bindTimer, formatOpeningTimes and
 * buildLabeledText as helpers. Both opening-time helpers read only the first entry of getTimes().
 * Clicks go to the LoadingView or ActionListener given to the constructor, which each holder
 * receives.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.dorrito.mall.R;
import de.dorrito.mall.activities.LoadingView;
import de.dorrito.mall.fragments.ActionListener;
import de.dorrito.mall.models.HomeInfo;
import de.dorrito.mall.models.Time;
import de.dorrito.mall.util.DateUtils;
import de.dorrito.mall.util.LevelResources;
import de.dorrito.mall.util.ViewUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.List;

public class HomeInfoAdapterDelegate extends com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate<List<ViewItem>>
{
    private final Context context;
    private final LayoutInflater inflater;
    private LoadingView listener;
    private final ActionListener checkInHandler;
    /**
     * Handed to each new holder; when true, the holder relabels the navigation button.
     */
    private final boolean easyToPark;

    public HomeInfoAdapterDelegate(Context context, LoadingView listener, ActionListener checkInHandler, int viewTypeCode, boolean easyToPark)
    {
        super(viewTypeCode);

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
        this.checkInHandler = checkInHandler;
        this.easyToPark = easyToPark;
    }

    @Override
    public boolean isForViewType(List<ViewItem> items, int position)
    {
        // Claims only HomeInfo items, which is what makes the cast in onBindViewHolder hold.
        return items.get(position) instanceof HomeInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.home_info_teaser, parent, false);
        return new HomeInfoViewHolder(view, listener, checkInHandler, easyToPark);
    }

    @Override
    public void onBindViewHolder(List<ViewItem> items, int position, RecyclerView.ViewHolder holder)
    {
        HomeInfoViewHolder teaserHolder = (HomeInfoViewHolder) holder;
        HomeInfo homeInfo = (HomeInfo) items.get(position);

        // Once the logo holds a drawable, later binds skip the load, so a reused holder keeps the
        // logo it already shows. On failure the error drawable is set, which also stops further
        // loads.
        if (!TextUtils.isEmpty(homeInfo.getLogoUrl()) && teaserHolder.logo.getDrawable() == null)
        {
            com.squareup.picasso.Picasso.with(context).load(homeInfo.getLogoUrl())
                    .error(R.drawable.transparent_error)
                    .into(teaserHolder.logo);
        }

        // The countdown row and its divider are shown only while open now. Both branches set
        // visibility because holders are reused.
        if (homeInfo.hasOpeningTimes() && homeInfo.isOpenNow())
        {
            teaserHolder.timeContainer.setVisibility(View.VISIBLE);
            teaserHolder.timeDivider.setVisibility(View.VISIBLE);
            bindTimer(teaserHolder, homeInfo);
        }
        else
        {
            teaserHolder.timeContainer.setVisibility(View.GONE);
            teaserHolder.timeDivider.setVisibility(View.GONE);
        }

        teaserHolder.voucherPoints.setText(String.valueOf(homeInfo.getVoucherPoints()));
        teaserHolder.levelPoints.setText(String.valueOf(homeInfo.getCenterPoints()));
        // The empty label leaves two lines: the bold count, then the article caption.
        teaserHolder.rememberText.setText(buildLabeledText("", String.valueOf(homeInfo.getRemembered()), context.getString(R.string.home_info_article)));

        teaserHolder.welcomeText.setText(String.format(context.getResources().getConfiguration().locale, context.getString(R.string.home_info_hello), homeInfo.getFullName()));


        // Stays empty when there are no opening times, which clears any text left in a reused
        // holder. Open today and not yet closed shows today's hours. Open today but already
        // closed, or open tomorrow, shows the tomorrow text. Anything else shows the not-open
        // text.
        String openingTimes = "";
        if (homeInfo.hasOpeningTimes())
        {
            if (homeInfo.isOpenToday())
            {
                if (homeInfo.isAlreadyClosed())
                {
                    openingTimes = context.getString(R.string.opening_times_tomorrow);
                }
                else
                {
                    openingTimes = String.format(context.getResources().getConfiguration().locale, context.getString(R.string.opening_times_today), formatOpeningTimes(homeInfo));
                }
            }
            else if (homeInfo.isOpenTomorrow())
            {
                openingTimes = context.getString(R.string.opening_times_tomorrow);
            }
            else
            {
                openingTimes = context.getString(R.string.opening_times_not_open);
            }
        }
        teaserHolder.openingHoursText.setText(openingTimes);

        teaserHolder.levelIcon.setImageResource(LevelResources.getLevelDrawable(homeInfo.getLevel()));
    }


    private void bindTimer(HomeInfoViewHolder teaserHolder, HomeInfo homeInfo)
    {
        // Only the first Time is used, so getTimes() must hold at least one entry.
        Time time = homeInfo.getTimes().get(0);
        org.threeten.bp.LocalDateTime currentTime = org.threeten.bp.LocalDateTime.now(org.threeten.bp.Clock.system(org.threeten.bp.ZoneId.systemDefault()));

        String openingString;

        // The countdown is drawn only while today's closing time is still ahead. Otherwise the
        // zero-time string is shown and the timer image keeps whatever drawable it had.
        if (homeInfo.isOpenToday() && time.getDateEnd().isAfter(currentTime))
        {
            // One minute is added to the closing time, and the resulting duration becomes a clock
            // value by adding it to midnight. Example: now 18:30:20 and closing 20:00 give
            // 20:01:00 minus 18:30:20, which is 1:30:40, shown as 01:30:40 in
            // DateUtils.timeFormat. LocalTime wraps at 24 hours, so a longer duration would show
            // only its remainder.
            org.threeten.bp.Duration timerInterval = org.threeten.bp.Duration.between(currentTime, time.getDateEnd().plus(org.threeten.bp.Duration.ofMinutes(1L)));

            openingString = org.threeten.bp.LocalTime.MIDNIGHT.plus(timerInterval).format(DateUtils.timeFormat);

            // The arc covers the part of the current minute that is still left
            float percentage = (float) currentTime.get(org.threeten.bp.temporal.ChronoField.SECOND_OF_MINUTE) / (float) 60;
            // ArcShape angles start at three o'clock and run clockwise, so 270 is twelve o'clock
            // and the negative sweep runs counterclockwise. At 15 seconds, percentage is 0.25 and
            // the sweep is -270, three quarters of a circle; at 0 seconds it is a full circle. The
            // sweep is fixed when the item is bound.
            ShapeDrawable drawable = new ShapeDrawable(new ArcShape(270f, -360f + percentage * 360f));

            // Width and height use the same dimension, so the arc is drawn in a square.
            int size = this.context.getResources().getDimensionPixelSize(R.dimen.teaser_home_info_timer_size);
            drawable.setIntrinsicHeight(size);
            drawable.setIntrinsicWidth(size);
            // The fill colour is resolved from the accent colour resource that ViewUtils returns.
            drawable.getPaint().setColor(android.support.v4.content.ContextCompat.getColor(this.context, ViewUtils.getAccentColor(this.context)));

            teaserHolder.timerView.setImageDrawable(drawable);
        }
        else
        {
            openingString = this.context.getString(R.string.zero_time);
        }

        // Three lines: the remaining label, the bold countdown or zero time, then the open
        // caption.
        teaserHolder.timeText.setText(buildLabeledText(this.context.getString(R.string.home_info_remaining), openingString, this.context.getString(R.string.home_info_open)));
    }

    private String formatOpeningTimes(HomeInfo homeInfo)
    {
        Time time = homeInfo.getTimes().get(0);
        // Yields "start-end", each side formatted with DateUtils.timeFormat.
        return DateUtils.timeFormat.format(time.getDateStart())
                .concat("-")
                .concat(DateUtils.timeFormat.format(time.getDateEnd()));
    }

    /**
     * Builds up to three lines: label, then text in bold, then caption. A null or empty label or
     * caption is left out together with its line break. For label "", text "5" and caption
     * "articles", the result is "5\narticles" with only "5" in bold.
     */
    private SpannableStringBuilder buildLabeledText(String label, String text, String caption)
    {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(label))
        {
            result.append(label);
            result.append("\n");
        }

        final int startMainText = result.length();
        result.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from extending into the caption appended after
        // it.
        result.setSpan(new StyleSpan(Typeface.BOLD), startMainText, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(caption))
        {
            result.append("\n");
            result.append(caption);
        }

        return result;
    }

    /**
     * Looks up the card's views once. It is the click listener for the points area, the remembered
     * area and both buttons.
     */
    static class HomeInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView previewText;

        ViewGroup announcementContainer;
        ImageView logo;

        View timeContainer;
        ImageView timerView;
        TextView timeText;
        View timeDivider;

        View pointsContainer;
        TextView voucherPoints;
        TextView levelPoints;

        View rememberContainer;
        TextView rememberText;

        ImageView levelIcon;

        TextView welcomeText;
        TextView openingHoursText;

        View navigationButton;
        View checkInButton;

        ActionListener checkInHandler;
        LoadingView listener;

        public HomeInfoViewHolder(View parent, LoadingView listener, ActionListener checkInHandler, boolean easyToPark)
        {
            super(parent);

            this.listener = listener;
            this.checkInHandler = checkInHandler;

            logo = (ImageView) parent.findViewById(R.id.home_info_logo_iv);
            // SRC_IN with a solid colour keeps only the logo's alpha, so any loaded logo is drawn
            // as a charcoal grey silhouette.
            logo.setColorFilter(new PorterDuffColorFilter(android.support.v4.content.ContextCompat.getColor(parent.getContext(), R.color.charcoal_grey), PorterDuff.Mode.SRC_IN));

            timeContainer = parent.findViewById(R.id.home_info_time_fl);
            timerView = (ImageView) parent.findViewById(R.id.home_info_time_timer);
            timeText = (TextView) parent.findViewById(R.id.home_info_time_tv);
            timeDivider = parent.findViewById(R.id.home_info_time_points_divider);

            pointsContainer = parent.findViewById(R.id.home_info_points_fl);
            pointsContainer.setOnClickListener(this);
            voucherPoints = (TextView) parent.findViewById(R.id.home_info_points_voucher_tv);
            levelPoints = (TextView) parent.findViewById(R.id.home_info_points_level_tv);

            rememberContainer = parent.findViewById(R.id.home_info_remember_fl);
            rememberContainer.setOnClickListener(this);
            rememberText = (TextView) parent.findViewById(R.id.home_info_remember_tv);

            levelIcon = (ImageView) parent.findViewById(R.id.home_info_level_iv);

            welcomeText = (TextView) parent.findViewById(R.id.home_info_welcome_tv);
            openingHoursText = (TextView) parent.findViewById(R.id.home_info_opening_hours_tv);

            navigationButton = parent.findViewById(R.id.home_teaser_navigation_btn);
            // The layout must hold a Button at this id for the cast to succeed; only its text
            // changes.
            if (easyToPark)
            {
                ((Button) navigationButton).setText(R.string.feature_easy_to_park_title);
            }
            navigationButton.setOnClickListener(this);

            checkInButton = parent.findViewById(R.id.home_teaser_checkin_btn);
            checkInButton.setOnClickListener(this);

            announcementContainer = (ViewGroup) parent.findViewById(R.id.home_info_teaser_vg_announcement);
            previewText = (TextView) parent.findViewById(R.id.teaser_preview_tv);
        }

        @Override
        public void onClick(View view)
        {
            // The points area calls showEmptyState, the remembered area calls hideLoading and the
            // navigation button calls showLoading on the LoadingView. The check-in button calls
            // the ActionListener, and any other id does nothing.
            switch (view.getId())
            {
                case R.id.home_info_points_fl:
                    listener.showEmptyState();
                    break;

                case R.id.home_info_remember_fl:
                    listener.hideLoading();
                    break;

                case R.id.home_teaser_navigation_btn:
                    listener.showLoading();
                    break;

                case R.id.home_teaser_checkin_btn:
                    checkInHandler.onAction();
                    break;

                default:
                    break;
            }
        }
    }
}
