package app.billing.api;

import app.billing2.AccountSummary2;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_INSTALLMENT_PLAN. The body must be a JSON object, and it is parsed into AccountSummary2.
 */
final class InstallmentPlanParser extends j_2 implements l_2<String, Result<? extends AccountSummary2>> {
    InstallmentPlanParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseInstallmentPlanData", "parseInstallmentPlanData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<AccountSummary2> e(String str) {
        return BillingResponseParser.parseInstallmentPlanData((BillingResponseParser) this.n, str);
    }
}
