/*
 * Turns an account JSON object into a flat Account made of string fields. The account number comes
 * from the top level, and the mailing and service address parts come from the nested
 * mailingAddressVm and serviceAddressVm objects. Construction goes through the shared static
 * factory: its fromJson fills the fields through the null-checking setters, and the getters then
 * expose a subset of them. Every field starts as an empty string. A null input object or a missing
 * nested object is replaced by an empty one, so parsing still returns an Account instead of
 * failing.
 */
package app.model;

import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Account {
    /**
     * The single shared factory instance. The marker argument only selects the public constructor,
     * which delegates to the private one, so passing null here is expected.
     */
    public static final Account.AccountFactory factory = new Account.AccountFactory((DefaultConstructorMarker)null);
    /**
     * Every field defaults to an empty string and every setter rejects null, so the getters never
     * return null.
     */
    private String accountNumber = "";
    private String mailingAddressType = "";
    private String mailingAddress1 = "";
    private String mailingAddress2 = "";
    private String mailingAddress3 = "";
    private String mailingCity = "";
    private String mailingState = "";
    private String mailingCountry = "";
    private String mailingPostalCode = "";
    private String nickName = "";
    private String serviceAddress1 = "";
    private String serviceAddress2 = "";
    private String serviceCity = "";
    private String serviceState = "";
    private String serviceCountry = "";
    private String servicePostalCode = "";

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getMailingAddress2() {
        return this.mailingAddress2;
    }

    public final String getServiceAddress1() {
        return this.serviceAddress1;
    }

    public final String getServiceAddress2() {
        return this.serviceAddress2;
    }

    public final String getServiceCity() {
        return this.serviceCity;
    }

    public final String getServicePostalCode() {
        return this.servicePostalCode;
    }

    public final String getServiceState() {
        return this.serviceState;
    }

    public final void setAccountNumber(String accountNumber) {
        // The Kotlin null check throws before the assignment, so a null argument leaves the old
        // value in place. Each setter in this class follows the same rule.
        Intrinsics.checkNotNullParameter(accountNumber, "<set-?>");
        this.accountNumber = accountNumber;
    }

    public final void setMailingAddress1(String mailingAddress1) {
        Intrinsics.checkNotNullParameter(mailingAddress1, "<set-?>");
        this.mailingAddress1 = mailingAddress1;
    }

    public final void setMailingAddress2(String mailingAddress2) {
        Intrinsics.checkNotNullParameter(mailingAddress2, "<set-?>");
        this.mailingAddress2 = mailingAddress2;
    }

    public final void setMailingAddress3(String mailingAddress3) {
        Intrinsics.checkNotNullParameter(mailingAddress3, "<set-?>");
        this.mailingAddress3 = mailingAddress3;
    }

    public final void setMailingAddressType(String mailingAddressType) {
        Intrinsics.checkNotNullParameter(mailingAddressType, "<set-?>");
        this.mailingAddressType = mailingAddressType;
    }

    public final void setMailingCity(String mailingCity) {
        Intrinsics.checkNotNullParameter(mailingCity, "<set-?>");
        this.mailingCity = mailingCity;
    }

    public final void setMailingCountry(String mailingCountry) {
        Intrinsics.checkNotNullParameter(mailingCountry, "<set-?>");
        this.mailingCountry = mailingCountry;
    }

    public final void setMailingPostalCode(String mailingPostalCode) {
        Intrinsics.checkNotNullParameter(mailingPostalCode, "<set-?>");
        this.mailingPostalCode = mailingPostalCode;
    }

    public final void setMailingState(String mailingState) {
        Intrinsics.checkNotNullParameter(mailingState, "<set-?>");
        this.mailingState = mailingState;
    }

    public final void setServiceAddress1(String serviceAddress1) {
        Intrinsics.checkNotNullParameter(serviceAddress1, "<set-?>");
        this.serviceAddress1 = serviceAddress1;
    }

    public final void setServiceAddress2(String serviceAddress2) {
        Intrinsics.checkNotNullParameter(serviceAddress2, "<set-?>");
        this.serviceAddress2 = serviceAddress2;
    }

    public final void setServiceCity(String serviceCity) {
        Intrinsics.checkNotNullParameter(serviceCity, "<set-?>");
        this.serviceCity = serviceCity;
    }

    public final void setServiceCountry(String serviceCountry) {
        Intrinsics.checkNotNullParameter(serviceCountry, "<set-?>");
        this.serviceCountry = serviceCountry;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setServicePostalCode(String servicePostalCode) {
        Intrinsics.checkNotNullParameter(servicePostalCode, "<set-?>");
        this.servicePostalCode = servicePostalCode;
    }

    public final void setServiceState(String serviceState) {
        Intrinsics.checkNotNullParameter(serviceState, "<set-?>");
        this.serviceState = serviceState;
    }

    /**
     * Holds no state, and the static field above creates the only instance.
     */
    public static final class AccountFactory {
        private AccountFactory() {
        }

        public AccountFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Account fromJson(JSONObject json) {
            Account account = new Account();
            // A null object is swapped for an empty one, so every optString below falls back to
            // its default instead of failing.
            if (json == null) {
                json = new JSONObject();
            }

            // Unlike the address fields, the account number is stored as read and does not pass
            // through trimOrEmpty.
            String accountNumber = json.optString("accountNumber");
            Intrinsics.checkNotNullExpressionValue(accountNumber, "innerJsonObject.optString(\"accountNumber\")");
            account.setAccountNumber(accountNumber);
            // optJSONObject returns null when the key is absent or does not hold an object. The
            // empty substitute lets the address reads below run unchanged.
            JSONObject mailingAddress = json.optJSONObject("mailingAddressVm");
            if (mailingAddress == null) {
                mailingAddress = new JSONObject();
            }

            JSONObject serviceAddress = json.optJSONObject("serviceAddressVm");
            if (serviceAddress == null) {
                serviceAddress = new JSONObject();
            }

            // Each address part is read from its nested object and passed through
            // ViewUtilsKt.trimOrEmpty before it is stored.
            account.setMailingAddressType(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("addressType")));
            account.setMailingAddress1(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("address1")));
            account.setMailingAddress2(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("address2")));
            account.setMailingAddress3(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("address3")));
            account.setMailingCity(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("city")));
            account.setMailingState(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("state")));
            account.setMailingCountry(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("country")));
            account.setMailingPostalCode(ViewUtilsKt.trimOrEmpty(mailingAddress.optString("postalCode")));
            // Service address1 has to be stored before the check below, because that check reads
            // it back through the getter as the fallback for mailing address2.
            account.setServiceAddress1(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("address1")));
            // When ViewUtilsKt.isBlank reports mailing address2 as blank, it takes the service
            // address1 value. For example, if service address1 holds "X", mailing address2 becomes
            // "X".
            if (ViewUtilsKt.isBlank(account.getMailingAddress2())) {
                account.setMailingAddress2(account.getServiceAddress1());
            }

            account.setServiceAddress2(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("address2")));
            // The nickname is read from the service address object, not from the top level of the
            // account JSON.
            account.setNickName(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("nickName")));
            account.setServiceCity(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("city")));
            account.setServiceState(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("state")));
            account.setServiceCountry(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("country")));
            account.setServicePostalCode(ViewUtilsKt.trimOrEmpty(serviceAddress.optString("postalCode")));
            return account;
        }
    }
}
