/*
 * Bound Function1 for DASHBOARD_BILL_COMPARISION. invoke runs parseDashboardComparisonJson through
 * parseDashboardBillComparison, which yields app.billing.BillSummary. That type differs from the
 * app.billing2.BillSummary that CurrentBillParser yields, so callers must cast to the matching
 * one.
 */
package app.billing.api;

import app.billing.BillSummary;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class DashboardComparisonParser extends FunctionReferenceImpl implements Function1 {
    DashboardComparisonParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseDashboardBillComparision", "parseDashboardBillComparision(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseDashboardBillComparison((BillingResponseParser) this.receiver, (String) str);
    }
}
