package app.billing.api;

import java.util.ArrayList;

import app.billing2.ScheduledPayment;
import app.model.Result;

import mi.l_2;

import ni.j_2;

/**
 * For GET_PAYMENT_HISTORY. The body must be a top-level JSON array, and it is read as
 * ScheduledPayment entries.
 */
final class PaymentHistoryParser extends j_2 implements l_2<String, Result<? extends ArrayList<ScheduledPayment>>> {
    PaymentHistoryParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentHistory", "parsePaymentHistory(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Result<ArrayList<ScheduledPayment>> e(String str) {
        return BillingResponseParser.parsePaymentHistory((BillingResponseParser) this.n, str);
    }
}
