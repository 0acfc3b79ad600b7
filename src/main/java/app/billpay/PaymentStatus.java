/*
 * Describes the payment state of a utility account as parsed from JSON: three boolean flags, the
 * last payment amount, the account number, and a message with its code. hasScheduledPayment
 * reports true when either the scheduled flag or the under-process flag is set. getHasR1Code and
 * getHasR2Code test the message code's prefix without regard to case.
 */
package app.billpay;

import org.json.JSONObject;

import app.util.ViewUtilsKt;
import kotlin.text.StringsKt;

public final class PaymentStatus {
    private String message;
    private String messageCode;
    private String utilityAccountNumber;
    private double lastPaymentAmount;
    private boolean paymentUnderProcess;
    private boolean scheduled;
    public static final Companion Companion = new Companion();
    private boolean duplicatePayment;

    /** A payment on this account is scheduled or still being processed. */
    public final boolean hasScheduledPayment() { return scheduled || paymentUnderProcess; }

    /** A payment was already made on this account recently (a second one may be a duplicate). */
    public final boolean hasRecentPayment() { return duplicatePayment; }

    public static final class Companion {

        public final PaymentStatus parse(JSONObject jsonObject) {
            PaymentStatus paymentStatus = new PaymentStatus();
            // optBoolean gives false when a key is missing, so an empty object yields a status
            // with every flag off.
            paymentStatus.setDuplicatePayment(jsonObject.optBoolean("isDuplicatePayment"));
            paymentStatus.setPaymentUnderProcess(jsonObject.optBoolean("isPaymentUnderProcess"));
            paymentStatus.setScheduled(jsonObject.optBoolean("isScheduled"));
            String optString = jsonObject.optString("utilityAccountNumber");
            paymentStatus.setUtilityAccountNumber(optString);
            paymentStatus.setMessage(ViewUtilsKt.trimOrEmpty(jsonObject.optString("message")));
            // The explicit 0.0 fallback applies when the key is missing or its value cannot be
            // read as a number.
            paymentStatus.setLastPaymentAmount(jsonObject.optDouble("lastPaymentAmount", 0.0d));
            paymentStatus.setMessageCode(ViewUtilsKt.trimOrEmpty(jsonObject.optString("messageCode")));
            return paymentStatus;
        }

        private Companion() {
        }
    }

    /**
     * Only the strings need setting here; the booleans start false and the amount 0.0 by Java
     * defaults.
     */
    public PaymentStatus() {
        this.utilityAccountNumber = "";
        this.message = "";
        this.messageCode = "";
    }

    public final boolean getHasR1Code() {
        // The match ignores case and checks only the prefix, so "r1", "R1" and "R15" all count,
        // while an empty code gives false.
        return StringsKt.startsWith(this.messageCode, "R1", true);
    }

    public final boolean getHasR2Code() {
        // Same prefix rule as the R1 check; a code such as "R21" returns true here and false
        // there.
        return StringsKt.startsWith(this.messageCode, "R2", true);
    }

    public final void setDuplicatePayment(boolean duplicatePayment) {
        this.duplicatePayment = duplicatePayment;
    }

    public final void setLastPaymentAmount(double lastPaymentAmount) {
        this.lastPaymentAmount = lastPaymentAmount;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setMessageCode(String str) {
        this.messageCode = str;
    }

    public final void setPaymentUnderProcess(boolean paymentUnderProcess) {
        this.paymentUnderProcess = paymentUnderProcess;
    }

    public final void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public final void setUtilityAccountNumber(String str) {
        this.utilityAccountNumber = str;
    }
}
