package app.billing.api;

import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For CONFIGURE_BILL_PROGRAMS_ELIGIBILITY. Returns Success(true) without inspecting the response
 * body at all.
 */
final class BillProgramResponseParser extends j_2 implements l_2<String, Result<? extends Boolean>> {
    BillProgramResponseParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseResponseWithbillProgramm", "parseResponseWithbillProgramm(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<Boolean> e(String str) {
        return BillingResponseParser.parseBillProgramResponse((BillingResponseParser) this.n, str);
    }
}
