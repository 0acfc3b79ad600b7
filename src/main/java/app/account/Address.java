/*
 * Holds a customer address parsed from JSON. Companion.fromJson creates an empty Address, copies
 * eighteen string keys into fields with optString, and derives two boolean flags by comparing a
 * key with a fixed marker letter. Nothing is validated: a missing or unexpected key leaves the
 * field at an empty string or false, while a null JSONObject is rejected up front.
 */
package app.account;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Address details parsed from JSON.
 */
public final class Address {
    /**
     * Shared instance that exposes fromJson.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * All string fields start empty and their setters reject null, so each string getter returns a
     * non-null value even for an Address that never went through fromJson.
     */
    private String accountNumber = "";
    private String customerNumber = "";
    private String addressNumber = "";
    private String houseNumber = "";
    private String accountNumberAlt = "";
    private String city = "";
    private String country = "";
    private String region = "";
    private String postalCode = "";
    private String type = "";
    private String poBox = "";
    private String apartmentNumber = "";
    private String adId = "";
    private String nameOrg1 = "";
    private String timeZone = "";
    private String email = "";
    private String primaryPhone = "";
    private String secondaryPhone = "";
    /**
     * Both flags default to false; fromJson sets each one true only on an exact marker match.
     */
    private boolean bfsEligible;
    private boolean bfs;

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final boolean isBfsEligible() {
        return this.bfsEligible;
    }

    public final boolean isBfs() {
        return this.bfs;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCustomerNumber() {
        return this.customerNumber;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPostalCode() {
        return this.postalCode;
    }

    public final String getRegion() {
        return this.region;
    }

    public final String getAccountNumberAlt() {
        return this.accountNumberAlt;
    }

    /**
     * Setters of this kind throw a NullPointerException when given null, before assigning, so the
     * field keeps its old value in that case.
     */
    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    public final void setAccountNumberAlt(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumberAlt = str;
    }

    public final void setAdId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.adId = str;
    }

    public final void setAddressNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.addressNumber = str;
    }

    public final void setApartmentNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.apartmentNumber = str;
    }

    public final void setBfsEligible(boolean z) {
        this.bfsEligible = z;
    }

    public final void setBfs(boolean z) {
        this.bfs = z;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.country = str;
    }

    public final void setCustomerNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.customerNumber = str;
    }

    public final void setEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    public final void setHouseNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.houseNumber = str;
    }

    public final void setNameOrg1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.nameOrg1 = str;
    }

    public final void setPoBox(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.poBox = str;
    }

    public final void setPostalCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.postalCode = str;
    }

    public final void setPrimaryPhone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.primaryPhone = str;
    }

    public final void setRegion(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.region = str;
    }

    public final void setSecondaryPhone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondaryPhone = str;
    }

    public final void setTimeZone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.timeZone = str;
    }

    public final void setType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.type = str;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking a marker it ignores; it delegates to the private one and is
         * what builds the Companion instance above.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each key is read on its own, so the order of the steps does not affect the result.
         */
        public final Address fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            JSONObject json = jsonObject;
            // Starts from an Address with every field at its default; each step below overwrites
            // one field.
            Address address = new Address();
            // A missing key yields an empty string, so an absent accountNumber gives the same
            // Address as an empty one. checkNotNullExpressionValue turns an unexpected null into
            // an exception whose message names the key, before the setter is reached.
            String optString = json.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"accountNumber\")");
            address.setAccountNumber(optString);
            String optString2 = json.optString("customerNumber");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"customerNumber\")");
            address.setCustomerNumber(optString2);
            String optString3 = json.optString("addressNumber");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"addressNumber\")");
            address.setAddressNumber(optString3);
            String optString4 = json.optString("houseNumber");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"houseNumber\")");
            address.setHouseNumber(optString4);
            String optString5 = json.optString("street");
            Intrinsics.checkNotNullExpressionValue(optString5, "jsonObject.optString(\"street\")");
            // The street key fills accountNumberAlt, which getAccountNumberAlt returns.
            address.setAccountNumberAlt(optString5);
            String optString6 = json.optString("city");
            Intrinsics.checkNotNullExpressionValue(optString6, "jsonObject.optString(\"city\")");
            address.setCity(optString6);
            String optString7 = json.optString("country");
            Intrinsics.checkNotNullExpressionValue(optString7, "jsonObject.optString(\"country\")");
            address.setCountry(optString7);
            String optString8 = json.optString("region");
            Intrinsics.checkNotNullExpressionValue(optString8, "jsonObject.optString(\"region\")");
            address.setRegion(optString8);
            String optString9 = json.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(optString9, "jsonObject.optString(\"postalCode\")");
            address.setPostalCode(optString9);
            String optString10 = json.optString("type");
            Intrinsics.checkNotNullExpressionValue(optString10, "jsonObject.optString(\"type\")");
            address.setType(optString10);
            String optString11 = json.optString("poBox");
            Intrinsics.checkNotNullExpressionValue(optString11, "jsonObject.optString(\"poBox\")");
            address.setPoBox(optString11);
            String optString12 = json.optString("apartmentNumber");
            Intrinsics.checkNotNullExpressionValue(optString12, "jsonObject.optString(\"apartmentNumber\")");
            address.setApartmentNumber(optString12);
            String optString13 = json.optString("adId");
            Intrinsics.checkNotNullExpressionValue(optString13, "jsonObject.optString(\"adId\")");
            address.setAdId(optString13);
            String optString14 = json.optString("nameOrg1");
            Intrinsics.checkNotNullExpressionValue(optString14, "jsonObject.optString(\"nameOrg1\")");
            address.setNameOrg1(optString14);
            // Kept as the raw string; nothing here checks that it names a real zone.
            String optString15 = json.optString("timeZone");
            Intrinsics.checkNotNullExpressionValue(optString15, "jsonObject.optString(\"timeZone\")");
            address.setTimeZone(optString15);
            // Stored as given, with no format check; the phone numbers below are treated the same
            // way.
            String optString16 = json.optString("email");
            Intrinsics.checkNotNullExpressionValue(optString16, "jsonObject.optString(\"email\")");
            address.setEmail(optString16);
            String optString17 = json.optString("primaryPhone");
            Intrinsics.checkNotNullExpressionValue(optString17, "jsonObject.optString(\"primaryPhone\")");
            address.setPrimaryPhone(optString17);
            String optString18 = json.optString("secondaryPhone");
            Intrinsics.checkNotNullExpressionValue(optString18, "jsonObject.optString(\"secondaryPhone\")");
            address.setSecondaryPhone(optString18);
            // bfs is true only when the key holds exactly X. A lowercase x, an absent key (read as
            // an empty string) or any other text gives false. Intrinsics.areEqual compares with
            // equals and also accepts null.
            address.setBfs(Intrinsics.areEqual(json.optString("bfs"), "X"));
            // Same rule with the letter Y: for example Y gives true, while Yes or N gives false.
            address.setBfsEligible(Intrinsics.areEqual(json.optString("bfsEligible"), "Y"));
            return address;
        }
    }
}
