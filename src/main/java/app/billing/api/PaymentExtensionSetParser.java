/*
 * Bound Function1 for SET_PAYMENT_EXTENSION. invoke calls parseResponseWithSuccessFailed directly
 * on the stored BillingResponseParser, whereas the eligibility check uses PaymentExtensionParser
 * and yields an AccountBalance.
 */
package app.billing.api;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class PaymentExtensionSetParser extends FunctionReferenceImpl implements Function1 {
    PaymentExtensionSetParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return ((BillingResponseParser) this.receiver).parseResponseWithSuccessFailed((String) str);
    }
}
