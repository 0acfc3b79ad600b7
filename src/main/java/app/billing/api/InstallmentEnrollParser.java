package app.billing.api;

import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For ENROLL_INSTALLMENT_PLAN. Calls parseResponseWithSuccessFailed on the instance rather than
 * through a static accessor.
 */
final class InstallmentEnrollParser extends j_2 implements l_2<String, Result<? extends Boolean>> {
    InstallmentEnrollParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithSuccessFailed", "parseResponseWithSuccessFailed(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String str) {
        return ((BillingResponseParser) this.n).parseResponseWithSuccessFailed(str);
    }
}
