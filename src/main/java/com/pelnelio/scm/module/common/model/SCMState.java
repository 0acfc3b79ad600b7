/*
 * State choice for an option list: the state code is the option id and the state name the title,
 * and the owning country code is kept alongside. Value equality, hashing and toString cover all
 * three fields. Parceling writes and reads code, name, then country in that order. CREATOR also
 * parses lists from a JSON array.
 */
package com.pelnelio.scm.module.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnelio.scm.application.chooser.OptionItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State option item, parcelable and parsed from JSON.
 */
public final class SCMState extends OptionItem {

    private static final String KEY_STATE_CODE = "stateCode";
    private static final String KEY_STATE_NAME = "stateName";
    private static final String KEY_COUNTRY_CODE = "countryCode";

    private final String stateCode;
    private final String stateName;
    private final String countryCode;

    public SCMState(String stateCode, String stateName, String countryCode) {
        this.stateCode = stateCode;
        this.stateName = stateName;
        this.countryCode = countryCode;
    }

    @Override public String getOptionId() { return stateCode; }
    @Override public String getTitle() { return stateName; }
    @Override public String getSubtitle() { return null; }

    public String getStateCode() { return stateCode; }
    public String getStateName() { return stateName; }
    public String getCountryCode() { return countryCode; }

    @Override public int describeContents() { return 0; }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SCMState)) return false;
        SCMState otherState = (SCMState) other;
        // Null-safe field comparison, so two states with the same three values are equal even when
        // built separately or read from a parcel.
        if (!Objects.equals(this.stateCode, otherState.stateCode)) return false;
        if (!Objects.equals(this.stateName, otherState.stateName)) return false;
        if (!Objects.equals(this.countryCode, otherState.countryCode)) return false;
        return true;
    }

    @Override public int hashCode() {
        // Dereferences every field, so it needs all three non-null; the parcel constructor and
        // parseList never produce null. For ("A", "B", "C") the string hashes 65, 66 and 67 give
        // 65*31+66 = 2081, then 2081*31+67 = 64578.
        int result = stateCode.hashCode();
        result = 31 * result + stateName.hashCode();
        result = 31 * result + countryCode.hashCode();
        return result;
    }

    @Override public String toString() {
        return "SCMState(stateCode=" + stateCode +
                ", stateName=" + stateName +
                ", countryCode=" + countryCode + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(stateCode);
        parcel.writeString(stateName);
        parcel.writeString(countryCode);
    }

    public SCMState(Parcel parcel) {
        // Order must match writeToParcel: code, name, country. Any null read becomes an empty
        // string.
        String code = parcel.readString();
        String name = parcel.readString();
        String country = parcel.readString();
        this.stateCode = code != null ? code : "";
        this.stateName = name != null ? name : "";
        this.countryCode = country != null ? country : "";
    }

    public static final class StateCreator implements Parcelable.Creator<SCMState> {
        private StateCreator() {
        }

        @Override public SCMState createFromParcel(Parcel parcel) {
            return new SCMState(parcel);
        }
        @Override public SCMState[] newArray(int size) { return new SCMState[size]; }

        /**
         * Keeps elements that are objects with both stateCode and stateName, and skips non-object
         * elements. countryCode is optional: optString turns a missing one into an empty string,
         * so {"stateCode":"S","stateName":"T"} yields a state with country code "".
         */
        public ArrayList<SCMState> parseList(JSONArray jsonArray) throws JSONException {
            ArrayList<SCMState> stateArrayList = new ArrayList<>();
            int length = jsonArray.length();
            for (int index = 0; index < length; index++) {
                String rawString = jsonArray.optString(index);
                if (new org.json.JSONTokener(rawString).nextValue() instanceof JSONObject) {
                    JSONObject stateJSONObject = jsonArray.getJSONObject(index);
                    if (stateJSONObject.has(KEY_STATE_CODE) && stateJSONObject.has(KEY_STATE_NAME)) {
                        stateArrayList.add(new SCMState(
                                stateJSONObject.optString(KEY_STATE_CODE),
                                stateJSONObject.optString(KEY_STATE_NAME),
                                stateJSONObject.optString(KEY_COUNTRY_CODE)));
                    }
                }
            }
            return stateArrayList;
        }
    }

    public static final StateCreator CREATOR = new StateCreator();
}
