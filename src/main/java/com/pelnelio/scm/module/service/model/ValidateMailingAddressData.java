/*
 * Holds one mailing address as fourteen string parts plus a checked flag, built from a JSON object
 * by the Factory held in Companion; the static create, newInstance and fromSharedPrefs all end in
 * Factory.create. Create reads the parts in a fixed order because two defaults depend on earlier
 * ones: countryCode falls back to country, and description falls back to the address formatted
 * from the other parts. getAddressLine and formatFullAddress join the parts for display and skip
 * empty ones. Every String setter turns null into an empty string, and the mail* accessors read
 * and write the same fields under the form's names.
 */
package com.pelnelio.scm.module.service.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A mailing address: one candidate returned by the address validation, or the address the user typed
 * (the form side names the same parts mail*). Parts are never null.
 */
public final class ValidateMailingAddressData implements Serializable {
    /**
     * The single Factory instance that the static create, newInstance and fromSharedPrefs all
     * delegate to.
     */
    public static final Factory Companion = new Factory();
    /**
     * Every part starts as an empty string, so an address built from null JSON still formats to an
     * empty string instead of failing.
     */
    private String addressType = "", houseNumber = "", street = "", apartmentNumber = "", city = "", region = "", postalCode = "",
            country = "", countryCode = "", poBox = "", selectedLine = "", description = "", rangeLow = "", rangeHigh = "";
    /**
     * Not read from JSON; only setChecked changes it, so each new address starts unchecked.
     */
    private boolean checked;

    public static final class Factory {
        /** Reads the parts of a validation result; a null object gives an empty address. */
        public ValidateMailingAddressData create(JSONObject json) {
            ValidateMailingAddressData d = new ValidateMailingAddressData();
            // With no object, every part stays empty and description is never computed.
            if (json == null) return d;
            // optString with one argument gives an empty string for a missing key, so parts stay
            // non-null.
            d.addressType = json.optString("addressType");
            d.houseNumber = json.optString("houseNumber");
            d.street = json.optString("street");
            d.apartmentNumber = json.optString("apartmentNumber");
            d.city = json.optString("city");
            d.region = json.optString("region");
            d.postalCode = json.optString("postalCode");
            d.country = json.optString("country");
            // Must run after country is read: with no "countryCode" key, a country of "US" also
            // becomes the code "US".
            d.countryCode = json.optString("countryCode", d.country);
            d.poBox = json.optString("poBox");
            d.selectedLine = json.optString("selectedLine");
            d.rangeLow = json.optString("rangeLow");
            d.rangeHigh = json.optString("rangeHigh");
            // Must stay last, because formatFullAddress reads every other part; with no
            // "description" key it becomes, for example, "12 Main St, Reno, NV 89501, US".
            d.description = json.optString("description", d.formatFullAddress());
            return d;
        }
    }

    public static ValidateMailingAddressData create(JSONObject json) {
        return Companion.create(json);
    }

    public static ValidateMailingAddressData newInstance(JSONObject json) {
        return Companion.create(json);
    }

    /** The address saved as JSON text (null or unreadable text gives an empty address). */
    public static ValidateMailingAddressData fromSharedPrefs(String saved) {
        try {
            // Null text goes through the same path as a null object and gives an empty address.
            return Companion.create(saved == null ? null : new JSONObject(saved));
        } catch (JSONException e) {
            // Text that is not a JSON object gives an empty address instead of passing the
            // exception on.
            return Companion.create(null);
        }
    }

    /** House number and street, e.g. "12 Main St". */
    public String getAddressLine() {
        // Trim drops the joining space when one side is empty: house number "" and street "Main
        // St" give "Main St".
        return (houseNumber + " " + street).trim();
    }

    /** "12 Main St, Apt 4, Springfield, NV 89101, US" without the empty parts; a PO box replaces the street. */
    public String formatFullAddress() {
        // A non-blank PO box, trimmed, replaces house number and street entirely: poBox " 77 "
        // gives "PO Box 77".
        StringBuilder b = new StringBuilder(poBox.trim().isEmpty() ? getAddressLine() : "PO Box " + poBox.trim());
        // Region and postal code form one part joined by a space, so "NV" and "89101" give "NV
        // 89101", and either one alone gives no stray space.
        for (String part : new String[]{apartmentNumber, city, (region + " " + postalCode).trim(), country}) {
            // The separator is added only when text is already present, so an address with no
            // street line starts directly with the apartment or city, as in "Reno, NV".
            if (!part.trim().isEmpty()) b.append(b.length() > 0 ? ", " : "").append(part.trim());
        }
        return b.toString();
    }

    public String getFormattedAddress() {
        return formatFullAddress();
    }

    public String getAddressType() { return addressType; }
    public void setAddressType(String v) { addressType = v == null ? "" : v; }
    public String getHouseNumber() { return houseNumber; }
    public void setHouseNumber(String v) { houseNumber = v == null ? "" : v; }
    public String getStreet() { return street; }
    public void setStreet(String v) { street = v == null ? "" : v; }
    public String getApartmentNumber() { return apartmentNumber; }
    public void setApartmentNumber(String v) { apartmentNumber = v == null ? "" : v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v == null ? "" : v; }
    public String getRegion() { return region; }
    public void setRegion(String v) { region = v == null ? "" : v; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String v) { postalCode = v == null ? "" : v; }
    public String getCountry() { return country; }
    public void setCountry(String v) { country = v == null ? "" : v; }
    /**
     * No setter: the code is fixed when the address is created.
     */
    public String getCountryCode() { return countryCode; }
    public String getPoBox() { return poBox; }
    public void setPoBox(String v) { poBox = v == null ? "" : v; }
    public String getSelectedLine() { return selectedLine; }
    public void setSelectedLine(String v) { selectedLine = v == null ? "" : v; }
    /**
     * Fixed when the address is created; later setter calls do not change it, while
     * getFormattedAddress reflects them.
     */
    public String getDescription() { return description; }
    /** Street-number range of a candidate that covers a whole block (the user then enters the number). */
    public String getRangeLow() { return rangeLow; }
    /**
     * Like rangeLow, set only from JSON and has no setter.
     */
    public String getRangeHigh() { return rangeHigh; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean v) { checked = v; }

    // The form's names for the same parts.
    public String getMailAddressType() { return addressType; }
    /**
     * Goes through setAddressType, so null still becomes an empty string; the other mail setters
     * work the same way.
     */
    public void setMailAddressType(String v) { setAddressType(v); }
    public String getMailHouseNumber() { return houseNumber; }
    public void setMailHouseNumber(String v) { setHouseNumber(v); }
    public String getMailStreetLine1() { return street; }
    public void setMailStreetLine1(String v) { setStreet(v); }
    /**
     * The form's second street line is stored as the apartment number.
     */
    public String getMailStreetLine2() { return apartmentNumber; }
    public void setMailStreetLine2(String v) { setApartmentNumber(v); }
    public String getMailCity() { return city; }
    public void setMailCity(String v) { setCity(v); }
    public String getMailState() { return region; }
    public void setMailState(String v) { setRegion(v); }
    public String getMailPostalCode() { return postalCode; }
    public void setMailPostalCode(String v) { setPostalCode(v); }
    public String getMailCountry() { return country; }
    public void setMailCountry(String v) { setCountry(v); }
    public String getMailPOBox() { return poBox; }
    public void setMailPOBox(String v) { setPoBox(v); }
}
