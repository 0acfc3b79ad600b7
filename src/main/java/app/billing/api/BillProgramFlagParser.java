package app.billing.api;

import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For CHECK_BILL_PROGRAMS_ELIGIBILITY. A missing eligibilityFlag yields a Success with an empty
 * string, not a Failure.
 */
final class BillProgramFlagParser extends j_2 implements l_2<String, Result<? extends String>> {
    BillProgramFlagParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillProgramsEligibilityFlag", "parseBillProgramsEligibilityFlag(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<String> e(String str) {
        return BillingResponseParser.parseBillProgramsEligibilityFlag((BillingResponseParser) this.n, str);
    }
}
