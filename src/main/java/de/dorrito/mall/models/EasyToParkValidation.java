/*
 * Holds one validation message per registration form field, read from JSON under the field names,
 * and turns them into a single display string. The seven strings are parcelled and read back in
 * the same fixed order, from first name to email. getError pairs each non-empty message with its
 * localized field label from resources.
 */
package de.dorrito.mall.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import de.dorrito.mall.R;

/**
 * This model holds the per field validation errors for easy to park
 */
public class EasyToParkValidation implements Parcelable{

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("houseNumber")
    private String mHouseNumber;

    @SerializedName("postCode")
    private String mPostCode;

    @SerializedName("city")
    private String mCity;

    @SerializedName("email")
    private String mEmail;

    public static final Creator<EasyToParkValidation> CREATOR = new Creator<EasyToParkValidation>() {
        @Override
        public EasyToParkValidation createFromParcel(Parcel in) {
            return new EasyToParkValidation(in);
        }

        @Override
        public EasyToParkValidation[] newArray(int size) {
            return new EasyToParkValidation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the parcel constructor: first name, last name, street, house number,
     * post code, city, email.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mStreet);
        dest.writeString(mHouseNumber);
        dest.writeString(mPostCode);
        dest.writeString(mCity);
        dest.writeString(mEmail);
    }

    protected EasyToParkValidation(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mStreet = in.readString();
        mHouseNumber = in.readString();
        mPostCode = in.readString();
        mCity = in.readString();
        mEmail = in.readString();
    }

    /**
     * Builds one line per field that has a message, in form order, as label, colon, space and
     * message. For example, with only first name "required" and email "invalid" set, the result is
     * the forename label and ": required", a line break, then the email label and ": invalid".
     * With no messages it returns an empty string.
     */
    public String getError(Context context) {

        StringBuilder errorBuilder = new StringBuilder();

        // TextUtils.isEmpty treats null and "" alike, so fields absent from the JSON add nothing.
        if(!TextUtils.isEmpty(mFirstName)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_forename));
            errorBuilder.append(": ");
            errorBuilder.append(mFirstName);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mLastName)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_surname));
            errorBuilder.append(": ");
            errorBuilder.append(mLastName);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mStreet)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_street));
            errorBuilder.append(": ");
            errorBuilder.append(mStreet);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mHouseNumber)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_street_number));
            errorBuilder.append(": ");
            errorBuilder.append(mHouseNumber);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mPostCode)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_postal_code));
            errorBuilder.append(": ");
            errorBuilder.append(mPostCode);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mCity)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_city));
            errorBuilder.append(": ");
            errorBuilder.append(mCity);
            errorBuilder.append("\n");
        }
        if(!TextUtils.isEmpty(mEmail)) {
            errorBuilder.append(context.getString(R.string.easytopark_register_email));
            errorBuilder.append(": ");
            errorBuilder.append(mEmail);
            errorBuilder.append("\n");
        }

        // drop the trailing line break
        if(errorBuilder.length() > 0) {
            // A non-empty result always ends with the one-character break from its last line, so
            // deleting one character removes just that; the length check skips empty output.
            errorBuilder.delete(errorBuilder.length() - 1, errorBuilder.length());
        }

        return errorBuilder.toString();
    }
}
