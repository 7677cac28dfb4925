/*
 * Renders history transaction items as rows with an amount, a start-date-and-duration line and a
 * start/end time line. onBindViewHolder builds each label through private helpers that turn a
 * currency code into a locale symbol, minutes into hour and minute text, a start date into today,
 * yesterday or a formatted date, and a Date into a local time. A label whose date inputs are null
 * is hidden rather than left with old content. The divider is hidden when the transaction's
 * isHideDivider flag is set.
 */
package de.dorrito.mall.adapters2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import de.obvovan.log.CellLog;
import de.dorrito.mall.R;
import de.dorrito.mall.models.EasyToParkHistory;
import de.dorrito.mall.util.DateUtils;
import de.dorrito.mall.viewmodels.ViewItem;

import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TransactionDelegate extends AbsAdapterDelegate<List<ViewItem>> {

    private final Context context;
    private final LayoutInflater inflater;

    public TransactionDelegate(Context context, int viewTypeNumber) {
        super(viewTypeNumber);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public boolean isForViewType(@NonNull List<ViewItem> items, int position) {
        ViewItem viewItem = items.get(position);
        return viewItem instanceof EasyToParkHistory.Transaction;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View transactionView = inflater.inflate(R.layout.transaction, parent, false);
        return new TransactionViewHolder(transactionView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<ViewItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        TransactionViewHolder transactionViewHolder = (TransactionViewHolder) holder;
        EasyToParkHistory.Transaction transaction = (EasyToParkHistory.Transaction) items.get(position);
        // fill amount label
        String amountText = null;
        // If formatting throws IllegalFormatException, the error is logged and amountText stays
        // null, which the setText below turns into an empty label.
        try {
            String currency = formatCurrency(transaction.getAmountCurrency());
            // Uses the configuration locale, so the decimal separator follows the device. For
            // example, 3.5 with code EUR in a German locale gives "3,50 €".
            amountText = String.format(context.getResources().getConfiguration().locale, "%.2f", transaction.getAmount()) + " " + currency;
        } catch (IllegalFormatException e) {
            CellLog.logError("Error while formatting transaction price (" + transaction.getAmount() + ") to two decimals", e);
        }
        transactionViewHolder.amountText.setText(TextUtils.isEmpty(amountText) ? "" : amountText);
        // fill duration label
        String duration = formatDuration(transaction.getDuration());
        String date = formatDate(transaction.getDateStart());
        // Hidden first, so a recycled row that showed a duration for an earlier item does not keep
        // it when this item has no start date.
        transactionViewHolder.durationText.setVisibility(View.GONE);
        if (date != null) {
            String durationString = context.getString(R.string.easytopark_dashboard_duration, date, duration);
            transactionViewHolder.durationText.setText(durationString);
            transactionViewHolder.durationText.setVisibility(View.VISIBLE);
        }
        // fill time label
        String start = formatTime(transaction.getDateStart());
        String end = formatTime(transaction.getDateEnd());
        // Likewise hidden unless both the start time and the end time are present.
        transactionViewHolder.timeText.setVisibility(View.GONE);
        if (start != null && end != null) {
            String timeString = context.getString(R.string.easytopark_dashboard_time, start, end);
            transactionViewHolder.timeText.setText(timeString);
            transactionViewHolder.timeText.setVisibility(View.VISIBLE);
        }
        // set divider visibility
        transactionViewHolder.divider.setVisibility(transaction.isHideDivider() ? View.GONE : View.VISIBLE);
    }

    /**
     * build human readable duration text
     * @param minutes in minutes
     * @return duration as human readable string
     */
    private String formatDuration(int minutes) {
        StringBuilder buffer = new StringBuilder();
        // For example, 135 minutes gives h = 2 and m = 15; 45 minutes gives h = 0, so only the
        // minute string is appended.
        int h = (int) (minutes / TimeUnit.HOURS.toMinutes(1));
        int m = (int) (minutes % TimeUnit.HOURS.toMinutes(1));
        if (h > 0) {
            String hourStr = context.getString(R.string.easytopark_dashboard_hour, String.valueOf(h));
            buffer.append(hourStr);
        }
        // The minute part is always appended, even when m is 0; 120 minutes yields the hour string
        // followed by the minute string for 0.
        String minuteStr = context.getString(R.string.easytopark_dashboard_min, String.valueOf(m));
        buffer.append(minuteStr);
        return buffer.toString();
    }

    /**
     * build human readable date text
     * @param date start date
     * @return formatted relative date string (today, yesterday or formatted date)
     */
    private String formatDate(Date date) {
        if (date != null) {
            // Compared with the current moment first; for the yesterday check, the same calendar
            // is moved back one day.
            Calendar calendar = Calendar.getInstance();
            if (DateUtils.isSameDay(calendar.getTime(), date)) {
                return context.getString(R.string.easytopark_dashboard_today);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                if (DateUtils.isSameDay(calendar.getTime(), date)) {
                    return context.getString(R.string.easytopark_dashboard_yesterday);
                } else {
                    // Dates before yesterday, and any date after today, fall through to
                    // DateUtils.dateFormat.
                    return DateUtils.dateFormat.format(date);
                }
            }
        }
        return null;
    }

    /**
     * build human readable time (start/end) text
     * @param date start/end date
     * @return formatted time string
     */
    private String formatTime(Date date) {
        if (date != null) {
            // Converted through epoch milliseconds to a LocalDateTime in the system default zone,
            // so the time shown follows the device's time zone.
            org.threeten.bp.Instant dateTime = org.threeten.bp.Instant.ofEpochMilli(date.getTime());
            return DateUtils.timeFormat.format(org.threeten.bp.LocalDateTime.ofInstant(dateTime, org.threeten.bp.ZoneId.systemDefault()));
        }
        return null;
    }

    /**
     * convenient method to convert currency code to currency symbol
     * @param currencyCode 3-letter currency code
     * @return currency symbol (code if symbol not exists)
     */
    private String formatCurrency(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            // set default fallback
            currencyCode = "EUR";
        }
        try {
            // Currency.getInstance throws IllegalArgumentException for a code it does not know;
            // the catch then falls through to returning the raw code.
            Currency currency = Currency.getInstance(currencyCode);
            if (currency != null) {
                // The symbol is looked up for the configuration locale, the same locale used for
                // the amount.
                return currency.getSymbol(context.getResources().getConfiguration().locale);
            }
        } catch (IllegalArgumentException e) {
            // code below will return currencyCode
            CellLog.logError("Exception while reading currency instance for currency code: " + currencyCode, e);
        }
        return currencyCode;
    }

    static class TransactionViewHolder extends RecyclerView.ViewHolder {
        View divider;
        TextView amountText;
        TextView durationText;
        TextView timeText;

        public TransactionViewHolder(View v) {
            super(v);
            divider = v.findViewById(R.id.transaction_v_divider);
            amountText = (TextView) v.findViewById(R.id.transaction_tv_amount);
            durationText = (TextView) v.findViewById(R.id.transaction_tv_duration);
            timeText = (TextView) v.findViewById(R.id.transaction_tv_time);
        }
    }


}
