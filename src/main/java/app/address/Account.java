/*
 * Models one customer account (identifiers, role, status, service address, contact details and a
 * mailing address) and builds instances from org.json data through the shared nested Factory.
 * fromJsonArray hands each object element of an array to fromJson, which reads a flat key set plus
 * an optional nested serviceAddress object. fromAlternateJson reads a second key set and trims
 * every string. Numeric identifiers start at -1 and strings at empty, and each parse path
 * overwrites only the fields it reads, so the two paths leave different defaults behind. Boolean
 * checks, a type label, a one-line address from toString and several alias getters are derived
 * from the stored fields.
 */
package app.address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Account implements Serializable {

    /**
     * Single shared Factory instance; every parsing path in this class goes through it rather than
     * through a constructor that takes JSON.
     */
    public static final Factory factory = new Factory(null);

    /**
     * The SerializedName keys apply only when Gson reads or writes this class; the Factory methods
     * below read their own, differently named keys, such as "accountNumber" instead of
     * "ServiceAccountNumber".
     */
    @SerializedName("PremiseId")
    private long premiseId = -1;
    @SerializedName("accountId")
    private long accountId = -1;
    /**
     * Both type codes keep -1 when fromJson finds no key, because it passes -1 as the optInt
     * default; fromAlternateJson always stores 1 or 2.
     */
    @SerializedName("customerType")
    private int customerType = -1;
    @SerializedName("accountType")
    private int accountType = -1;
    /**
     * isActive treats only 1 as active; the -1 default and the 0 that fromJson stores for a
     * missing key both count as inactive.
     */
    @SerializedName("status")
    private int status = -1;
    /**
     * Not touched by either factory method; it changes only through setSelected.
     */
    private boolean selected;
    private boolean canEdit = true;
    private boolean canPay = true;
    private boolean canView = true;

    @SerializedName("bpName")
    private String bpName = "";
    @SerializedName("coAppName")
    private String coAppName = "";

    /**
     * The only reference field that may be null: it stays null after fromAlternateJson and until
     * setMailingAddress is called, and its setter has no null check.
     */
    private MailingAddress mailingAddress;

    @SerializedName("ServiceAccountNumber")
    private String serviceAccountNumber = "";

    @SerializedName("customerNumber")
    private String customerNumber = "";

    private String firstName = "";

    private String mobile = "";

    private String email = "";

    private String lastName = "";

    private String telephone = "";

    @SerializedName("AccountNickName")
    private String accountNickName = "";

    @SerializedName("Address1")
    private String address1 = "";

    @SerializedName("Address2")
    private String address2 = "";

    @SerializedName("City")
    private String city = "";

    @SerializedName("State")
    private String state = "";

    @SerializedName("StateAbbr")
    private String stateAbbr = "";

    @SerializedName("Country")
    private String country = "";

    @SerializedName("CountryAbbr")
    private String countryAbbr = "";

    @SerializedName("ZipCode")
    private String zipCode = "";

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;
    @SerializedName("PremiseNumber")
    private String premiseNumber = "";
    @SerializedName("IsDefaultAccount")
    private boolean isDefaultAccount;

    private boolean isPaperless;
    /**
     * -1 means no role; isOwnerRole accepts 6 or 7 and isPrimaryRole accepts 1, so -1 satisfies
     * neither.
     */
    private int roleId = -1;

    private String roleName = "";
    /**
     * The move-in and move-out dates are filled only by fromAlternateJson and stay empty after
     * fromJson.
     */
    private String moveInDate = "";
    private String moveOutDate = "";
    private String serviceNote = "";
    /**
     * Filled only by fromAlternateJson.
     */
    private String secondaryBp = "";

    /**
     * Stateless parser; each call returns a new Account and keeps nothing between calls.
     */
    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Walks indices 0 to length-1 and skips any element that is not a JSON object (a number,
         * string or null) without error. For example, [{..}, 5, {..}] yields 2 accounts, and an
         * empty array yields an empty list. A null array fails the non-null check.
         */
        public final ArrayList<Account> fromJsonArray(JSONArray jSONArray) {
            Intrinsics.checkNotNullParameter(jSONArray, "jsonArray");
            ArrayList<Account> accounts = new ArrayList<>();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    accounts.add(fromJson(optJSONObject));
                }
            }
            return accounts;
        }

        /**
         * Reads the flat account shape. Missing string keys become "" through optString, missing
         * roleId, accountType and customerType become -1, and missing premiseId, accountId and
         * status become 0.
         */
        public final Account fromJson(JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            Account account = new Account();
            String optString =  jSONObject.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"accountNumber\")");
            account.setServiceAccountNumber(optString);
            String optString2 = jSONObject.optString("customerNumber");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"customerNumber\")");
            account.setCustomerNumber(optString2);
            account.setRoleId(jSONObject.optInt("roleId", -1));
            String optString3 = jSONObject.optString("roleName", "");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"roleName\", \"\")");
            account.setRoleName(optString3);
            // Address fields come from the nested serviceAddress object when present
            JSONObject jSONObject2 = jSONObject;
            JSONObject optJSONObject;
            // has() alone is not enough: if serviceAddress exists but is not an object (for
            // example a string), optJSONObject returns null and the address keys are read from the
            // top-level object instead.
            if (jSONObject.has("serviceAddress") && (optJSONObject = jSONObject.optJSONObject("serviceAddress")) != null) {
                jSONObject2 = optJSONObject;
            }
            String optString4 = jSONObject2.optString("address1");
            Intrinsics.checkNotNullExpressionValue(optString4, "serviceAddressObject.optString(\"address1\")");
            account.setAddress1(optString4);
            String optString5 = jSONObject2.optString("address2");
            Intrinsics.checkNotNullExpressionValue(optString5, "serviceAddressObject.optString(\"address2\")");
            account.setAddress2(optString5);
            String optString6 =  jSONObject2.optString("city");
            Intrinsics.checkNotNullExpressionValue(optString6, "serviceAddressObject.optString(\"city\")");
            account.setCity(optString6);
            String optString7 =  jSONObject2.optString("state");
            Intrinsics.checkNotNullExpressionValue(optString7, "serviceAddressObject.optString(\"state\")");
            account.setState(optString7);
            String optString8 = jSONObject2.optString("stateAbbr");
            Intrinsics.checkNotNullExpressionValue(optString8, "serviceAddressObject.optString(\"stateAbbr\")");
            account.setStateAbbr(optString8);
            String optString9 = jSONObject2.optString("country");
            Intrinsics.checkNotNullExpressionValue(optString9, "serviceAddressObject.optString(\"country\")");
            account.setCountry(optString9);
            String optString10 = jSONObject2.optString("countryAbbr");
            Intrinsics.checkNotNullExpressionValue(optString10, "serviceAddressObject.optString(\"countryAbbr\")");
            account.setCountryAbbr(optString10);
            // The JSON key postalCode is stored in the zipCode field.
            String optString11 = jSONObject2.optString("postalCode");
            Intrinsics.checkNotNullExpressionValue(optString11, "serviceAddressObject.optString(\"postalCode\")");
            account.setZipCode(optString11);
            String optString12 = jSONObject2.optString("nickName");
            Intrinsics.checkNotNullExpressionValue(optString12, "serviceAddressObject.optString(\"nickName\")");
            account.setAccountNickName(optString12);
            // A true value under either "default" or "isDefault" marks the account as default; if
            // both keys are absent or false, the result is false.
            account.setDefaultAccount(jSONObject.optBoolean("default") || jSONObject.optBoolean("isDefault"));
            account.setPaperless(jSONObject.optBoolean("isPaperless"));
            String optString13 = jSONObject.optString("premiseNumber");
            Intrinsics.checkNotNullExpressionValue(optString13, "jsonObject.optString(\"premiseNumber\")");
            account.setPremiseNumber(optString13);
            // optLong gives 0 when premiseId is missing, replacing the -1 field default.
            account.setPremiseId(jSONObject.optLong("premiseId"));
            account.setAccountType(jSONObject.optInt("accountType", -1));
            account.setCustomerType(jSONObject.optInt("customerType", -1));
            // Unlike the two type codes above, status has no explicit default, so a missing key
            // stores 0.
            account.setStatus(jSONObject.optInt("status"));
            account.setPremiseId(jSONObject.optLong("premiseId"));
            account.setAccountId(jSONObject.optLong("accountId"));
            // Fall back to the top-level nick name when the address one is blank
            if (!ViewUtilsKt.isNotBlank(account.getNickName())) {
                String optString14 = jSONObject.optString("nickName");
                Intrinsics.checkNotNullExpressionValue(optString14, "jsonObject.optString(\"nickName\")");
                account.setAccountNickName(optString14);
            }
            String optString15 = jSONObject.optString("bpName");
            Intrinsics.checkNotNullExpressionValue(optString15, "jsonObject.optString(\"bpName\")");
            account.setBpName(optString15);
            String optString16 = jSONObject.optString("coAppName");
            Intrinsics.checkNotNullExpressionValue(optString16, "jsonObject.optString(\"coAppName\")");
            account.setCoAppName(optString16);
            // Latitude and longitude are copied only when their keys exist, so a missing key keeps
            // 0.0 instead of the NaN that optDouble returns for an absent key.
            if (jSONObject.has("latitude")) {
                account.setLatitude(jSONObject.optDouble("latitude"));
            }
            if (jSONObject.has("longitude")) {
                account.setLongitude(jSONObject.optDouble("longitude"));
            }
            // optJSONObject returns null when mailingAddress is missing or not an object;
            // MailingAddress.fromJson replaces null with an empty object, so after this path
            // mailingAddress is never null and all its strings are "".
            MailingAddress.Factory factory = MailingAddress.factory;
            account.setMailingAddress(factory.fromJson(jSONObject.optJSONObject("mailingAddress")));
            return account;
        }

        /**
         * Reads the second shape and passes every string through trimOrEmpty. It sets no ids,
         * status, role, mailing address or coordinates, so premiseId, accountId, status and roleId
         * stay -1 and mailingAddress stays null.
         */
        public final Account fromAlternateJson(JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            Account account = new Account();
            account.setServiceAccountNumber(ViewUtilsKt.trimOrEmpty(jSONObject.optString("contractAccountNumber")));
            account.setCustomerNumber(ViewUtilsKt.trimOrEmpty(jSONObject.optString("bpNumber")));
            // The house number goes into address1 and the street into address2, so toString prints
            // the house number first and then the street.
            account.setAddress1(ViewUtilsKt.trimOrEmpty(jSONObject.optString("houseNumber")));
            account.setAddress2(ViewUtilsKt.trimOrEmpty(jSONObject.optString("street")));
            account.setCity(ViewUtilsKt.trimOrEmpty(jSONObject.optString("city")));
            // region fills both state and stateAbbr, and further down country fills both country
            // and countryAbbr, so each pair holds the same text on this path.
            account.setState(ViewUtilsKt.trimOrEmpty(jSONObject.optString("region")));
            account.setStateAbbr(ViewUtilsKt.trimOrEmpty(jSONObject.optString("region")));
            account.setCountry(ViewUtilsKt.trimOrEmpty(jSONObject.optString("country")));
            account.setCountryAbbr(ViewUtilsKt.trimOrEmpty(jSONObject.optString("country")));
            account.setZipCode(ViewUtilsKt.trimOrEmpty(jSONObject.optString("postalCode")));
            account.setMoveInDate(ViewUtilsKt.trimOrEmpty(jSONObject.optString("moveInDate")));
            account.setMoveOutDate(ViewUtilsKt.trimOrEmpty(jSONObject.optString("moveOutDate")));
            // The lowercase key premiseid feeds the string premiseNumber; the numeric premiseId is
            // not set here.
            account.setPremiseNumber(ViewUtilsKt.trimOrEmpty(jSONObject.optString("premiseid")));
            account.setEmail(ViewUtilsKt.trimOrEmpty(jSONObject.optString("eMail")));
            account.setMobile(ViewUtilsKt.trimOrEmpty(jSONObject.optString("mobile")));
            account.setTelephone(ViewUtilsKt.trimOrEmpty(jSONObject.optString("telephone")));
            account.setFirstName(ViewUtilsKt.trimOrEmpty(jSONObject.optString("firstName")));
            account.setLastName(ViewUtilsKt.trimOrEmpty(jSONObject.optString("lastName")));
            // Only the exact string "RS" gives 1; any other value, including the "" that optString
            // returns for a missing key, gives 2. getAccountTypeName therefore reports
            // "Residential" only for RS and "Commercial" for everything else.
            account.setAccountType(Intrinsics.areEqual(jSONObject.optString("accountType"), "RS") ? 1 : 2);
            account.setCustomerType(Intrinsics.areEqual(jSONObject.optString("accountType"), "RS") ? 1 : 2);
            account.setSecondaryBp(ViewUtilsKt.trimOrEmpty(jSONObject.optString("secondaryBp")));
            // Must run after setAccountType. For type 2 the lastName set above is replaced with
            // nameOrg1 and firstName is kept as read.
            if (account.getAccountType() == 2) {
                account.setLastName(ViewUtilsKt.trimOrEmpty(jSONObject.optString("nameOrg1")));
            }
            return account;
        }
    }

    public final String getStateAbbr() {
        return this.stateAbbr;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTelephone() {
        return this.telephone;
    }

    public final String getZipCode() {
        return this.zipCode;
    }

    /**
     * true only when status is 1.
     */
    public final boolean isActive() {
        return this.status == 1;
    }

    public final boolean isDefaultAccount() {
        return this.isDefaultAccount;
    }

    /**
     * true only for roleId 6 or 7.
     */
    public final boolean isOwnerRole() {
        int i = this.roleId;
        return i == 7 || i == 6;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * true only for roleId 1, which never overlaps the values isOwnerRole accepts.
     */
    public final boolean isPrimaryRole() {
        return this.roleId == 1;
    }

    public final void setAccountId(long j) {
        this.accountId = j;
    }

    public final void setAccountNickName(String str) {
        // A null argument throws from this check. Every String setter here does the same, so all
        // String fields stay non-null.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNickName = str;
    }

    public final void setAccountType(int i) {
        this.accountType = i;
    }

    public final void setAddress1(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address1 = str;
    }

    public final void setAddress2(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address2 = str;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setCoAppName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.coAppName = str;
    }

    public final void setCountry(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.country = str;
    }

    public final void setCountryAbbr(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.countryAbbr = str;
    }

    public final void setBpName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.bpName = str;
    }

    public final void setCustomerNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.customerNumber = str;
    }

    public final void setCustomerType(int i) {
        this.customerType = i;
    }

    public final void setDefaultAccount(boolean z) {
        this.isDefaultAccount = z;
    }

    public final void setEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    public final void setFirstName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.firstName = str;
    }

    public final void setLastName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.lastName = str;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    public final void setLongitude(double d) {
        this.longitude = d;
    }

    public final void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public final void setServiceNote(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serviceNote = str;
    }

    public final void setMobile(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.mobile = str;
    }

    public final void setMoveInDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.moveInDate = str;
    }

    public final void setMoveOutDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.moveOutDate = str;
    }

    public final void setPaperless(boolean z) {
        this.isPaperless = z;
    }

    public final void setPremiseId(long j) {
        this.premiseId = j;
    }

    public final void setPremiseNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.premiseNumber = str;
    }

    public final void setRoleId(int i) {
        this.roleId = i;
    }

    public final void setRoleName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.roleName = str;
    }

    public final void setSecondaryBp(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.secondaryBp = str;
    }

    public final void setServiceAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.serviceAccountNumber = str;
    }

    public final void setState(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.state = str;
    }

    public final void setStateAbbr(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.stateAbbr = str;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final void setTelephone(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.telephone = str;
    }

    public final void setZipCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.zipCode = str;
    }

    public final long getAccountId() {
        return this.accountId;
    }

    /**
     * Returns accountNickName. fromJson calls this to decide whether to fall back to the top-level
     * nickName.
     */
    public final String getNickName() {
        return this.accountNickName;
    }

    public final int getAccountType() {
        return this.accountType;
    }

    /**
     * Maps 1 to "Residential" and 2 to "Commercial". Any other value, including the -1 default,
     * gives "".
     */
    public final String getAccountTypeName() {
        int i = this.accountType;
        return i != 1 ? i != 2 ? "" : "Commercial" : "Residential";
    }

    public final String getAddress1() {
        return this.address1;
    }

    public final String getAddress2() {
        return this.address2;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCoAppName() {
        return this.coAppName;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getCountryAbbr() {
        return this.countryAbbr;
    }

    public final String getBpName() {
        return this.bpName;
    }

    public final String getCustomerNumber() {
        return this.customerNumber;
    }

    /**
     * Alias that returns customerType unchanged.
     */
    public final int getRegistrationType() { return getCustomerType(); }

    public final int getCustomerType() {
        return this.customerType;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final long getPremiseId() {
        return this.premiseId;
    }

    public final String getPremiseNumber() {
        return this.premiseNumber;
    }

    public final int getRoleId() {
        return this.roleId;
    }

    public final String getSecondaryBp() {
        return this.secondaryBp;
    }

    /**
     * Alias that returns serviceAccountNumber.
     */
    public final String getAddressId() { return getServiceAccountNumber(); }

    public final String getServiceAccountNumber() {
        return this.serviceAccountNumber;
    }

    public final String getServiceNote() {
        return this.serviceNote;
    }

    public final String getState() {
        return this.state;
    }

    @Override
    public String toString() {
        // Joins the pieces as address1, a space, then address2 plus a comma (or a comma alone when
        // address2 is blank), a space, city, ", ", state, a space and zipCode. Each piece passes
        // through valueOrDefault first. With a blank address2 the comma stands after a space, as
        // in "<address1> , <city>, <state> <zip>".
        return ViewUtilsKt.valueOrDefault(this.address1, null, 1, null) + ' ' + (ViewUtilsKt.isNotBlank(this.address2) ? ViewUtilsKt.valueOrDefault(this.address2, null, 1, null) + "," : ",") + ' ' + ViewUtilsKt.valueOrDefault(this.city, null, 1, null) + ", " + ViewUtilsKt.valueOrDefault(this.state, null, 1, null) + ' ' + ViewUtilsKt.valueOrDefault(this.zipCode, null, 1, null);
    }

    /**
     * These aliases expose the same fields under other names: getStreet returns address1, getUnit
     * returns address2, and getPremiseType returns the account type label.
     */
    public final String getAccountNumber() { return getServiceAccountNumber(); }
    public final String getAccountName() { return getNickName(); }
    public final String getStreet() { return getAddress1(); }
    public final String getUnit() { return getAddress2(); }
    public final String getEmailAddress() { return getEmail(); }
    public final String getPremiseType() { return getAccountTypeName(); }
}
