/*
 * Turns parseMultiAccAutoPayDetails into a Function1 bound to a PaymentResponseParser, used for
 * the AUTOPAY_DETAILS_BY_MULT_ACC tag to decode a JSON array into a list.
 */
package app.payment3;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.billpay.MultiAccountAutoPayDetail;
import app.model.Result;

final  class MultiAccAutoPayDetailsParser extends FunctionReferenceImpl implements Function1 {
    MultiAccAutoPayDetailsParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseMultiAccAutoPayDetails", "parseMultiAccAutoPayDetails(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // The body must be a JSON array, and bad JSON reaches the caller as a Failure rather than
        // as an exception.
        return PaymentResponseParser.access$parseMultiAccAutoPayDetails((PaymentResponseParser) this.receiver, (String) str);
    }
}
