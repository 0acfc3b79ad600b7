package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.data.Result;

/**
 * Parser for GET_PAYMENT_PROFILE_DETAIL responses, read as a PaymentMethod.
 */
final  class PaymentMethodDetailParser extends FunctionReferenceImpl implements Function1<String, Result<? extends PaymentMethod>> {
    PaymentMethodDetailParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parsePaymentMethodDetail", "parsePaymentMethodDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentMethod> invoke(String str) {
        // Forwards through the static accessor; any parse error comes back as a Failure.
        return PaymentResponseParser.access$parsePaymentMethodDetail((PaymentResponseParser) this.n, str);
    }
}
