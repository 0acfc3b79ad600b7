package app.billing.api;

import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * Shared by the add, edit and remove energy share tags. The outcome comes from
 * parseResponseWithSuccessFailed.
 */
final class SuccessFailedParser extends j_2 implements l_2<String, Result<? extends Boolean>> {
    SuccessFailedParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String str) {
        return ((BillingResponseParser) this.n).parseResponseWithSuccessFailed(str);
    }
}
