/*
 * Builds an Account from a JSON object and holds the result. Companion.fromJson reads each key
 * with org.json's opt methods, so absent keys fall back to defaults instead of throwing, and it
 * stores the values through the setters. The fallbacks given to optInt and optDouble match the
 * field initializers, so an Account made with new carries the same values as one parsed from JSON
 * that lacks those keys. The nested mailing address is handed to MailingAddress.factory.
 */
package app.account;

import app.address.MailingAddress;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Account details parsed from JSON.
 */
public final class Account {
    /**
     * Single shared instance through which callers reach fromJson.
     */
    public static final Companion Companion = new Companion(null);
    private MailingAddress mailingAddress;
    private boolean paperless;
    /**
     * Every String field starts as an empty string, and its setter rejects null through
     * checkNotNullParameter, so the String getters never return null.
     */
    private String paperlessStatusDate = "";
    private String accountNumber = "";
    private String accountId = "";
    /**
     * -1 marks a type or status that was not supplied; fromJson uses the same value as its
     * fallback.
     */
    private int accountType = -1;
    private int status = -1;
    private String accountClosedDate = "";
    /**
     * Default coordinates, also used by fromJson when lat or lon is absent.
     */
    private double latitude = 34.156507d;
    private double longitude = -118.150293d;

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final MailingAddress getMailingAddress() {
        return this.mailingAddress;
    }

    public final boolean getPaperless() {
        return this.paperless;
    }

    public final void setAccountClosedDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountClosedDate = str;
    }

    public final void setAccountId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountId = str;
    }

    public final void setAccountNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.accountNumber = str;
    }

    public final void setAccountType(int i) {
        this.accountType = i;
    }

    public final void setLatitude(double d) {
        this.latitude = d;
    }

    public final void setLongitude(double d) {
        this.longitude = d;
    }

    public final void setMailingAddress(MailingAddress mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final void setPaperless(boolean z) {
        this.paperless = z;
    }

    public final void setPaperlessStatusDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.paperlessStatusDate = str;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Throws a NullPointerException for a null jsonObject. A missing key does not make it
         * fail, since optString returns an empty string and optInt and optDouble return the given
         * fallback.
         */
        public final Account fromJson(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            JSONObject json = jsonObject;
            Account account = new Account();
            String optString = json.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"accountNumber\")");
            account.setAccountNumber(optString);
            String optString2 = json.optString("accountId");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"accountId\")");
            account.setAccountId(optString2);
            // Only the integer 1 counts as paperless: a missing key reads as 0 and gives false,
            // and so do 0 and 2.
            account.setPaperless(json.optInt("paperlessFlag", 0) == 1);
            String optString3 = json.optString("paperlessStatusDate");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"paperlessStatusDate\")");
            account.setPaperlessStatusDate(optString3);
            account.setAccountType(json.optInt("accountType", -1));
            account.setStatus(json.optInt("status", -1));
            String optString4 = json.optString("accountClosedDate");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"accountClosedDate\")");
            account.setAccountClosedDate(optString4);
            account.setLatitude(json.optDouble("lat", 34.156507d));
            account.setLongitude(json.optDouble("lon", -118.150293d));
            // optJSONObject gives null when mailingAddressVm is absent or holds no object, and
            // that null is passed straight to the factory.
            account.setMailingAddress(MailingAddress.factory.fromJson(json.optJSONObject("mailingAddressVm")));
            return account;
        }
    }
}
