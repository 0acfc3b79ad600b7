/*
 * Bound Function1 for CHECK_PAYMENT_EXTENSION_ELIGIBILITY. invoke goes through
 * parsePaymentExtensionEligibilityData to parseAccountBalanceJson, so the Success payload is an
 * AccountBalance parsed from a JSON object, not a separate eligibility type.
 */
package app.billing.api;

import app.billing2.AccountBalance;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class PaymentExtensionParser extends FunctionReferenceImpl implements Function1 {
    PaymentExtensionParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentExtensionEligibilityData", "parsePaymentExtensionEligibilityData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parsePaymentExtensionEligibilityData((BillingResponseParser) this.receiver, (String) str);
    }
}
