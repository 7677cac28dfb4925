/*
 * Holds the error message of a failed registration, read from JSON under "error" and carried as a
 * Parcelable. writeToParcel and the parcel constructor move that one string, so a null message
 * comes back as null. getError returns it unchanged, with no formatting or resource lookup, unlike
 * the per-field validation model.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This model holds the error of an easy to park registration
 */
public class EasyToParkRegistrationError implements Parcelable{

    @SerializedName("error")
    private String mError;

    public static final Creator<EasyToParkRegistrationError> CREATOR = new Creator<EasyToParkRegistrationError>() {
        @Override
        public EasyToParkRegistrationError createFromParcel(Parcel in) {
            return new EasyToParkRegistrationError(in);
        }

        @Override
        public EasyToParkRegistrationError[] newArray(int size) {
            return new EasyToParkRegistrationError[size];
        }
    };

    public String getError() {
        return mError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mError);
    }

    protected EasyToParkRegistrationError(Parcel in) {
        mError = in.readString();
    }
}
