package app.billing.api;

import app.billing2.AccountBalance;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For CHECK_PAYMENT_EXTENSION_ELIGIBILITY. The body is parsed as an AccountBalance object, not as
 * an eligibility flag.
 */
final class PaymentExtensionParser extends j_2 implements l_2<String, Result<? extends AccountBalance>> {
    PaymentExtensionParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentExtensionEligibilityData", "parsePaymentExtensionEligibilityData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<AccountBalance> e(String str) {
        return BillingResponseParser.parsePaymentExtensionEligibilityData((BillingResponseParser) this.n, str);
    }
}
