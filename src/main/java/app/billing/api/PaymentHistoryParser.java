/*
 * Bound Function1 for GET_PAYMENT_HISTORY. invoke runs parsePaymentHistoryJson through
 * parsePaymentHistory, reading a top-level JSON array into a list of ScheduledPayment, while
 * FUTURE_PAYMENT_LIST yields Transaction instead.
 */
package app.billing.api;

import java.util.ArrayList;

import app.billing2.ScheduledPayment;
import app.model.Result;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class PaymentHistoryParser extends FunctionReferenceImpl implements Function1 {
    PaymentHistoryParser(BillingResponseParser billingResponseParser) {
        super(1, billingResponseParser, BillingResponseParser.class, "parsePaymentHistory", "parsePaymentHistory(Ljava/lang/String;)Lcom/pelnelio/scmdataprovider/model/AppData;", 0);
    }

    @Override
    public final Object invoke(Object str) {
        return BillingResponseParser.parsePaymentHistory((BillingResponseParser) this.receiver, (String) str);
    }
}
