package app.billing.api;

import java.util.ArrayList;

import app.billing2.Transaction;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For FUTURE_PAYMENT_LIST. The body must be a top-level JSON array, and it is read as Transaction
 * entries.
 */
final class FuturePaymentsParser extends j_2 implements l_2<String, Result<? extends ArrayList<Transaction>>> {
    FuturePaymentsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseFuturePayments", "parseFuturePayments(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<Transaction>> e(String str) {
        return BillingResponseParser.parseFuturePayments((BillingResponseParser) this.n, str);
    }
}
