/*
 * Holds a registration id read from JSON under "id" and carried as a Parcelable. writeToParcel and
 * the parcel constructor handle that single string and nothing else, so a null id survives the
 * round trip as null and getId returns it unchanged.
 */
package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * This model can hold an easy to park registration
 */
public class EasyToParkRegistration implements Parcelable{

    @SerializedName("id")
    private String mId;

    public static final Creator<EasyToParkRegistration> CREATOR = new Creator<EasyToParkRegistration>() {
        @Override
        public EasyToParkRegistration createFromParcel(Parcel in) {
            return new EasyToParkRegistration(in);
        }

        @Override
        public EasyToParkRegistration[] newArray(int size) {
            return new EasyToParkRegistration[size];
        }
    };

    public String getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
    }

    protected EasyToParkRegistration(Parcel in) {
        mId = in.readString();
    }
}
