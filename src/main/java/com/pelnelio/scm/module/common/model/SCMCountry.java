/*
 * Country choice for an option list: the code serves as option id and the name as title, with no
 * subtitle. Instances travel in parcels through writeToParcel and the parcel constructor, which
 * use the same field order. CREATOR rebuilds them from parcels and also builds lists from a JSON
 * array.
 */
package com.pelnelio.scm.module.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.scm.application.chooser.OptionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country option item, parcelable and parsed from JSON.
 */
public final class SCMCountry extends OptionItem {

    private static final String KEY_COUNTRY_NAME = "countryName";
    private static final String KEY_COUNTRY_CODE = "countryCode";

    private final String countryCode;
    private final String countryName;

    public SCMCountry(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    @Override public String getOptionId() { return countryCode; }
    @Override public String getTitle() { return countryName; }
    @Override public String getSubtitle() { return null; }

    public String getCountryCode() { return countryCode; }
    public String getCountryName() { return countryName; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(countryCode);
        parcel.writeString(countryName);
    }

    public SCMCountry(Parcel parcel) {
        // Reads follow the write order, code then name. A null read becomes an empty string, so
        // parceled copies never hold null fields.
        String code = parcel.readString();
        String name = parcel.readString();
        this.countryCode = code != null ? code : "";
        this.countryName = name != null ? name : "";
    }

    public static final class CountryCreator implements Parcelable.Creator<SCMCountry> {
        private CountryCreator() {
        }

        @Override public SCMCountry createFromParcel(Parcel parcel) {
            return new SCMCountry(parcel);
        }
        @Override public SCMCountry[] newArray(int size) { return new SCMCountry[size]; }

        /**
         * Keeps only elements that are JSON objects with both keys, in array order. For example,
         * [{"countryCode":"A","countryName":"B"}, 5, {"countryCode":"C"}] returns one country,
         * because 5 is not an object and the third element lacks a name. Some element text can
         * make nextValue throw JSONException, which ends the whole parse.
         */
        public ArrayList<SCMCountry> parseList(JSONArray jsonArray) throws JSONException {
            ArrayList<SCMCountry> countryArrayList = new ArrayList<>();
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                String rawString = jsonArray.optString(index);
                if (new org.json.JSONTokener(rawString).nextValue() instanceof JSONObject) {
                    JSONObject countryJSONObject = jsonArray.getJSONObject(index);
                    if (countryJSONObject.has(KEY_COUNTRY_CODE) && countryJSONObject.has(KEY_COUNTRY_NAME)) {
                        countryArrayList.add(new SCMCountry(
                                countryJSONObject.optString(KEY_COUNTRY_CODE),
                                countryJSONObject.optString(KEY_COUNTRY_NAME)));
                    }
                }
            }
            return countryArrayList;
        }
    }

    public static final CountryCreator CREATOR = new CountryCreator();
}
