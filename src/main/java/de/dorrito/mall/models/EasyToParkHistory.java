/*
 * Holds a current balance with its currency and a list of transactions, filled by Gson through the
 * serialized names and passed between components as a Parcelable. The history parcels its balance
 * and currency, then hands the list to Parcel's typed list support, which calls each Transaction's
 * own writeToParcel. Reading uses Transaction.CREATOR in the same order. Transactions also carry a
 * display flag for hiding their divider, which travels neither through the serialized names nor
 * through the parcel.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.viewmodels.ViewItem;

import java.util.Date;
import java.util.List;

/**
 * This model can hold an easy to park history
 */
public class EasyToParkHistory implements Parcelable{

    @SerializedName("current_balance")
    private double mCurrentBalance;
    @SerializedName("current_balance_currency")
    private String mCurrentBalanceCurrency;
    @SerializedName("transactions")
    private List<Transaction> mTransactions;

    public static final Creator<EasyToParkHistory> CREATOR = new Creator<EasyToParkHistory>() {
        @Override
        public EasyToParkHistory createFromParcel(Parcel in) {
            return new EasyToParkHistory(in);
        }

        @Override
        public EasyToParkHistory[] newArray(int size) {
            return new EasyToParkHistory[size];
        }
    };

    public double getCurrentBalance() {
        return mCurrentBalance;
    }

    public String getCurrentBalanceCurrency() {
        return mCurrentBalanceCurrency;
    }

    public List<Transaction> getTransactions() {
        return mTransactions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mCurrentBalance);
        dest.writeString(mCurrentBalanceCurrency);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null, so an absent list survives the round trip as null rather than as an empty list.
        dest.writeTypedList(mTransactions);
    }

    /**
     * Must read in the order writeToParcel writes: balance, currency, then the transaction list.
     */
    protected EasyToParkHistory(Parcel in) {
        mCurrentBalance = in.readDouble();
        mCurrentBalanceCurrency = in.readString();
        mTransactions = in.createTypedArrayList(Transaction.CREATOR);
    }

    /**
     * Model to hold a transaction entry on the easy to park history
     */
    public static class Transaction extends ViewItem {

        @SerializedName("start")
        private Date mDateStart;
        @SerializedName("end")
        private Date mDateEnd;
        @SerializedName("duration_minutes")
        private int mDuration;
        @SerializedName("amount")
        private double mAmount;
        @SerializedName("amount_currency")
        private String mAmountCurrency;

        /**
         * Has no serialized name and is not parcelled, so a transaction read from a parcel always
         * has it false, whatever it was before.
         */
        private boolean mHideDivider;

        /**
         * Constructor
         *
         * @param dateStart        the date when it was started
         * @param dateEnd          the date the transaction ended
         * @param duration         the duration in minutes
         * @param amount           the amount of money used
         * @param amountCurrency the currency
         * @param hideDivider      flag to hide the divider for this item
         */
        public Transaction(Date dateStart, Date dateEnd, int duration, double amount, String amountCurrency, boolean hideDivider) {
            mDateStart = dateStart;
            mDateEnd = dateEnd;
            mDuration = duration;
            mAmount = amount;
            mAmountCurrency = amountCurrency;
            mHideDivider = hideDivider;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null date is written as 0, and the parcel constructor turns 0 back into null, so a
            // date of exactly the epoch also comes back null.
            dest.writeLong(mDateStart != null ? mDateStart.getTime() : 0);
            dest.writeLong(mDateEnd != null ? mDateEnd.getTime() : 0);
            dest.writeInt(mDuration);
            dest.writeDouble(mAmount);
            dest.writeString(mAmountCurrency);
        }

        public Date getDateStart() {
            return mDateStart;
        }

        public Date getDateEnd() {
            return mDateEnd;
        }

        public int getDuration() {
            return mDuration;
        }

        public double getAmount() {
            return mAmount;
        }

        public String getAmountCurrency() {
            return mAmountCurrency;
        }

        public boolean isHideDivider() {
            return mHideDivider;
        }

        public void setHideDivider(boolean hideDivider) {
            this.mHideDivider = hideDivider;
        }

        /**
         * Reads start, end, duration, amount and currency in the order writeToParcel writes them;
         * the divider flag is not in the parcel and keeps its default of false.
         */
        protected Transaction(Parcel in) {
            long dateTime = in.readLong();
            mDateStart = dateTime != 0 ? new Date(dateTime) : null;
            dateTime = in.readLong();
            mDateEnd = dateTime != 0 ? new Date(dateTime) : null;
            mDuration = in.readInt();
            mAmount = in.readDouble();
            mAmountCurrency = in.readString();
        }

        public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
            @Override
            public Transaction createFromParcel(Parcel in) {
                return new Transaction(in);
            }

            @Override
            public Transaction[] newArray(int size) {
                return new Transaction[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
