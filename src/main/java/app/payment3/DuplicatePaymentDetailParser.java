package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.PaymentStatus;
import app.data.Result;

/**
 * Parser for GET_PAYMENT_DETAILS responses, read as a PaymentStatus.
 */
final  class DuplicatePaymentDetailParser extends FunctionReferenceImpl implements Function1<String, Result<? extends PaymentStatus>> {
    DuplicatePaymentDetailParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseDuplicatePaymentDetail", "parseDuplicatePaymentDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<PaymentStatus> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not used here.
        return PaymentResponseParser.access$parseDuplicatePaymentDetail((PaymentResponseParser) this.n, str);
    }
}
