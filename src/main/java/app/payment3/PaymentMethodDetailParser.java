/*
 * Adapts parsePaymentMethodDetail to Function1 for the GET_PAYMENT_PROFILE_DETAIL tag, decoding
 * one JSON object into a PaymentMethod.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.PaymentMethod;
import app.model.Result;

final  class PaymentMethodDetailParser extends FunctionReferenceImpl implements Function1 {
    PaymentMethodDetailParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parsePaymentMethodDetail", "parsePaymentMethodDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // The receiver must be the PaymentResponseParser passed to the constructor, because invoke
        // casts it without checking.
        return PaymentResponseParser.access$parsePaymentMethodDetail((PaymentResponseParser) this.receiver, (String) str);
    }
}
