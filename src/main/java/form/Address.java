/*
 * Holds one account's contact and location details, filled mostly by Factory.parse from a JSON
 * object and read through getters and their alias names. The string setters reject null through
 * Intrinsics, so each of those fields starts as "" and holds text only; unit and premiseType are
 * set without that check. Several alias accessors (customer number, user id, message, state, zip
 * code, email address) read or write the same fields as the main accessors, so a write through one
 * name shows up through the other. toString builds a one-line postal form from house number,
 * street, city, region and postal code, tidying the separators that empty parts leave behind.
 */
package form;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.text.StringsKt;

public final class Address {
    /**
     * Shared parser instance; fromJson delegates to it.
     */
    public static final Factory factory = new Factory(null);

    private String accessToken;

    private String accountNumber;
    private boolean isAccountRegistered;
    private boolean isCoApplicant;
    private boolean isEnterprise;

    /**
     * Backing value for getBpNumber and also for getCustomerNumber, getUserId and getMessage;
     * setCustomerNumber writes here too.
     */
    private String bpNumber = "";

    private String houseNumber = "";

    private String street = "";

    private String city = "";

    private String region = "";

    private String country = "";

    private String postalCode = "";

    private String primaryPhone = "";

    private String secondaryPhone = "";

    private String primaryEmail = "";

    private String premiseNumber = "";

    /**
     * accountNumber and accessToken have no initializer, so the constructor sets them to "" to
     * keep every string getter non-null on a fresh instance.
     */
    public Address() {
        String str = "";
        this.accountNumber = str;
        this.accessToken = str;
    }

    public final void setPrimaryEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primaryEmail = str;
    }

    public final String getPrimaryPhone() {
        return this.primaryPhone;
    }

    public final void setPrimaryPhone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primaryPhone = str;
    }

    public final void setRegion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.region = str;
    }

    public final String getSecondaryPhone() {
        return this.secondaryPhone;
    }

    public final void setSecondaryPhone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondaryPhone = str;
    }

    public final void setStreet(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.street = str;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getBpNumber() {
        return this.bpNumber;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getHouseNumber() {
        return this.houseNumber;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getPremiseNumber() {
        return this.premiseNumber;
    }

    public final String getPrimaryEmail() {
        return this.primaryEmail;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getStreet() {
        return this.street;
    }

    /**
     * Returns the same value as getBpNumber and getCustomerNumber.
     */
    public final String getUserId() { return getBpNumber(); }

    public final boolean isVerified() { return isCoApplicant(); }

    public final boolean isAccountRegistered() {
        return this.isAccountRegistered;
    }

    public final boolean isCoApplicant() {
        return this.isCoApplicant;
    }

    public final void setAccessToken(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accessToken = str;
    }

    public final void setAccountRegistered(boolean accountRegistered) {
        this.isAccountRegistered = accountRegistered;
    }

    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    public final void setBpNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.bpNumber = str;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setCoApplicant(boolean coApplicant) {
        this.isCoApplicant = coApplicant;
    }

    public final void setCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.country = str;
    }

    public final void setEnterprise(boolean enterprise) {
        this.isEnterprise = enterprise;
    }

    public final void setHouseNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.houseNumber = str;
    }

    public final void setPostalCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.postalCode = str;
    }

    public final void setPremiseNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.premiseNumber = str;
    }

    @Override
    public String toString() {
        // Joins the parts as "house street, city, region postal", then replaces every ", ," with
        // ",", every " ," with "," and every double space with one. Example: house "12", street
        // "Main St", city "", region "CA", postal "90210" gives "12 Main St, , CA 90210", and the
        // first pass turns it into "12 Main St, CA 90210". Each replace is case-sensitive and
        // covers all occurrences, not only the first.
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(this.houseNumber + " " + this.street + ", " + this.city + ", " + this.region + " " + this.postalCode, ", ,", ",", false), ", ,", ",", false), " ,", ",", false), "  ", " ", false);
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored; it gives the static factory field a public constructor
         * to call while the no-argument one stays private.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Reads each field by key with optString, so a missing key leaves that field as "" rather
         * than failing. A null jsonObject is rejected by the parameter check. unit, premiseType,
         * selected and status are not read here and keep their defaults.
         */
        public final Address parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Address address = new Address();
            String accountNumber = jsonObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "jsonObject.optString(\"accountNumber\")");
            address.setAccountNumber(accountNumber);
            String bpNumber = jsonObject.optString("bpNumber");
            Intrinsics.checkNotNullExpressionValue(bpNumber, "jsonObject.optString(\"bpNumber\")");
            address.setBpNumber(bpNumber);
            String houseNumber = jsonObject.optString("houseNumber");
            Intrinsics.checkNotNullExpressionValue(houseNumber, "jsonObject.optString(\"houseNumber\")");
            address.setHouseNumber(houseNumber);
            String street = jsonObject.optString("street");
            Intrinsics.checkNotNullExpressionValue(street, "jsonObject.optString(\"street\")");
            address.setStreet(street);
            String city = jsonObject.optString("city");
            Intrinsics.checkNotNullExpressionValue(city, "jsonObject.optString(\"city\")");
            address.setCity(city);
            String region = jsonObject.optString("region");
            Intrinsics.checkNotNullExpressionValue(region, "jsonObject.optString(\"region\")");
            address.setRegion(region);
            String country = jsonObject.optString("country");
            Intrinsics.checkNotNullExpressionValue(country, "jsonObject.optString(\"country\")");
            address.setCountry(country);
            String postalCode = jsonObject.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(postalCode, "jsonObject.optString(\"postalCode\")");
            address.setPostalCode(postalCode);
            String primaryPhone = jsonObject.optString("primaryPhone");
            Intrinsics.checkNotNullExpressionValue(primaryPhone, "jsonObject.optString(\"primaryPhone\")");
            address.setPrimaryPhone(primaryPhone);
            String secondaryPhone = jsonObject.optString("secondaryPhone");
            Intrinsics.checkNotNullExpressionValue(secondaryPhone, "jsonObject.optString(\"secondaryPhone\")");
            address.setSecondaryPhone(secondaryPhone);
            String primaryEmail = jsonObject.optString("primaryEmail");
            Intrinsics.checkNotNullExpressionValue(primaryEmail, "jsonObject.optString(\"primaryEmail\")");
            address.setPrimaryEmail(primaryEmail);
            String premiseNumber = jsonObject.optString("premiseNumber");
            Intrinsics.checkNotNullExpressionValue(premiseNumber, "jsonObject.optString(\"premiseNumber\")");
            address.setPremiseNumber(premiseNumber);
            // Unlike the other strings, the access token goes through ViewUtilsKt.trimOrEmpty
            // before it is stored.
            String accessToken = jsonObject.optString("accessToken");
            address.setAccessToken(ViewUtilsKt.trimOrEmpty(accessToken));
            // Registered only when the value is exactly "Y"; "y", "yes" or a missing key all give
            // false.
            address.setAccountRegistered(Intrinsics.areEqual(jsonObject.optString("isAccountRegistered"), "Y"));
            // optBoolean gives false when the key is missing or the value cannot be read as a
            // boolean.
            address.setEnterprise(jsonObject.optBoolean("isEnterprise"));
            address.setCoApplicant(jsonObject.optBoolean("isCoApplicant"));
            return address;
        }
    }

    // The stop-service screen fills an Address from a stored service account.
    private String premiseType = "";
    private String unit = "";
    private boolean selected;
    /**
     * Starts at -1 and changes only through setStatus; parse never sets it.
     */
    private int status = -1;

    /**
     * Same as factory.parse, so a null argument is rejected in the same way.
     */
    public static Address fromJson(JSONObject jsonObject) { return factory.parse(jsonObject); }
    public final String getCustomerNumber() { return getBpNumber(); }
    /** What an account look-up passes on to its screens: the customer number. */
    public final String getMessage() { return getBpNumber(); }
    /**
     * Writes bpNumber, so getUserId, getMessage and getCustomerNumber all return the new value.
     */
    public final void setCustomerNumber(String str) { setBpNumber(str); }
    public final String getEmailAddress() { return getPrimaryEmail(); }
    public final void setEmailAddress(String str) { setPrimaryEmail(str); }
    public final String getZipCode() { return getPostalCode(); }
    public final void setZipCode(String str) { setPostalCode(str); }
    /**
     * getState and setState are the region under another name and share its field with getRegion
     * and setRegion.
     */
    public final String getState() { return getRegion(); }
    /** The street line, as toString starts it: house number and street. */
    public final String getAddress1() { return (houseNumber + " " + street).trim(); }
    /**
     * Writes region, which toString places between city and postal code.
     */
    public final void setState(String str) { setRegion(str); }
    public final String getUnit() { return unit; }
    /**
     * Set without a null check, unlike the string setters above, so unit can hold null.
     */
    public final void setUnit(String str) { unit = str; }
    public final String getPremiseType() { return premiseType; }
    public final void setPremiseType(String str) { premiseType = str; }
    public final boolean isSelected() { return selected; }
    public final void setSelected(boolean value) { selected = value; }
    public final int getStatus() { return status; }
    public final void setStatus(int value) { status = value; }
}
