package app.billing.api;

import app.billing.BillComparison;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For DASHBOARD_BILL_COMPARISION. Any exception while parsing becomes a Failure that carries the
 * generic error message.
 */
final class DashboardComparisonParser extends j_2 implements l_2<String, Result<? extends BillComparison>> {
    DashboardComparisonParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseDashboardBillComparision", "parseDashboardBillComparision(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<BillComparison> e(String str) {
        return BillingResponseParser.parseDashboardBillComparison((BillingResponseParser) this.n, str);
    }
}
