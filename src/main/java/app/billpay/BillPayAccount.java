/*
 * A bill-pay account record built from JSON by Companion.parse. It holds account, customer and
 * address identifiers plus an optional nested BankAccount. The string fields start empty, while
 * bankAccountDetails stays null unless the JSON carries a usable "bankAccountDetails" entry. The
 * class does not implement Parcelable, unlike the address and bank account types.
 */
package app.billpay;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class BillPayAccount {
    private String accountAddressId;
    private String accountNumber;
    private String alternatePayerId;
    private BankAccount bankAccountDetails;
    private String billToAccountAddressId;
    private String customerNumber;
    private String description;
    private String incomingBankPaymentId;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * The nested entry is read with getJSONObject, which throws JSONException when the value
         * is not an object; so a value that passes the isNotBlank check but is, say, a plain
         * string makes the whole parse fail.
         */
        public final BillPayAccount parse(JSONObject jsonObject) throws JSONException {
            BillPayAccount billPayAccount = new BillPayAccount();
            String optString = jsonObject.optString("accountNumber");
            billPayAccount.setAccountNumber(optString);
            optString = jsonObject.optString("customerNumber");
            billPayAccount.setCustomerNumber(optString);
            optString = jsonObject.optString("description");
            billPayAccount.setDescription(optString);
            // The value is turned into text only for this check; the actual parse below uses the
            // real nested object.
            if (ViewUtilsKt.isNotBlank(jsonObject.optString("bankAccountDetails"))) {
                BankAccount.Creator creator = BankAccount.CREATOR;
                JSONObject bankAccountObject = jsonObject.getJSONObject("bankAccountDetails");
                // Uses parse, not parseLegacy, so the nested object must use "accountId"-style
                // keys and "countryCode".
                billPayAccount.setBankAccountDetails(creator.parse(bankAccountObject));
            }
            optString = jsonObject.optString("accountAddressId");
            billPayAccount.setAccountAddressId(optString);
            optString = jsonObject.optString("billToAccountAddressId");
            billPayAccount.setBillToAccountAddressId(optString);
            optString = jsonObject.optString("incomingBankPaymentId");
            billPayAccount.setIncomingBankPaymentId(optString);
            optString = jsonObject.optString("alternatePayerId");
            billPayAccount.setAlternatePayerId(optString);
            return billPayAccount;
        }

        private Companion() {
        }
    }

    /**
     * bankAccountDetails is left null here, so getBankAccountDetails can return null and callers
     * must check it.
     */
    public BillPayAccount() {
        this.accountNumber = "";
        this.customerNumber = "";
        this.description = "";
        this.accountAddressId = "";
        this.billToAccountAddressId = "";
        this.incomingBankPaymentId = "";
        this.alternatePayerId = "";
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getAlternatePayerId() {
        return this.alternatePayerId;
    }

    public final BankAccount getBankAccountDetails() {
        return this.bankAccountDetails;
    }

    public final String getIncomingBankPaymentId() {
        return this.incomingBankPaymentId;
    }

    public final void setAccountAddressId(String str) {
        this.accountAddressId = str;
    }

    public final void setAccountNumber(String str) {
        this.accountNumber = str;
    }

    public final void setAlternatePayerId(String str) {
        this.alternatePayerId = str;
    }

    public final void setBankAccountDetails(BankAccount bankAccount) {
        this.bankAccountDetails = bankAccount;
    }

    public final void setBillToAccountAddressId(String str) {
        this.billToAccountAddressId = str;
    }

    public final void setCustomerNumber(String str) {
        this.customerNumber = str;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setIncomingBankPaymentId(String str) {
        this.incomingBankPaymentId = str;
    }
}
