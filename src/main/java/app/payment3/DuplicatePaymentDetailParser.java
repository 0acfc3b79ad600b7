/*
 * Wraps parseDuplicatePaymentDetail as a one-argument function, which PaymentResponseParser uses
 * for GET_PAYMENT_DETAILS to produce a PaymentStatus result.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.PaymentStatus;
import app.model.Result;

final  class DuplicatePaymentDetailParser extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 in the superclass call matches Function1, and recv is kept as the receiver that
     * invoke casts back.
     */
    DuplicatePaymentDetailParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseDuplicatePaymentDetail", "parseDuplicatePaymentDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return PaymentResponseParser.access$parseDuplicatePaymentDetail((PaymentResponseParser) this.receiver, (String) str);
    }
}
