/*
 * A Function1 bound to a PaymentResponseParser that forwards the SENDEMAIL response body to its
 * successResult.
 */
package app.payment3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

import app.model.Result;

final  class SuccessFailedParser extends FunctionReferenceImpl implements Function1 {
    SuccessFailedParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        // Calls successResult directly rather than through a static accessor, so that method must
        // stay reachable from this package.
        return ((PaymentResponseParser) this.receiver).successResult((String) str);
    }
}
