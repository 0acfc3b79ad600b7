package app.billing.api;

import java.util.ArrayList;

import app.billing2.Invoice;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_INSERT_BILLS. The body must be a top-level JSON array of Invoice entries.
 */
final class OtherBillsParser extends j_2 implements l_2<String, Result<? extends ArrayList<Invoice>>> {
    OtherBillsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseOtherBillsData", "parseOtherBillsData(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<Invoice>> e(String str) {
        return BillingResponseParser.parseOtherBillsData((BillingResponseParser) this.n, str);
    }
}
