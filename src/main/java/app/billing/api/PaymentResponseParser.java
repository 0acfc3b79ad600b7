/*
 * Bound Function1 shared by POST_TOKENIZED_PAYMENT and POST_FUTURE_TOKENIZED_PAYMENT. invoke runs
 * parsePaymentResponseJson through parsePaymentResponse, so both tags yield a PaymentResponse
 * parsed from a JSON object.
 */
package app.billing.api;

import app.billing2.PaymentResponse;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class PaymentResponseParser extends FunctionReferenceImpl implements Function1 {
    PaymentResponseParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentResponse", "parsePaymentResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parsePaymentResponse((BillingResponseParser) this.receiver, (String) str);
    }
}
