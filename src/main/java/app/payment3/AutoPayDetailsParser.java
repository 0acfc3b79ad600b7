package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.CurrentBillDetail;
import app.data.Result;

/**
 * Parser for AUTOPAY_DETAILS responses, producing a CurrentBillDetail.
 */
final  class AutoPayDetailsParser extends FunctionReferenceImpl implements Function1<String, Result<? extends CurrentBillDetail>> {
    AutoPayDetailsParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayDetails", "parseAutoPayDetails(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<CurrentBillDetail> invoke(String str) {
        // Forwards through the static accessor; the name string passed to super is not used here.
        return PaymentResponseParser.access$parseAutoPayDetails((PaymentResponseParser) this.n, str);
    }
}
