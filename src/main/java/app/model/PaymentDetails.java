/*
 * Mutable holder for one payment's card or bank details, all kept as strings. Nothing is parsed or
 * checked for format or length. Each setter only rejects null and stores the value, so the expiry
 * month and year and the card and routing numbers stay exactly as passed in.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentDetails {
    /**
     * Every field starts as an empty string, and because the setters refuse null, the getters
     * never return null.
     */
    private String expiryYear = "";
    private String bankName = "";
    private String routingNumber = "";
    private String accountHolder = "";
    private String expiryMonth = "";
    private String cardNumber = "";
    private String securityCode = "";
    private String billingZip = "";
    private String paymentMethod = "";

    public final String getPaymentMethod() {
        return this.paymentMethod;
    }

    public final String getRoutingNumber() {
        return this.routingNumber;
    }

    public final String getSecurityCode() {
        return this.securityCode;
    }

    public final String getExpiryMonth() {
        return this.expiryMonth;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final String getExpiryYear() {
        return this.expiryYear;
    }

    public final String getBankName() {
        return this.bankName;
    }

    public final String getAccountHolder() { return accountHolder; }

    public final void setAccountHolder(String accountHolder) {
        // As in each setter of this class, the Kotlin null check throws before the assignment, and
        // a rejected call leaves the previous value.
        Intrinsics.checkNotNullParameter(accountHolder, "<set-?>");
        this.accountHolder = accountHolder;
    }

    public final void setPaymentMethod(String paymentMethod) {
        Intrinsics.checkNotNullParameter(paymentMethod, "<set-?>");
        this.paymentMethod = paymentMethod;
    }

    public final void setRoutingNumber(String routingNumber) {
        Intrinsics.checkNotNullParameter(routingNumber, "<set-?>");
        this.routingNumber = routingNumber;
    }

    public final void setSecurityCode(String securityCode) {
        Intrinsics.checkNotNullParameter(securityCode, "<set-?>");
        this.securityCode = securityCode;
    }

    public final void setExpiryMonth(String expiryMonth) {
        Intrinsics.checkNotNullParameter(expiryMonth, "<set-?>");
        this.expiryMonth = expiryMonth;
    }

    public final void setCardNumber(String cardNumber) {
        // No masking, trimming or digit check happens; the card number is stored exactly as
        // passed.
        Intrinsics.checkNotNullParameter(cardNumber, "<set-?>");
        this.cardNumber = cardNumber;
    }

    public final void setExpiryYear(String expiryYear) {
        Intrinsics.checkNotNullParameter(expiryYear, "<set-?>");
        this.expiryYear = expiryYear;
    }

    public final void setBankName(String bankName) {
        Intrinsics.checkNotNullParameter(bankName, "<set-?>");
        this.bankName = bankName;
    }
}
