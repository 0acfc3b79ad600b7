/*
 * Bound Function1 for FUTURE_PAYMENT_LIST. invoke runs parseFuturePaymentsJson through
 * parseFuturePayments, which reads a top-level JSON array into a list of Transaction, so a JSON
 * object body ends as the generic Failure.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.Transaction;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class FuturePaymentsParser extends FunctionReferenceImpl implements Function1 {
    FuturePaymentsParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parseFuturePayments", "parseFuturePayments(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parseFuturePayments((BillingResponseParser) this.receiver, (String) str);
    }
}
