package app.billing.api;

import app.billing2.PaymentResponse;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * Serves both POST_TOKENIZED_PAYMENT and POST_FUTURE_TOKENIZED_PAYMENT, so immediate and future
 * payments share one PaymentResponse parse.
 */
final class PaymentResponseParser extends j_2 implements l_2<String, Result<? extends PaymentResponse>> {
    PaymentResponseParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentResponse", "parsePaymentResponse(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentResponse> e(String str) {
        return BillingResponseParser.parsePaymentResponse((BillingResponseParser) this.n, str);
    }
}
