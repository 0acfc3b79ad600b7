/*
 * Bound Function1 shared by the add, edit and remove energy-share tags. invoke calls
 * parseResponseWithSuccessFailed directly on the stored BillingResponseParser, so that one method
 * handles all three tags.
 */
package app.billing.api;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class SuccessFailedParser extends FunctionReferenceImpl implements Function1 {
    SuccessFailedParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return ((BillingResponseParser) this.receiver).parseResponseWithSuccessFailed((String) str);
    }
}
