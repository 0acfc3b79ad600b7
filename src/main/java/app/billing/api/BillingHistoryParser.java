package app.billing.api;

import java.util.ArrayList;

import app.billing2.Bill;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_BILLING_HISTORY. The body must be a top-level JSON array, and it is read as Bill
 * entries.
 */
final class BillingHistoryParser extends j_2 implements l_2<String, Result<? extends ArrayList<Bill>>> {
    BillingHistoryParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseBillingHistory", "parseBillingHistory(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<Bill>> e(String str) {
        return BillingResponseParser.parseBillingHistory((BillingResponseParser) this.n, str);
    }
}
