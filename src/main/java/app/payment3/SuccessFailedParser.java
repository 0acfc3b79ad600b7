package app.payment3;

import mi.Function1;

import ni.FunctionReferenceImpl;

import app.data.Result;

/**
 * One of three identical parsers, used for SENDEMAIL.
 */
final  class SuccessFailedParser extends FunctionReferenceImpl implements Function1<String, Result<? extends Boolean>> {
    SuccessFailedParser(Object recv) {
        super(1, recv, PaymentResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> invoke(String str) {
        // Calls successResult directly instead of going through an accessor.
        return ((PaymentResponseParser) this.n).successResult(str);
    }
}
