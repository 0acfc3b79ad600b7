/*
 * Holds one account's balance figures, due and deferral dates, and enrollment and
 * payment-extension flags, all read from a JSON object. PARSER.parse builds each instance: it
 * reads every key with optString, so a missing key gives an empty string instead of an exception.
 * It then fills the instance through the setters and keeps the source object. String fields start
 * as empty strings and numbers start at zero until a setter replaces them.
 */
package app.billing2;

import org.json.JSONObject;

import app.util.ViewUtilsKt;

public final class AccountBalance {
    public static final AccountParser PARSER = new AccountParser();
    private double balance;
    private double balanceTotal;
    private boolean enrolled;
    private boolean paymentExtensionEligible;
    private JSONObject rawJson;
    private double pastBalance;
    private String accountNumber = "";
    private String balanceType = "";
    private String deferralDate = "";
    private String dueDate = "";

    public final double getBalance() {
        return this.balance;
    }

    public final double getBalanceTotal() {
        return this.balanceTotal;
    }

    public final String getBalanceType() {
        return this.balanceType;
    }

    public final String getDeferralDate() {
        return this.deferralDate;
    }

    public final String getDueDate() {
        return this.dueDate;
    }

    public final boolean isPaymentExtensionEligible() {
        return this.paymentExtensionEligible;
    }

    public final boolean isEnrolled() {
        return this.enrolled;
    }

    /**
     * Falls back to a new empty JSONObject when no raw object was stored, so callers need no null
     * check. Changes made to that fallback are lost, since each call builds a fresh one.
     */
    public final JSONObject getRawJson() {
        JSONObject jsonObject = this.rawJson;
        if (jsonObject == null) {
            return new JSONObject();
        }
        return jsonObject;
    }

    public final double getPastBalance() {
        return this.pastBalance;
    }

    public final void setAccountNumber(String sampleDefaultName) {
        accountNumber = sampleDefaultName;
    }

    public final void setBalance(double balance) {
        this.balance = balance;
    }

    public final void setBalanceTotal(double balanceTotal) {
        this.balanceTotal = balanceTotal;
    }

    public final void setBalanceType(String sampleDefaultName) {
        balanceType = sampleDefaultName;
    }

    public final void setDeferralDate(String sampleDefaultName) {
        deferralDate = sampleDefaultName;
    }

    public final void setDueDate(String sampleDefaultName) {
        dueDate = sampleDefaultName;
    }

    public final void setPaymentExtensionEligible(boolean paymentExtensionEligible) {
        this.paymentExtensionEligible = paymentExtensionEligible;
    }

    public final void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public final void setRawJson(JSONObject jsonObject) {
        this.rawJson = jsonObject;
    }

    public final void setPastBalance(double pastBalance) {
        this.pastBalance = pastBalance;
    }

    /**
     * Has no fields and a private constructor, so the single PARSER instance serves every parse
     * call.
     */
    public static final class AccountParser {
        private AccountParser() {
        }

        public final AccountBalance parse(JSONObject jsonObject) {
            AccountBalance balance = new AccountBalance();
            balance.setAccountNumber(jsonObject.optString("accountNumber"));
            // Any value other than exactly "N" counts as true, including lowercase "n" and a
            // missing key (optString returns ""). An empty object {} therefore parses as enrolled
            // and as eligible for an extension.
            balance.setEnrolled(!"N".equals(jsonObject.optString("enrollmentStatus")));
            balance.setPaymentExtensionEligible(!"N".equals(jsonObject.optString("paymentExtensionEligibility")));
            balance.setBalance(ViewUtilsKt.toDoubleOrDefault(jsonObject.optString("balance"), 0.0d, 1, (Object) null));
            balance.setBalanceTotal(ViewUtilsKt.toDoubleOrDefault(jsonObject.optString("balanceTotal"), 0.0d, 1, (Object) null));
            balance.setPastBalance(ViewUtilsKt.toDoubleOrDefault(jsonObject.optString("pastBalance"), 0.0d, 1, (Object) null));
            // The key read here is spelled "deffralDate"; a payload without that exact key leaves
            // the deferral date empty.
            balance.setDeferralDate(jsonObject.optString("deffralDate"));
            balance.setDueDate(jsonObject.optString("dueDate"));
            balance.setBalanceType(jsonObject.optString("balanceType"));
            // Keeps the whole source object so getRawJson can expose fields that this class does
            // not map.
            balance.setRawJson(jsonObject);
            return balance;
        }
    }
}
