package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.data.Result;

/**
 * Parser for UPDATE_PAYMENT_PROFILE responses, read as a PaymentMethod.
 */
final  class UpdatedPaymentMethodDataParser extends FunctionReferenceImpl implements Function1<String, Result<? extends PaymentMethod>> {
    UpdatedPaymentMethodDataParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseUpdatedPaymentMethodData", "parseUpdatedPaymentMethodData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentMethod> invoke(String str) {
        // Forwards through the static accessor; any parse error comes back as a Failure.
        return PaymentResponseParser.access$parseUpdatedPaymentMethodData((PaymentResponseParser) this.n, str);
    }
}
