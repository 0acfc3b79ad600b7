/*
 * Bound Function1 for CHECK_BILL_PROGRAMS_ELIGIBILITY. invoke routes the body through
 * parseBillProgramsEligibilityFlag to parseBillProgramFlag, so the Result carries the
 * eligibilityFlag string, which is empty when that key is absent. A non-String argument fails the
 * cast.
 */
package app.billing.api;

import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BillProgramFlagParser extends FunctionReferenceImpl implements Function1 {
    BillProgramFlagParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillProgramsEligibilityFlag", "parseBillProgramsEligibilityFlag(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseBillProgramsEligibilityFlag((BillingResponseParser) this.receiver, (String) str);
    }
}
