package app.billing.api;

import app.billing2.BillSummary;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * Serves both CURRENT_BILL_DETAIL and GET_BILL_SUMMARY. Both bodies are parsed as BillSummary
 * objects.
 */
final class CurrentBillParser extends j_2 implements l_2<String, Result<? extends BillSummary>> {
    CurrentBillParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseCurrentBillDetail", "parseCurrentBillDetail(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<BillSummary> e(String str) {
        return BillingResponseParser.parseCurrentBillDetail((BillingResponseParser) this.n, str);
    }
}
