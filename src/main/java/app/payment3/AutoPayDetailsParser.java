/*
 * Lets ResponseHandler run parseAutoPayDetails on a response body through the Function1 interface,
 * bound to the PaymentResponseParser that created it.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.BillPayAccount;
import app.model.Result;

/**
 * Parser for AUTOPAY_DETAILS responses, producing a BillPayAccount.
 */
final  class AutoPayDetailsParser extends FunctionReferenceImpl implements Function1 {
    AutoPayDetailsParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseAutoPayDetails", "parseAutoPayDetails(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Returns Success with a BillPayAccount, or a Failure when the body is not a JSON object
        // or BillPayAccount parsing throws.
        return PaymentResponseParser.access$parseAutoPayDetails((PaymentResponseParser) this.receiver, (String) str);
    }
}
