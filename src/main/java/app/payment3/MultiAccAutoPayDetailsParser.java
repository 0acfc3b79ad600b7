package app.payment3;

import java.util.List;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.billpay.MultiAccountAutoPayDetail;
import app.data.Result;

/**
 * Parser for AUTOPAY_DETAILS_BY_MULT_ACC responses; the body must be a JSON array.
 */
final  class MultiAccAutoPayDetailsParser extends FunctionReferenceImpl implements Function1<String, Result<? extends List<? extends MultiAccountAutoPayDetail>>> {
    MultiAccAutoPayDetailsParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseMultiAccAutoPayDetails", "parseMultiAccAutoPayDetails(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<List<MultiAccountAutoPayDetail>> invoke(String str) {
        // Forwards through the static accessor; any parse error comes back as a Failure.
        return PaymentResponseParser.access$parseMultiAccAutoPayDetails((PaymentResponseParser) this.n, str);
    }
}
