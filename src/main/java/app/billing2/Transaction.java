/*
 * Models one payment transaction parsed from JSON: status, identifiers, channel and audit strings,
 * two flags, a PaymentMethod, transaction and fee Amounts, and the source JSON object itself.
 * TransactionParser.parseList walks a JSONArray and hands each object to parse. parse reads every
 * field with opt-style getters, so missing keys become empty strings, false, or an Amount built
 * from an empty object. Callers then rely on the status test, the amount value and the getters.
 */
package app.billing2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.billpay.PaymentMethod;
import java.util.ArrayList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Transaction {
    public static final TransactionParser PARSER = new TransactionParser(null);
    /**
     * Holds the exact JSONObject given to parse, not a copy, so later changes to that object show
     * here.
     */
    @Nullable
    private JSONObject raw;

    /**
     * All start empty, and parse replaces each with optString output.
     */
    @NonNull
    private String status = "", transactionId = "", billingAccount = "", deviceType = "",
            channel = "", partnerTxnId = "", transactionDate = "",
            customerType = "", email = "",
            authUserId = "", authUserRole = "", division = "";

    private PaymentMethod paymentMethod;

    /**
     * Both default to false, which optBoolean also returns for a missing key.
     */
    private boolean expedite, recurring;

    /**
     * Null until set. parse always sets both, building them from an empty object when the key is
     * missing.
     */
    private Amount txnAmount, feeAmount;
    public Transaction() {
    }

    public boolean isScheduledOrPending() {
        // Exact, case-sensitive match on the two status strings; any other status gives false.
        return Intrinsics.areEqual(status, "SCHEDULED") || Intrinsics.areEqual(status, "PENDING");
    }

    @NonNull
    public String getChannel() {
        return this.channel;
    }

    @Nullable
    public PaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    public boolean isRecurring() {
        return this.recurring;
    }

    @NonNull
    public String getStatus() {
        return this.status;
    }

    public double getTxnAmountValue() {
        // Returns 0.0 only when no Amount is set. A parsed transaction without "txnAmount" gets an
        // Amount built from an empty object, whose value is NaN from optDouble, so this returns
        // NaN.
        return this.txnAmount != null ? this.txnAmount.getValue() : 0.0d;
    }

    @NonNull
    public String getTransactionDate() {
        return this.transactionDate;
    }

    @NonNull
    public String getTransactionId() {
        return this.transactionId;
    }

    @Nullable
    public Amount getTxnAmount() {
        return this.txnAmount;
    }

    public void setAuthUserId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.authUserId = str;
    }

    public void setAuthUserRole(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.authUserRole = str;
    }

    public void setBillingAccount(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.billingAccount = str;
    }

    public void setCustomerType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.customerType = str;
    }

    public void setDeviceType(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.deviceType = str;
    }

    public void setDivision(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.division = str;
    }

    public void setEmail(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    public void setExpedite(boolean z) {
        this.expedite = z;
    }

    public void setFeeAmount(Amount amount) {
        this.feeAmount = amount;
    }

    public void setRaw(@Nullable JSONObject jSONObject) {
        this.raw = jSONObject;
    }

    public void setPartnerTxnId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.partnerTxnId = str;
    }

    public void setPaymentMethod(@Nullable PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setRecurring(boolean z) {
        this.recurring = z;
    }

    public void setStatus(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.status = str;
    }

    public void setTransactionDate(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.transactionDate = str;
    }

    public void setTransactionId(@NonNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.transactionId = str;
    }

    /**
     * Accepts null, in which case getTxnAmountValue returns 0.0.
     */
    public void setTxnAmount(@Nullable Amount amount) {
        this.txnAmount = amount;
    }

    /**
     * Stateless parser shared through PARSER; its public constructor only delegates to the private
     * one.
     */
    public static final class TransactionParser {
        private TransactionParser() {
        }

        public TransactionParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NonNull
        public final ArrayList<Transaction> parseList(@NonNull JSONArray jSONArray) {
            Intrinsics.checkNotNullParameter(jSONArray, "jsonArray");
            // Capacity is the array length, but non-object entries are skipped, so the list can be
            // shorter. For example, three entries of which one is a string give two transactions.
            ArrayList<Transaction> arrayList = new ArrayList<>(jSONArray.length());
            for (int i = 0; i < jSONArray.length(); i++) {
                // The instanceof test filters out entries that are not objects, so optJSONObject
                // then returns non-null and passes the Intrinsics check.
                if (jSONArray.opt(i) instanceof JSONObject) {
                    JSONObject optJSONObject = jSONArray.optJSONObject(i);
                    Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(index)");
                    arrayList.add(parse(optJSONObject));
                }
            }
            return arrayList;
        }

        @NonNull
        public final Transaction parse(@NonNull JSONObject jSONObject) {
            Intrinsics.checkNotNullParameter(jSONObject, "jsonObject");
            // Starts from an all-default Transaction. Every field below is overwritten from the
            // JSON, so the defaults matter only for direct construction.
            Transaction transaction = new Transaction();
            String optString = jSONObject.optString("status");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(\"status\")");
            // Status is stored as text, and isScheduledOrPending compares it later.
            transaction.setStatus(optString);
            String optString2 = jSONObject.optString("transactionId");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(\"transactionId\")");
            transaction.setTransactionId(optString2);
            String optString3 = jSONObject.optString("billingAccount");
            Intrinsics.checkNotNullExpressionValue(optString3, "jsonObject.optString(\"billingAccount\")");
            transaction.setBillingAccount(optString3);
            String optString4 = jSONObject.optString("deviceType");
            Intrinsics.checkNotNullExpressionValue(optString4, "jsonObject.optString(\"deviceType\")");
            transaction.setDeviceType(optString4);
            transaction.channel = jSONObject.optString("channel");
            String optString5 = jSONObject.optString("partnerTxnId");
            Intrinsics.checkNotNullExpressionValue(optString5, "jsonObject.optString(\"partnerTxnId\")");
            transaction.setPartnerTxnId(optString5);
            transaction.setExpedite(jSONObject.optBoolean("expedite"));
            transaction.setRecurring(jSONObject.optBoolean("recurring"));
            String optString6 = jSONObject.optString("transactionDate");
            Intrinsics.checkNotNullExpressionValue(optString6, "jsonObject.optString(\"transactionDate\")");
            transaction.setTransactionDate(optString6);
            String optString7 = jSONObject.optString("customerType");
            Intrinsics.checkNotNullExpressionValue(optString7, "jsonObject.optString(\"customerType\")");
            transaction.setCustomerType(optString7);
            String optString8 = jSONObject.optString("email");
            Intrinsics.checkNotNullExpressionValue(optString8, "jsonObject.optString(\"email\")");
            transaction.setEmail(optString8);
            String optString9 = jSONObject.optString("authUserId");
            Intrinsics.checkNotNullExpressionValue(optString9, "jsonObject.optString(\"authUserId\")");
            transaction.setAuthUserId(optString9);
            String optString10 = jSONObject.optString("authUserRole");
            Intrinsics.checkNotNullExpressionValue(optString10, "jsonObject.optString(\"authUserRole\")");
            transaction.setAuthUserRole(optString10);
            String optString11 = jSONObject.optString("division");
            Intrinsics.checkNotNullExpressionValue(optString11, "jsonObject.optString(\"division\")");
            transaction.setDivision(optString11);
            // fromIdJson on PaymentMethod's CREATOR builds the method from JSON.
            PaymentMethod.PaymentMethodCreator paymentMethodCreator = PaymentMethod.CREATOR;
            JSONObject optJSONObject = jSONObject.optJSONObject("paymentMethod");
            // A missing "paymentMethod" object becomes an empty JSONObject, so fromIdJson always
            // gets a non-null argument.
            if (optJSONObject == null) {
                optJSONObject = new JSONObject();
            }
            transaction.setPaymentMethod(paymentMethodCreator.fromIdJson(optJSONObject));
            Amount.AmountParser amountParser = Amount.PARSER;
            JSONObject txnJson = jSONObject.optJSONObject("txnAmount");
            // The amount uses the same fallback: a missing "txnAmount" object is parsed as an
            // empty one. That gives value NaN and an empty currency rather than a null Amount.
            transaction.setTxnAmount(amountParser.parse(txnJson != null ? txnJson : new JSONObject()));

            JSONObject feeJson = jSONObject.optJSONObject("feeAmount");
            // The fee uses the same shared Amount.PARSER and the same empty-object fallback.
            transaction.setFeeAmount(amountParser.parse(feeJson != null ? feeJson : new JSONObject()));

            transaction.setRaw(jSONObject);
            return transaction;
        }
    }
}
