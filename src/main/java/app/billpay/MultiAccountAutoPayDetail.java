/*
 * An immutable value holding one account's auto-pay information: eleven strings plus an optional
 * BankAccount. Companion.parse passes each string through ViewUtilsKt.trimOrEmpty. It reads the
 * nested bank details with BankAccount's legacy reader, and only when that entry is a JSON object.
 * parseList maps each object element of an array and skips the rest. equals, hashCode and toString
 * cover all twelve fields in the same order.
 */
package app.billpay;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class MultiAccountAutoPayDetail {
    private final String accountNumber;
    private final String alternativeBPNumber;
    private final String autoPayEnrolled;
    private final BankAccount bankAccountDetails;
    private final String bankAccountNumber;
    private final String bankAccount;
    private final String customerNumber;
    private final String days;
    private final String eligibilityFlag;
    private final String message;
    private final String messageCode;
    private final String messageType;
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public final MultiAccountAutoPayDetail parse(JSONObject jsonObject) {
            // Each string goes through ViewUtilsKt.trimOrEmpty before it reaches the constructor,
            // so the stored values are the helper's output, not the raw JSON text.
            String accountNumber = ViewUtilsKt.trimOrEmpty(jsonObject.optString("accountNumber"));
            String customerNumber = ViewUtilsKt.trimOrEmpty(jsonObject.optString("customerNumber"));
            String bankAccount = ViewUtilsKt.trimOrEmpty(jsonObject.optString("bankAccount"));
            String days = ViewUtilsKt.trimOrEmpty(jsonObject.optString("days"));
            String autoPayEnrolled = ViewUtilsKt.trimOrEmpty(jsonObject.optString("autoPayEnrolled"));
            String bankAccountNumber = ViewUtilsKt.trimOrEmpty(jsonObject.optString("bankAccountNumber"));
            String alternativeBPNumber = ViewUtilsKt.trimOrEmpty(jsonObject.optString("alternativeBPNumber"));
            String messageType = ViewUtilsKt.trimOrEmpty(jsonObject.optString("messageType"));
            String messageCode = ViewUtilsKt.trimOrEmpty(jsonObject.optString("messageCode"));
            String message = ViewUtilsKt.trimOrEmpty(jsonObject.optString("message"));
            String eligibilityFlag = ViewUtilsKt.trimOrEmpty(jsonObject.optString("eligibilityFlag"));
            // opt returns the raw value, and the instanceof test turns a missing key, a JSON null
            // or a non-object value into null instead of throwing, unlike BillPayAccount.parse.
            Object obj = jsonObject.opt("bankAccountDetails");
            // parseLegacy expects "accountID", "bankAccountID", "bankID" and "countryID"; objects
            // using "accountId"-style keys would leave those fields empty.
            BankAccount bankAccountDetails = obj instanceof JSONObject ? BankAccount.CREATOR.parseLegacy((JSONObject) obj) : null;
            return new MultiAccountAutoPayDetail(accountNumber, customerNumber, bankAccount, days, autoPayEnrolled, bankAccountNumber, alternativeBPNumber, messageType, messageCode, message, eligibilityFlag, bankAccountDetails);
        }

        /**
         * Non-object elements are dropped silently and order is kept; an empty array gives an
         * empty list.
         */
        public final List<MultiAccountAutoPayDetail> parseList(JSONArray jsonArray) {
            List<MultiAccountAutoPayDetail> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object opt = jsonArray.opt(i);
                if ((opt instanceof JSONObject ? (JSONObject) opt : null) != null) {
                    list.add(parse(jsonArray.optJSONObject(i)));
                }
            }
            return list;
        }

        private Companion() {
        }
    }

    /**
     * The parameter order differs from the field declaration order (customerNumber comes second,
     * bankAccount third); since nearly all are strings, a swapped argument compiles and silently
     * misplaces values.
     */
    public MultiAccountAutoPayDetail(String accountNumber, String customerNumber, String bankAccount, String days, String autoPayEnrolled, String bankAccountNumber, String alternativeBPNumber, String messageType, String messageCode, String message, String eligibilityFlag, BankAccount bankAccountDetails) {
        this.accountNumber = accountNumber;
        this.customerNumber = customerNumber;
        this.bankAccount = bankAccount;
        this.days = days;
        this.autoPayEnrolled = autoPayEnrolled;
        this.bankAccountNumber = bankAccountNumber;
        this.alternativeBPNumber = alternativeBPNumber;
        this.messageType = messageType;
        this.messageCode = messageCode;
        this.message = message;
        this.eligibilityFlag = eligibilityFlag;
        this.bankAccountDetails = bankAccountDetails;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getBankAccount() {
        return this.bankAccount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MultiAccountAutoPayDetail)) {
            return false;
        }
        MultiAccountAutoPayDetail multiAccountAutoPayDetail = (MultiAccountAutoPayDetail) other;
        // bankAccountDetails is compared with Objects.equals, and BankAccount does not override
        // equals, so two details parsed from identical JSON count as different unless both are
        // null or the same instance.
        if (!Objects.equals(this.accountNumber, multiAccountAutoPayDetail.accountNumber) || !Objects.equals(this.customerNumber, multiAccountAutoPayDetail.customerNumber) || !Objects.equals(this.bankAccount, multiAccountAutoPayDetail.bankAccount) || !Objects.equals(this.days, multiAccountAutoPayDetail.days) || !Objects.equals(this.autoPayEnrolled, multiAccountAutoPayDetail.autoPayEnrolled) || !Objects.equals(this.bankAccountNumber, multiAccountAutoPayDetail.bankAccountNumber) || !Objects.equals(this.alternativeBPNumber, multiAccountAutoPayDetail.alternativeBPNumber) || !Objects.equals(this.messageType, multiAccountAutoPayDetail.messageType) || !Objects.equals(this.messageCode, multiAccountAutoPayDetail.messageCode) || !Objects.equals(this.message, multiAccountAutoPayDetail.message) || !Objects.equals(this.eligibilityFlag, multiAccountAutoPayDetail.eligibilityFlag) || !Objects.equals(this.bankAccountDetails, multiAccountAutoPayDetail.bankAccountDetails)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each string field's hashCode is called directly, so all eleven must be non-null or this
        // throws NullPointerException, while equals tolerates nulls; each step multiplies the
        // running value by 31 and adds the next field's hash, and a null bankAccountDetails adds
        // 0.
        int hashCode = ((((((((((((((((((((this.accountNumber.hashCode() * 31) + this.customerNumber.hashCode()) * 31) + this.bankAccount.hashCode()) * 31) + this.days.hashCode()) * 31) + this.autoPayEnrolled.hashCode()) * 31) + this.bankAccountNumber.hashCode()) * 31) + this.alternativeBPNumber.hashCode()) * 31) + this.messageType.hashCode()) * 31) + this.messageCode.hashCode()) * 31) + this.message.hashCode()) * 31) + this.eligibilityFlag.hashCode()) * 31;
        BankAccount bankAccount = this.bankAccountDetails;
        return hashCode + (bankAccount == null ? 0 : bankAccount.hashCode());
    }

    @Override
    public String toString() {
        // The nested BankAccount has no toString override, so it prints as its class name and
        // identity hash, not its fields.
        return "MultiAccountAutoPayDetail(accountNumber=" + this.accountNumber + ", customerNumber=" + this.customerNumber + ", bankAccount=" + this.bankAccount + ", days=" + this.days + ", autoPayEnrolled=" + this.autoPayEnrolled + ", bankAccountNumber=" + this.bankAccountNumber + ", alternativeBPNumber=" + this.alternativeBPNumber + ", messageType=" + this.messageType + ", messageCode=" + this.messageCode + ", message=" + this.message + ", eligibilityFlag=" + this.eligibilityFlag + ", bankAccountDetails=" + this.bankAccountDetails + ')';
    }
}
