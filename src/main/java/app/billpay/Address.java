/*
 * Holds a postal address as eight strings that all start empty. Creator.parse builds one from JSON
 * and accepts alternative key names for the street, the second line and the zip code. The Parcel
 * constructor and writeToParcel move an instance through an Android Parcel, and they must keep one
 * shared field order. Neither parse nor the other field readers fill extra; it is set only by
 * setExtra or read back from a parcel.
 */
package app.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class Address implements Parcelable {
    private String addressLine1;
    private String city;
    private String country;
    private String countryCode;
    private String extra;
    /**
     * Android finds the creator of a Parcelable through a public static field with exactly this
     * name, so it must not be renamed.
     */
    public static final Creator CREATOR = new Creator();
    private String line2;
    private String state;
    private String zipCode;

    public static final class Creator implements Parcelable.Creator<Address> {

        @Override
        public Address createFromParcel(Parcel parcel) {
            return new Address(parcel);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }

        /**
         * optString yields an empty string for a missing key, so absent fields stay empty rather
         * than null; for example {"addressLine1":"1 Main","zip":"12345"} gives addressLine1 "1
         * Main", zipCode "12345" and every other field empty.
         */
        public final Address parse(JSONObject jsonObject) {
            Address addressNew = new Address();
            String optString;
            // has() checks only that the key is present, so when both "street" and "addressLine1"
            // appear, "street" wins and "addressLine1" is ignored.
            if (jsonObject.has("street")) {
                optString = jsonObject.optString("street");
            } else {
                optString = jsonObject.optString("addressLine1");
            }
            addressNew.setAddressLine1(optString);
            if (jsonObject.has("line2")) {
                optString = jsonObject.optString("line2");
            } else {
                optString = jsonObject.optString("addressLine2");
            }
            addressNew.setLine2(optString);
            optString = jsonObject.optString("city");
            addressNew.setCity(optString);
            optString = jsonObject.optString("state");
            addressNew.setState(optString);
            optString = jsonObject.optString("country");
            addressNew.setCountry(optString);
            optString = jsonObject.optString("countryCode");
            addressNew.setCountryCode(optString);
            // Key lookups are case-sensitive: only "zipcode" or "zip" are read, and when both are
            // present "zipcode" is taken.
            if (jsonObject.has("zipcode")) {
                optString = jsonObject.optString("zipcode");
            } else {
                optString = jsonObject.optString("zip");
            }
            addressNew.setZipCode(optString);
            return addressNew;
        }

        private Creator() {
        }
    }

    /**
     * Starting every field as an empty string keeps the getters from returning null, unless a
     * setter later stores null.
     */
    public Address() {
        this.addressLine1 = "";
        this.line2 = "";
        this.city = "";
        this.state = "";
        this.country = "";
        this.zipCode = "";
        this.countryCode = "";
        this.extra = "";
    }

    /**
     * The reads must follow the exact order used in writeToParcel; any read that returns null is
     * replaced with an empty string, so a parcelled address never holds nulls.
     */
    public Address(Parcel parcel) {
        this();
        String addressLine1 = parcel.readString();
        this.addressLine1 = addressLine1 == null ? "" : addressLine1;
        String line2 = parcel.readString();
        this.line2 = line2 == null ? "" : line2;
        String city = parcel.readString();
        this.city = city == null ? "" : city;
        String state = parcel.readString();
        this.state = state == null ? "" : state;
        String country = parcel.readString();
        this.country = country == null ? "" : country;
        String zipCode = parcel.readString();
        this.zipCode = zipCode == null ? "" : zipCode;
        String countryCode = parcel.readString();
        this.countryCode = countryCode == null ? "" : countryCode;
        String extra = parcel.readString();
        this.extra = extra == null ? "" : extra;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    public final void setAddressLine1(String str) {
        this.addressLine1 = str;
    }

    public final void setCity(String str) {
        this.city = str;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final void setCountryCode(String str) {
        this.countryCode = str;
    }

    public final void setExtra(String str) {
        this.extra = str;
    }

    public final void setLine2(String str) {
        this.line2 = str;
    }

    public final void setState(String str) {
        this.state = str;
    }

    public final void setZipCode(String str) {
        this.zipCode = str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.addressLine1);
        parcel.writeString(this.line2);
        parcel.writeString(this.city);
        parcel.writeString(this.state);
        parcel.writeString(this.country);
        parcel.writeString(this.zipCode);
        parcel.writeString(this.countryCode);
        parcel.writeString(this.extra);
    }
}
